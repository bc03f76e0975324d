/*
 * Shared constants for the Unity bridge: target object and method names, init-state strings,
 * shared-preferences keys and integer event codes. The Strings and LOG_ENABLE are mutable statics.
 */
package com.jaltania.sdk.common;

public class Const {

	/**
	 * Gates only SdkUtility.Debug; SdkUtility.EnableLog sets it true and nothing here sets it
	 * back.
	 */
	public static  boolean LOG_ENABLE=false;

	public static String LOG_TAG = "ZHJ-SDK-Android";
	public static String UNITY_SCRIPT_NAME="GameManager";
 	public static String UNITY_SCRIPT_FUNC_NAME="OnAndroidCallFunc";
 	public static String UNITY_SCRIPT_LAYOUT_CHANGE_SIZE_FUNC_NAME="OnAndroidLayoutSizeChangeFunc";

	public static String GAME_INIT_SUCCESS="GAME_INIT_SUCCESS";
	public static String GAME_INIT_FAIL="GAME_INIT_FAIL";
	public static String GAME_UN_INIT="GAME_UN_INIT";

	public static String ZHJ_SHARE_APP="ZHJ_SHARE_APP";
	public static String FIRST_RUN_TAG="FIRST_RUN_TAG";

	public static String GAME_INIT_FINISH="GAME_INIT_FINISH";

	public static String OnActivityCreate="OnActivityCreate";
	public static String OnActivityStart="OnActivityStart";
	public static String OnActivityStop="OnActivityStop";
	public static String OnActivityDestroy="OnActivityDestroy";
	public static String OnTrimMemory="OnTrimMemory";


	///基础共享
	//获取初始化信息				1003
	//获取是否实名状态				1002
	//切换账号					1001
	private static final int COMMON_BASE_CODE=1000000;

	/**
	 * These three are plain values, not offset by COMMON_BASE_CODE.
	 */
	public static final int CODE_GET_INIT_PARAMS=1003;
	public static final int CODE_REAL_NAME=1002;
	public static final int CODE_CHANGE_LOGIN=1001;


	//权限请求完毕
	public static final int COMMON_REQUEST_PEMISSION_RESULT_CODE=COMMON_BASE_CODE+1001;

	/// QQ分享
	public static final int QQ_SHARE_SUCCESS=COMMON_BASE_CODE+1;
	/**
	 * Offsets from COMMON_BASE_CODE give 1000001 to 1000003 for the three share results.
	 */
	public static final int QQ_SHARE_ERROR=COMMON_BASE_CODE+2;
	public static final int QQ_SHARE_CANCEL=COMMON_BASE_CODE+3;

}
