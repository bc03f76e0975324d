/*
 * Receives application lifecycle callbacks through IApplicationListener; only onProxyCreate does
 * work, passing the SDK's Application to the game's startup code.
 */
package com.jaltania.sdk.lysdk;

import android.content.Context;
import android.content.res.Configuration;

import com.ly.sdk.IApplicationListener;
import com.ly.sdk.LYSDK;
import com.jaltania.android.common.GameManager;
import com.jaltania.sdk.common.SdkUtility;

public class GameApplication implements IApplicationListener
{
	@Override
	public void onProxyAttachBaseContext(Context paramContext)
	{
	}

	@Override
	public void onProxyConfigurationChanged(Configuration paramConfiguration)
	{
		// 生命周期
	}

	@Override
	public void onProxyCreate()
	{
        SdkUtility.DebugWarring("onProxyCreate start!");
        // Any exception from game startup is logged and swallowed, so onProxyCreate still returns
        // normally.
        try {
            GameManager.GameApplicationOnCreate(LYSDK.getInstance().getApplication());
        } catch (Exception e) {
            SdkUtility.DebugError("onProxyCreate error!" + e.getMessage());
        }
	}

	@Override
	public void onProxyTerminate()
	{
		// 生命周期
	}
}
