/*
 * Launch screen that does its work only on the first creation in a process: it notifies the
 * manager, then starts GameMainActivity and finishes. The static isShowed flag makes later
 * instances forward their intent to LYSDK and close.
 */
package com.jaltania.sdk.lysdk;

import android.content.Intent;
import android.os.Bundle;

import com.ly.sdk.LYSDK;
import com.jaltania.sdk.common.BaseSplashActivity;
import com.jaltania.sdk.common.SdkUtility;

public class GameSplashActivity extends BaseSplashActivity {
    public static boolean isShowed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isShowed is static, so it outlives this activity; a relaunch in the same process takes
        // this branch.
        if (isShowed)
        {
            LYSDK.getInstance().onNewIntent(getIntent());
            finish();
            return;
        }
		isShowed = true;

        SdkUtility.DebugWarring("GameSplashActivity OnCreate");
        LySdkAndroidMgr.OnSplashActivityCreate(this);
        // Called straight from onCreate, so the main activity starts without waiting.
        onInitStop();
    }

    @Override
    public void onInitStop() {
        SdkUtility.DebugWarring("StarGame");
        Intent i = new Intent(GameSplashActivity.this, GameMainActivity.class);
        startActivity(i);
        GameSplashActivity.this.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LYSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }
}
