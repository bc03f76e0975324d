/*
 * Singleton stub: isPluginInited reports false so callers can skip sharing, and share only logs
 * and drops the request.
 */
package com.ly.sdk.plugin;

import com.ly.sdk.ShareParams;
import com.ly.sdk.log.Log;

/**
 * 分享插件入口；当前渠道没有分享插件
 */
public class LYShare {

	private static LYShare instance;

	public static LYShare getInstance() {
		if (instance == null)
			instance = new LYShare();
		return instance;
	}

	public boolean isPluginInited() {
		return false;
	}

	public void share(ShareParams params) {
		Log.d("LYSDK", "no share plugin, share dropped");
	}
}
