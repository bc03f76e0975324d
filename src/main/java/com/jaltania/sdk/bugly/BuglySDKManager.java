/*
 * Initialises the Bugly crash reporter at most once per process, guarded by a static flag, and
 * logs and swallows any exception from the attempt.
 */
package com.jaltania.sdk.bugly;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglySDKManager {
  public static final String LOG_TAG= "ZHJ-SDK-Bugly";
  private static boolean isInit=false;

  public static void InitBuglySDK(Context context) {
    try {
      Log.w(LOG_TAG,"InitBuglySDK start："+isInit);
      if(isInit) return;
      // The flag is set before the SDK call, so an init that throws is not retried on later calls.
      isInit=true;
      CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
    } catch (Exception e) {
      Log.e(LOG_TAG,"InitBuglySDK Error："+e.getMessage());
      e.printStackTrace();
    }
  }
}
