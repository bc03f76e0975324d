/*
 * LYPlatform.init builds the subclass through a public constructor taking an Activity, then routes
 * login, logout, exit and the account and servicer panels to it.
 */
package com.ly.sdk;

import android.app.Activity;

import com.ly.sdk.platform.ICloseCallback;

/**
 * 渠道用户插件的基类，由LYPlatform按配置LY_USER_PLUGIN创建
 */
public abstract class LYUserAdapter {

	public abstract boolean isSupportMethod(String methodName);

	public abstract void login();

	public abstract void exit();

	public abstract void logout();

	public abstract void submitExtraData(UserExtraData extraData);

	public abstract boolean showAccountCenter();

	public abstract void showServicer();

	/**
	 * Does nothing by default, so the close callback runs only if a plugin overrides this method.
	 */
	public void showWebViewWithUrl(Activity activity, String url, ICloseCallback callback) {
	}
}
