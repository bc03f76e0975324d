/*
 * Two static hooks: GameApplicationOnCreate runs BuglySDKManager.InitBuglySDK and then
 * TencentManager.GameApplicationOnCreate on the Application, and GameMainActivityInitSuccess hands
 * the main activity to TencentManager.
 */
package com.jaltania.android.common;

import android.app.Activity;
import android.app.Application;

import com.jaltania.sdk.bugly.BuglySDKManager;
import com.jaltania.sdk.tencent.TencentManager;

/**
 * 游戏启动时各第三方SDK的初始化入口
 */
public class GameManager {

    public static void GameApplicationOnCreate(Application application) {
        BuglySDKManager.InitBuglySDK(application);
        TencentManager.GameApplicationOnCreate(application);
    }

    public static void GameMainActivityInitSuccess(Activity activity) {
        TencentManager.GameMainActivityOnCreate(activity);
    }
}
