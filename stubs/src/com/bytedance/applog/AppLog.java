/* Stand-in for ByteDance's AppLog analytics SDK (not served here): a plain stand-in that logs its
   settings and its init. */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    public static final String TAG = "AppLog";

    public static void setEncryptAndCompress(boolean enable) {
        Log.i(TAG, "stand-in setEncryptAndCompress " + enable);
    }

    public static void init(Context context, InitConfig config) {
        Log.i(TAG, "stand-in init " + config);
    }
}
