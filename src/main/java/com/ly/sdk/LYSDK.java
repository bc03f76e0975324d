/*
 * Process-wide singleton that links the host app, the channel plugins and the game. The
 * application's attach step must run first: it loads the manifest meta-data that every lookup here
 * reads, and it creates the optional application proxy. Activity lifecycle calls go to the
 * registered IActivityCallback. Channel results arrive through onResult, onLoginResult,
 * onRealNameResult and onLogout, and each of these posts to the main-looper Handler before calling
 * the LYInitListener, so the game receives them on the main thread.
 */
package com.ly.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ly.sdk.base.IActivityCallback;
import com.ly.sdk.log.Log;
import com.ly.sdk.platform.LYInitListener;
import com.ly.sdk.protocol.LYProtocolDialog;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

import org.json.JSONObject;

/**
 * LY SDK 核心：转发应用与Activity生命周期，把渠道的结果交给游戏的LYInitListener
 */
public class LYSDK {

	/** 登录成功的结果码，与登录失败的 5 成对 */
	public static final int CODE_LOGIN_SUCCESS = 4;

	/**
	 * Created on the first getInstance call; later calls return the same object.
	 */
	private static LYSDK instance;

	private Application application;
	private Activity context;
	/**
	 * Stays null if the package lookup fails; getMetaData then returns null for every key, and
	 * getCurrChannel returns 0.
	 */
	private Bundle metaData;
	private IApplicationListener applicationListener;
	private IActivityCallback activityCallback;
	private LYInitListener initListener;
	private IPush push;
	private final SDKParams sdkParams = new SDKParams();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static LYSDK getInstance() {
		if (instance == null)
			instance = new LYSDK();
		return instance;
	}

