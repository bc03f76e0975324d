/* Stand-in for the Bugly crash-report SDK (not served here): a plain stand-in that logs its init. */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i("Bugly", "stand-in initCrashReport appId=" + appId + " debug=" + debug);
    }
}
