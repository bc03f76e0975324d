/* Stand-in for the Gism ad-attribution SDK (not served here): a plain stand-in that logs its init
   and each event it is given. */
package com.gism.sdk;

import android.util.Log;

import com.gism.sdk.event.IGismEvent;

public class GismSDK {
    private static final String TAG = "GismSDK";

    public static void init(GismConfig config) {
        Log.i(TAG, "stand-in init " + config);
    }

    public static void onEvent(IGismEvent event) {
        Log.i(TAG, "stand-in onEvent " + event);
    }

    public static void onLaunchApp() {
        Log.i(TAG, "stand-in onLaunchApp");
    }
}
