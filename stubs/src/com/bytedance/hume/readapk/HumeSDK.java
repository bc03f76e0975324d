/* Stand-in for ByteDance's Hume channel reader (not served here): the APK here carries no channel
   block, so there is no channel to read. */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return null;
    }

    public static String getVersion() {
        return "stand-in";
    }
}
