/*
 * Base splash activity that reads the first-run flag BaseMainActivity clears, and declares
 * onInitStop for subclasses to implement.
 */
package com.jaltania.sdk.common;

import android.app.Activity;
import android.content.SharedPreferences;

abstract public class BaseSplashActivity extends Activity {

  //提供什么方法 【中止初始化不显示SplashActivity】
  //1.是否第一次启动
  public boolean isFirstRun() {
    Boolean firstrun = false;
    try {
      SharedPreferences sharedPreferences = getSharedPreferences(Const.ZHJ_SHARE_APP,
          Activity.MODE_PRIVATE);
      firstrun = sharedPreferences.getBoolean(Const.FIRST_RUN_TAG, true);
    }
    catch (Exception e)
    {
      SdkUtility.DebugWarring("isFirstRun error:"+e.getMessage());
    }
    // True when the key is absent, false if reading preferences throws.
    return firstrun;
  }


  //2.不进入MainActivity的初始化方法
  abstract public void  onInitStop();
}
