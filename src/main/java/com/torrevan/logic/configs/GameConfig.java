/*
 * Global static state for the SDK: game info, the UI and login-method options, the logged-in user,
 * and flags for the current screen flow. Any class may read or write these fields directly.
 * clearLoginState resets only the user fields, and clearConfig additionally clears autoLogin.
 */
package com.torrevan.logic.configs;

import com.torrevan.plugin.antiaddiction.bean.InitBean;

/**
 * SDK 运行时配置：初始化接口下发的配置和当前登录用户的状态
 */
public class GameConfig {

    /*游戏信息*/
    public static String packageName;
    /**
     * Together with screenOrientation, these start at zero until something assigns them.
     */
    public static int sdkVersionCode;
    public static int screenOrientation; // 0-未知 1-竖屏 2-横屏

    /*初始化下发的UI配置*/
    public static boolean showLogo;
    public static boolean showBindMobile;
    public static boolean clickAgreement;
    public static boolean forceAgreementAlert;
    public static boolean showAgreement;
    public static String userAgreementUrl;
    public static String privacyAgreementUrl;
    public static String userCenterUrl;
    public static String gameConventionUrl;
    public static String childRuleUrl;
    public static String serviceUrl;
    public static String retrievePasswordUrl;

    /*初始化下发的登录方式配置*/
    public static boolean openRetrievePassword;
    /**
     * These two flags start true, unlike the other booleans, and stay true until something sets
     * them false.
     */
    public static boolean mainLoginNotOneKey = true;
    public static boolean mainLoginUnset = true;
    public static String wechatAppId;
    public static String wechatAppSecret;
    public static String qqAppId;
    public static String oneKeySecret;

    /*登录用户*/
    public static String userToken;
    /**
     * 0 stands for no logged-in user after clearLoginState runs.
     */
    public static long userId;
    public static String mobile;
    public static InitBean realNameInfo;
    public static boolean agreeAgreement;
    public static int activeStatus; // 激活码状态
    public static boolean isGuest;
    public static boolean loginSuccess;
    public static boolean autoLogin;

    /*界面和流程状态*/
    public static boolean privacyAgreed;
    public static boolean exitOnClose;
    public static int pointSource;
    public static String lastVerifyCodePhone;
    public static String pcPayReportData;

    /**
     * 清除登录用户的状态（注销）
     */
    public static void clearLoginState() {
        // The UI options, the login methods, the flow flags and autoLogin survive this reset. Only
        // the user fields return to null, 0 or false.
        userToken = null;
        userId = 0;
        mobile = null;
        realNameInfo = null;
        agreeAgreement = false;
        activeStatus = 0;
        isGuest = false;
        loginSuccess = false;
    }

    /**
     * 退出游戏时清除配置
     */
    public static void clearConfig() {
        // Resets the user first and then also drops autoLogin. privacyAgreed and the rest of the
        // configuration are kept.
        clearLoginState();
        autoLogin = false;
    }
}
