/*
 * Game-facing singleton. init wires the activity and result listener into LYSDK and creates the
 * channel user plugin named in meta-data. It starts push and analytics once the privacy protocol
 * is agreed, either right away at init or later from the CSSuperSDKSDK protocol callback. Most
 * other calls delegate to that plugin; pay and the protocol dialog go to CSSuperSDKSDK, and IDs
 * and events go to Installation and Point.
 */
package com.ly.sdk.platform;

import android.app.Activity;
import android.content.Context;

import com.ly.sdk.LYSDK;
import com.ly.sdk.LYSDKParam;
import com.ly.sdk.LYUserAdapter;
import com.ly.sdk.PayParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.analytics.AnalyticsUtil;
import com.ly.sdk.log.Log;
import com.soldetix.supersdk.CSSuperSDKSDK;
import com.torrevan.logic.configs.GameConfig;
import com.torrevan.logic.manager.SdkApiManager;
import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.utils.Installation;

import java.util.HashMap;

/**
 * 游戏调用LY SDK的入口
 */
public class LYPlatform {

	private static LYPlatform instance;

	private LYUserAdapter user;

	public static LYPlatform getInstance() {
		if (instance == null)
			instance = new LYPlatform();
		return instance;
	}

	/**
	 * 创建配置 LY_USER_PLUGIN 指定的用户插件，插件构造时初始化渠道，结果经 LYSDK.onResult 回调；插件无法创建时回调初始化失败
	 */
	public void init(Activity activity, LYInitListener listener, Runnable screenCapture) {
		LYSDK sdk = LYSDK.getInstance();
		sdk.setContext(activity);
		// The listener is set before the plugin is built, because a failure below reports through
		// onResult, which calls the listener.
		sdk.setInitListener(listener);
		String userPlugin = sdk.getMetaData("LY_USER_PLUGIN");
		try {
			// The plugin needs a public constructor taking an Activity. If creation fails, user
			// stays null and the game gets init result 2, so login, logout and the other plugin
			// calls must not be used afterwards.
			user = (LYUserAdapter) Class.forName(userPlugin).getConstructor(Activity.class).newInstance(activity);
		} catch (Exception e) {
			Log.e("LYSDK", "create user plugin fail: " + userPlugin + " " + e);
			sdk.onResult(2, "init fail");
		}
		// 玩家已同意隐私协议时启动推送与统计，之后同意的由协议回调启动
		if (sdk.getIsProtocol())
			onProtocolAgreed(activity);
	}

	private void onProtocolAgreed(Activity activity) {
		LYSDK.getInstance().startPush();
		AnalyticsUtil.initAnalytics(activity);
	}

	public void login(Activity activity) {
		user.login();
	}

	public void logout() {
		user.logout();
	}

	public void exitSDK() {
		user.exit();
	}

	public void pay(Activity activity, PayParams params) {
		// Payment bypasses the user plugin and goes to CSSuperSDKSDK.
		CSSuperSDKSDK.getInstance().pay(params);
	}

	public boolean isCanShowAccountCenter() {
		return user.isSupportMethod("showAccountCenter");
	}

	public void showAccountCenter() {
		user.showAccountCenter();
	}

	public boolean isCanShowServicer() {
		return user.isSupportMethod("showServicer");
	}

	/**
	 * data is not passed on, because the plugin's showServicer takes no argument.
	 */
	public void showServicer(UserExtraData data) {
		user.showServicer();
	}

	/**
	 * 隐私协议，玩家同意后启动推送和数据分析
	 */
	public void showProtocolView(Activity activity) {
		CSSuperSDKSDK.getInstance().showProtocol(activity, () -> onProtocolAgreed(activity));
	}

	/**
	 * 用户协议，经用户插件打开初始化配置给出的协议页面；关闭无需回调游戏
	 */
	public void showUserAgreementView(Activity activity) {
		user.showWebViewWithUrl(activity, GameConfig.userAgreementUrl, () -> Log.i("LYSDK", "user agreement closed"));
	}

	public void getInitParams(Activity activity, String[] keys, LYSDKParam.IParamsContent paramsContent) {
		LYSDKParam.getInstance().getParam(keys, paramsContent);
	}

	public String getOAIDParams() {
		return LYSDK.getInstance().getOaidJsonParams();
	}

	public String getUUID(Activity activity) {
		return Installation.id(activity);
	}

	public String getAdId() {
		return null;
	}

	public String getChannelSortId() {
		return SdkApiManager.getInstance().getChannelSortId(LYSDK.getInstance().getContext());
	}

	/** 统计事件交给 Point；统计初始化之前的事件由 Point 留到初始化 */
	public void doCustomizeEvent(Context context, String eventName, HashMap<String, Object> params) {
		Point.doCustomizeEvent(context, eventName, params);
	}
}
