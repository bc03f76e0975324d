/*
 * LYSDK invokes these methods from its main-thread Handler, and onLoginResult gets code 4 with a
 * token or 5 with null. LYSDK has no caller for onSwitchAccount.
 */
package com.ly.sdk.platform;

import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

/**
 * LYSDK把渠道的结果回调给游戏
 */
public interface LYInitListener {

	public void onInitResult(int code, String msg);

	public void onLoginResult(int code, UToken token);

	public void onLogout();

	public void onPayResult(int code, String msg);

	public void onExit(int code);

	public void onRealNameResult(LRealNameInfo info);

	public void onSwitchAccount(UToken token);
}