	public void onAppAttachBaseContext(Application app, Context base) {
		application = app;
		try {
			metaData = base.getPackageManager().getApplicationInfo(base.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("LYSDK", "read meta-data fail: " + e.getMessage());
		}
		String proxyName = getMetaData("LY_APPLICATION_PROXY_NAME");
		if (proxyName != null) {
			try {
				// The named class needs a public no-argument constructor and must implement
				// IApplicationListener. If construction fails, the error is logged and the proxy
				// stays null, so later application forwards are skipped.
				applicationListener = (IApplicationListener) Class.forName(proxyName).newInstance();
				applicationListener.onProxyAttachBaseContext(base);
			} catch (Exception e) {
				Log.e("LYSDK", "create application proxy fail: " + proxyName + " " + e);
			}
		}
	}

	public void onAppCreate(Application app) {
		if (applicationListener != null)
			applicationListener.onProxyCreate();
	}

	public void onAppConfigurationChanged(Application app, Configuration newConfig) {
		if (applicationListener != null)
			applicationListener.onProxyConfigurationChanged(newConfig);
	}

	public void onTerminate() {
		if (applicationListener != null)
			applicationListener.onProxyTerminate();
	}

	public void onLowMemory() {
	}

	public void onTrimMemory(int level) {
	}

	public Application getApplication() {
		return application;
	}

	public Activity getContext() {
		return context;
	}

	public void setContext(Activity activity) {
		context = activity;
	}

	public void setInitListener(LYInitListener listener) {
		initListener = listener;
	}

	public void setActivityCallback(IActivityCallback callback) {
		activityCallback = callback;
	}

	/** AndroidManifest 中 application 的 meta-data，没有时为 null */
	public String getMetaData(String key) {
		Object value = metaData == null ? null : metaData.get(key);
		// toString lets integer or boolean meta-data come back as text.
		return value == null ? null : value.toString();
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public int getCurrChannel() {
		// Bundle.getInt yields 0 when LY_Channel is absent or not an integer.
		return metaData == null ? 0 : metaData.getInt("LY_Channel");
	}

	public String getAppKey() {
		return getMetaData("LY_AppKey");
	}

	/**
	 * OAID 参数的 JSON（MSA_OAID），取渠道 SDK 保存的值，没有时为空串
	 */
	public String getOaidJsonParams() {
		JSONObject json = new JSONObject();
		try {
			// With no saved value the result is {"MSA_OAID":""}. If application is not set yet,
			// the exception is logged and the result is {}.
			json.put("MSA_OAID", application.getSharedPreferences("edfadeviceids", Context.MODE_PRIVATE).getString("MSA_OAID", ""));
		} catch (Exception e) {
			Log.e("LYSDK", "oaid params fail: " + e);
		}
		return json.toString();
	}

	public boolean getIsProtocol() {
		return LYProtocolDialog.getIsProtocol(application);
	}

	/**
	 * 创建配置 LY_PUSH_PLUGIN 指定的推送插件（只创建一次）并注册推送；须在玩家同意隐私协议后调用
	 */
	public void startPush() {
		String pushPlugin = getMetaData("LY_PUSH_PLUGIN");
		try {
			// The plugin is created once; later calls reuse it and call registerPush again. A
			// missing LY_PUSH_PLUGIN makes Class.forName throw, which the catch logs.
			if (push == null)
				push = (IPush) Class.forName(pushPlugin).newInstance();
			push.registerPush();
		} catch (Exception e) {
			Log.e("LYSDK", "create push plugin fail: " + pushPlugin + " " + e);
		}
	}

	public IPush getPush() {
		return push;
	}

	/**
	 * 渠道结果：1/2 初始化，5 登录失败，10/11 支付，36/37 退出；8 由 onLogout 报给游戏，9 只记日志
	 */
	public void onResult(final int code, final String msg) {
		Log.d("LYSDK", "onResult code=" + code + " msg=" + msg);
		// Posting moves the callback to the main thread whatever thread the channel used;
		// initListener must be set by then. Codes without a case, such as 8 or 9, are only logged
		// above.
		mainHandler.post(() -> {
			switch (code) {
				case 1:
				case 2:
					initListener.onInitResult(code, msg);
					break;
				case 5:
					// The failure path carries no token.
					initListener.onLoginResult(code, null);
					break;
				case 10:
				case 11:
					initListener.onPayResult(code, msg);
					break;
				case 36:
				case 37:
					initListener.onExit(code);
					break;
			}
		});
	}

	/** 渠道登录成功，json 含 userid、timestamp、sign */
	public void onLoginResult(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// optString turns a missing key into an empty string, so {} still yields a success
			// token with three empty fields; only unparseable input reaches the failure branch.
			final UToken token = new UToken(obj.optString("userid"), obj.optString("timestamp"), obj.optString("sign"));
			mainHandler.post(() -> initListener.onLoginResult(CODE_LOGIN_SUCCESS, token));
		} catch (Exception e) {
			Log.e("LYSDK", "login result parse fail: " + json);
			// A parse failure is reported as login failure 5, so the game's onLoginResult receives
			// a null token.
			onResult(5, "login result parse fail");
		}
	}

	public void onRealNameResult(final LRealNameInfo info) {
		mainHandler.post(() -> initListener.onRealNameResult(info));
	}

	public void onLogout() {
		mainHandler.post(() -> initListener.onLogout());
	}

	/**
	 * Each activity forward below does nothing until setActivityCallback registers a callback.
	 * onBackPressed, onSaveInstanceState, onRestoreInstanceState and onWindowFocusChanged have no
	 * forward here.
	 */
	public void onCreate() {
		if (activityCallback != null)
			activityCallback.onCreate();
	}

	public void onStart() {
		if (activityCallback != null)
			activityCallback.onStart();
	}

	public void onResume() {
		if (activityCallback != null)
			activityCallback.onResume();
	}

	public void onPause() {
		if (activityCallback != null)
			activityCallback.onPause();
	}

	public void onStop() {
		if (activityCallback != null)
			activityCallback.onStop();
	}

	public void onRestart() {
		if (activityCallback != null)
			activityCallback.onRestart();
	}

	public void onDestroy() {
		if (activityCallback != null)
			activityCallback.onDestroy();
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null)
			activityCallback.onNewIntent(intent);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (activityCallback != null)
			activityCallback.onConfigurationChanged(newConfig);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null)
			activityCallback.onActivityResult(requestCode, resultCode, data);
	}

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		if (activityCallback != null)
			activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
	}
}
