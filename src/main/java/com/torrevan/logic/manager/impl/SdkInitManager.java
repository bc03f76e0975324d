/*
 * Runs the SDK's startup: it stores the launching activity and application context in static
 * fields, posts device identifiers to the init endpoint, and turns the response into static
 * settings in GameConfig and several managers. init stores that shared state and calls doInit, and
 * retryInit runs doInit again with the stored debug flag and callback. A good response goes
 * through handleSuccess, then initRealName, whose anti-addiction state callback leads to
 * checkAgreement, which reports success to the game. Failures either call the game callback's
 * onFailure or only show the captcha limiting tips view. Much of the shared state is public static
 * and changes as these steps run.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.log.DebugHelper;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.baselib.utils.ErrorCode;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.DialogManager;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.GameConfig;
import com.torrevan.logic.http.ApiClient;
import com.torrevan.logic.login.bean.request.SDKInitBean;
import com.torrevan.logic.login.bean.response.SdkInitReposeBean;
import com.torrevan.logic.login.ui.activity.LoginContainerActivity;
import com.torrevan.logic.login.ui.dialog.AgreementDialog;
import com.torrevan.logic.login.ui.dialog.DisagreeDialog;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.util.LoginUiUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.mobile.auth.gatewayauth.LoginAuthActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static state and static methods, so each activity and callback reference lives for
 * the whole process until init runs again.
 */
public class SdkInitManager {

    /**
     * The private constructor stops instantiation, so callers use the class only through its
     * static members.
     */
    private SdkInitManager() {
    }

    /**
     * handleSuccess sets this to true before the game callback fires, and the failure paths in
     * doInit, handleSuccess, handleFailure and initRealName set it to false. Read it as "config
     * applied", not as "the game was told of success".
     */
    public static boolean initSuccess = false;
    /**
     * A single preferences file holds the device id and the gray-version flag that doInit reads.
     */
    public static final String deviceIdsPrefsName = "edfdeviceids";
    public static final String autoLoginKey = "autoLogin";
    private static final String deviceIdKey = "deviceId";
    private static final String grayVersionKey = "grayversion";
    /**
     * Stored by init so that retryInit can rerun the request without the caller passing the
     * callback again.
     */
    private static IGameCallBack<String> initCallBack; //初始化SDK回调
    private static boolean debugEnabled;
    private static Activity currentActivity; //当前Activity
    private static Activity mainActivity; //首先进来的Activity
    /**
     * The application context comes from the activity passed to init, so it stays valid after that
     * activity finishes.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 每次打开窗口时更新当前Activity
     *
     * @param activity
     */
    public static void updateCurrentActivity(Activity activity) {
        // Nothing changes until init has set both activities. Only the one-key and login
        // container pages become current. Any other activity is never stored; it only makes
        // current fall back to the main activity when current is a different class.
        if (currentActivity != null && mainActivity != null) {
            if (activity instanceof LoginAuthActivity || activity instanceof LoginContainerActivity) {
                /*一键登录和登录容器页面*/
                currentActivity = activity;
            } else {
                // The check compares class names, not instances, so a new instance of the main
                // activity's class that is already current stays current.
                if (!currentActivity.getClass().getName().equals(mainActivity.getClass().getName())) {
                    currentActivity = mainActivity;
                }
            }
        } else {
            Log.e("EDF", "mActivity is null or mainActivity is null");
        }
    }

    /**
     * applyMainLoginMethod sets this to 9, 1, 2 or 3. It holds the int default 0 until a response
     * with a recognised or empty main login method arrives.
     */
    public static int mainLoginType; // 主推登录方式
    /**
     * Stays null until a response carries a non-empty login-method string, and keeps its last
     * value when a later response has none.
     */
    public static String[] loginMethods;

    /**
     * The activity must be non-null, because its application context is read at once. The
     * callback's onSuccess comes only from checkAgreement, so a successful init depends on the
     * network, the anti-addiction plugin and, when forced, the agreement dialog.
     */
    public static void init(Activity context, boolean isDebug, IGameCallBack<String> callBack) {
        appContext = context.getApplicationContext();
        SdkInitManager.currentActivity = context;
        SdkInitManager.mainActivity = context;
        SdkInitManager.debugEnabled = isDebug;
        SdkInitManager.initCallBack = callBack;
        CommonUtils.initBegin(context); //放在最前面
        doInit(isDebug, callBack);
    }

    /**
     * 重新初始化，重新请求
     */
    public static void retryInit() {
        // Retry reuses the debug flag and callback from init. Without a prior init it only logs.
        if (initCallBack == null) {
            LogUtils.e("sInitGameCallBack is null");
            return;
        }
        doInit(debugEnabled, initCallBack);
    }

    private static void doInit(boolean isDebug, IGameCallBack<String> callBack) {
        // Fails straight to the callback with -1 rather than touching the network when init has
        // not stored the activities.
        if (currentActivity == null || mainActivity == null || appContext == null) {
            LogUtils.e("初始化的activity为null");
            initSuccess = false;
            callBack.onFailure(-1, "SDK INIT FAILURE");
            return;
        }
        // Debug values are set here, before applyUiConfig reads DebugHelper.isDebugOn for the
        // captcha parameters.
        DebugHelper.getInstance().setDebugValues(appContext, isDebug);
        //游戏包名
        GameConfig.packageName = appContext.getPackageName();
        // DeviceUtils is set up with the current activity before buildInitBean calls
        // DeviceUtils.getDeviceMsg.
        DeviceUtils.init(currentActivity);
        //初始化灰色版本
        ConstantUtils.isGrayVersion = SharedPreferencesUtils.getBooleanValueFormXML(appContext, deviceIdsPrefsName, grayVersionKey);
        // A new handler is registered on every doInit. When the limiting view reports 3, it calls
        // retryInit, which lets the tips views shown on failure restart the whole request.
        CaptchaLimitingManager.getInstance().setCallHttpRequest(new CaptchaLimitingManager.CallHttpRequest() {
            @Override
            public void result(int which) {
                if (3 == which) {
                    retryInit();
                }
            }
        });
        // When offline, only the tips view appears: the game callback is not called and
        // initSuccess keeps its old value.
        if (!AndroidSystemUtils.isNetworkConnected(currentActivity)) {
            CaptchaLimitingManager.getInstance().showLimitingTipsView(currentActivity, String.valueOf(ErrorCode.CLIENT_SYSTEM_ERROR), ConstantUtils.STATE_CODE_2, true);
        } else {
            // The body is the Gson JSON of buildInitBean. If that method caught an exception and
            // returned null, Gson serialises it as the text "null".
            ApiClient.getInstance().request(currentActivity, "/login/user/init?", new Gson().toJson(buildInitBean(currentActivity)), new GsonCallback<ResultBean<SdkInitReposeBean>>() {

                @Override
                public void onFailure(ResultBean<SdkInitReposeBean> resultBean) {
                    handleFailure(resultBean);
                }

                @Override
                public void onFinish(ResultBean<SdkInitReposeBean> resultBean) {
                    handleSuccess(resultBean);
                }

                // Runs for onFinish. Any exception, including a null getData result, lands in the
                // catch, which shows a tips view and does not call the game callback.
                public void handleSuccess(ResultBean<SdkInitReposeBean> resultBean) {
                    try {
                        CommonUtils.initComplete(currentActivity); //防沉迷初始化完成
                        CommonUtils.active(currentActivity);  //激活
                        SdkInitReposeBean sdkInitBean = resultBean.getData();
                        // This local shadows the static field of the same name, so the assignments
                        // below change only the local until it is copied across.
                        boolean initSuccess = false;
                        String deviceId = sdkInitBean.getDeviceId();
                        SdkInitReposeBean.UiConfigBean uiConfigBean = sdkInitBean.getUiConfig();
                        SdkInitReposeBean.LoginMethodConfigBean loginMethodConfigBean = sdkInitBean.getLoginMethodConfig();
                        //实名配置
                        SdkInitReposeBean.RealNameConfigBean realNameConfigBean = sdkInitBean.getRealNameConfig();
                        SdkInitReposeBean.ThirdPartySdkConfigBean thirdPartySdkConfigBean = sdkInitBean.getThirdPartySdkConfig();
                        //服务器环境
                        SdkInitReposeBean.ServerEnvironmentConfigBean serverEnvironmentConfigBean = sdkInitBean.getServerEnvironmentConfigBean();
                        // The server environment block is optional, but the other four blocks are
                        // required. If any is missing, the callback gets -1 and nothing is
                        // applied.
                        if (uiConfigBean == null || loginMethodConfigBean == null
                                || realNameConfigBean == null || thirdPartySdkConfigBean == null) {
                            SdkInitManager.initSuccess = initSuccess;
                            callBack.onFailure(-1, "SDK INIT FAILURE");
                            return;
                        }
                        //表示请求init接口成功
                        initSuccess = true;
                        //保存deviveID
                        if (!TextUtils.isEmpty(deviceId)) {
                            SharedPreferencesUtils.saveValueToXML(appContext, deviceIdsPrefsName, deviceIdKey, deviceId);
                        }
                        //UI配置
                        applyUiConfig(uiConfigBean);

                        //登录方式配置（包含自定义登录，一键登录，第三方登录）
                        applyLoginMethodConfig(loginMethodConfigBean);
                        // The id is passed on as received, even when empty.
                        String captchaAppId = thirdPartySdkConfigBean.getCaptchaAppId();
                        CaptchaLimitingManager.getInstance().setCaptchaAppId(captchaAppId);

                        //服务器环境
                        if (serverEnvironmentConfigBean != null) {
                            ConstantUtils.isDebugPanel = serverEnvironmentConfigBean.isOpenDebugPanel();
                        }
                        // The static flag is set once config is applied, but the game callback has
                        // not fired yet. onSuccess comes later from checkAgreement, after the
                        // anti-addiction callback and, if forced, after the agreement dialog. It is
                        // set before initRealName so that a real-name failure there clears it.
                        SdkInitManager.initSuccess = initSuccess;
                        initRealName(realNameConfigBean, uiConfigBean, callBack);
                        // Dialogs are closed only after initRealName has returned.
                        DialogManager.getInstance().finishAllDialog();
                    } catch (Exception e) {
                        // The local above is out of scope here, so this clears the static field.
                        initSuccess = false;
                        Log.e("EDF", "init data Exception=" + e);
                        CaptchaLimitingManager.getInstance().showLimitingTipsView(currentActivity, "9006 Exception", ConstantUtils.STATE_CODE_2, true);
                        e.printStackTrace();
                    }
                }

                // The game callback is not called here. The player sees the tips view, which can
                // trigger retryInit. A null result falls back to CLIENT_UNKNOWN_ERROR; otherwise
                // the server's code is shown.
                public void handleFailure(ResultBean<SdkInitReposeBean> resultBean) {
                    initSuccess = false;
                    if (null == resultBean) {
                        LogUtils.e("SdkInitReposeBean is null");
                    }
                    int errorCode = null == resultBean ? ErrorCode.CLIENT_UNKNOWN_ERROR : resultBean.getCode();
                    CaptchaLimitingManager.getInstance().showLimitingTipsView(currentActivity, String.valueOf(errorCode), ConstantUtils.STATE_CODE_2, true);
                }
            });
        }
    }

    /**
     * Returns null if anything throws, because the catch only logs and the method returns the
     * variable still unset.
     */
    public static SDKInitBean buildInitBean(Context context) {
        SDKInitBean sdkInitBean = null;
        Map<String, String> params = new HashMap<>();
        try {
            // The OAID and AAID from LoginManager go into the map under the keys oaId and aaId
            // before the device details are added.
            HashMap<String, String> oaidMap = LoginManager.getInstance().getOaidMap();
            if (null != oaidMap) {
                String oaId = oaidMap.get("MSA_OAID");
                String aaId = oaidMap.get("MSA_AAID");
                params.put("oaId", oaId);
                params.put("aaId", aaId);
            }
            // The map is replaced by whatever getDeviceMsg returns, and the SDKInitBean
            // constructor reads only the keys named below from that map.
            params = DeviceUtils.getDeviceMsg(context, params);
            sdkInitBean = new SDKInitBean(params.get("imsi"), params.get("oaid"), params.get("uuid"),
                    params.get("imei"), params.get("androidId"), params.get("aaid"),
                    params.get("idfa"), params.get("idfv"), params.get("userAgent"));
        } catch (Exception e) {
            LogUtils.e(e);
            e.printStackTrace();
        }
        return sdkInitBean;
    }

    //UI配置
    private static void applyUiConfig(SdkInitReposeBean.UiConfigBean body) {

        // A null body changes nothing, so GameConfig keeps the values from any earlier response.
        if (body != null) {
            /*游戏Logo显示*/
            GameConfig.showLogo = body.isShowLogo();
            /*手机号是否绑定*/
            GameConfig.showBindMobile = body.isShowBindMobile();
            /*是否勾选用户协议*/
            GameConfig.clickAgreement = body.isClickAgreement();
            /*是否弹出用户登录协议*/
            GameConfig.forceAgreementAlert = body.isForceAgreementAlert();
            /*是否显示用户协议*/
            GameConfig.showAgreement = body.isShowAgreement();
            /*用户登录协议地址*/
            GameConfig.userAgreementUrl = body.getUserAgreementUrl();
            /*用户隐私协议地址*/
            GameConfig.privacyAgreementUrl = body.getPrivacyAgreementUrl();
            /*用户中心地址*/
            GameConfig.userCenterUrl = body.getUserCenterUrl();
            /*游戏公约地址*/
            GameConfig.gameConventionUrl = body.getGameConventionUrl();
            /*游戏健康忠告（儿童规则）地址*/
            GameConfig.childRuleUrl = body.getChildRuleUrl();
            /*游戏服务条款*/
            GameConfig.serviceUrl = body.getServiceUrl();
            /*忘记密码地址*/
            GameConfig.retrievePasswordUrl = body.getRetrievePasswordUrl();
            // The captcha manager gets its own copy of the agreement and rule URLs plus the debug
            // flag set earlier in doInit.
            CaptchaLimitingManager.getInstance().setCommonParams(DebugHelper.getInstance().isDebugOn(), body.getServiceUrl(),
                    body.getGameConventionUrl(), body.getChildRuleUrl(), body.getPrivacyAgreementUrl(),
                    body.getUserAgreementUrl(), body.isShowLogo());
        }

    }

    //设置登录方式配置
    private static void applyLoginMethodConfig(SdkInitReposeBean.LoginMethodConfigBean loginMethodConfigBean) {
        if (loginMethodConfigBean == null) {
            LogUtils.e("loginMethodConfigBean is null");
        } else {
            //是否开启手机号验证登陆中设置密码页面"更改找回密码"
            GameConfig.openRetrievePassword = loginMethodConfigBean.isOpenRetrievePassword();
            //        （主推登陆）登陆方式："ONE_KEY","MOBILE","CUSTOMER","EMAIL"
            //  mainLoginType  1-电话 2-账号 3-邮箱 9-一键登录
            String mainLogin = loginMethodConfigBean.getMainLoginMethod();
            // Runs before the login list is parsed. Unlike the fields below, it can set
            // mainLoginType to 9 even when the value is empty.
            applyMainLoginMethod(mainLogin);

            String loginMethod = loginMethodConfigBean.getLoginMethods();
            // LoginUiUtils filters the comma-free raw string against the current activity. An
            // empty string keeps the previous array.
            if (!TextUtils.isEmpty(loginMethod)) {
                SdkInitManager.loginMethods = LoginUiUtils.filterLoginTypes(currentActivity, loginMethod);
            }

            //微信参数配置
            SdkInitReposeBean.LoginMethodConfigBean.WechatConfigBean wechatConfigBean = loginMethodConfigBean.getWechatConfig();
            // Each third-party value is overwritten only when non-empty, so a missing app id,
            // secret or one-key secret keeps the value from an earlier response or the default.
            if (wechatConfigBean != null) {
                String appId = wechatConfigBean.getAppId();
                if (!TextUtils.isEmpty(appId)) {
                    GameConfig.wechatAppId = appId;
                }
                String appSecret = wechatConfigBean.getAppSecret();
                if (!TextUtils.isEmpty(appSecret)) {
                    GameConfig.wechatAppSecret = appSecret;
                }
            }


            //qq登录配置
            SdkInitReposeBean.LoginMethodConfigBean.QqConfigBean qqConfigBean = loginMethodConfigBean.getQqConfig();
            if (qqConfigBean != null) {
                String appId = qqConfigBean.getAppId();
                if (!TextUtils.isEmpty(appId)) {
                    GameConfig.qqAppId = appId;
                }
            }

            //一键登录
            SdkInitReposeBean.LoginMethodConfigBean.OneKeyConfigBean oneKeyConfigBean = loginMethodConfigBean.getOneKeyConfig();
            if (oneKeyConfigBean != null) {
                String secret = oneKeyConfigBean.getSecret();
                if (!TextUtils.isEmpty(secret)) {
                    GameConfig.oneKeySecret = secret;
                }
            }
        }
    }

    /**
     * 设置主推登陆方式
     *
     * @param mainLogin
     */
    private static void applyMainLoginMethod(String mainLogin) {
        // For example, "MOBILE" gives mainLoginType 1 and clears mainLoginUnset. An unrecognised
        // value such as "QQ" changes nothing. An empty or null value gives 9 without touching
        // either GameConfig flag.
        if (!TextUtils.isEmpty(mainLogin)) {
            if ("ONE_KEY".equals(mainLogin)) {
                /*一键登录*/
                mainLoginType = 9;
                // Only ONE_KEY writes mainLoginNotOneKey, and it writes only false, so switching
                // to another method in a later response does not set it back.
                GameConfig.mainLoginNotOneKey = false;
                GameConfig.mainLoginUnset = false;
            } else if ("MOBILE".equals(mainLogin)) {
                mainLoginType = 1;
                GameConfig.mainLoginUnset = false;
            } else if ("CUSTOMER".equals(mainLogin)) {
                mainLoginType = 2;
                GameConfig.mainLoginUnset = false;
            } else if ("EMAIL".equals(mainLogin)) {
                mainLoginType = 3;
                GameConfig.mainLoginUnset = false;
            }
        } else {
            mainLoginType = 9;
        }
    }

    //实名配置
    private static void initRealName(SdkInitReposeBean.RealNameConfigBean realNameConfigBean, SdkInitReposeBean.UiConfigBean uiConfigBean,
                                     IGameCallBack<String> callBack) {
        // handleSuccess has already rejected a null config, so the else branch below is reached
        // only through an empty tips version.
        if (realNameConfigBean != null) {
            String tipsVersionStr = uiConfigBean.getTipsTextVersion();
            // The whole real-name block goes to the plugin as JSON. A non-null bean serialises to
            // at least "{}", so in practice only the tips version can fail the check below.
            String jsonConfigStr = new Gson().toJson(realNameConfigBean);
            if (!TextUtils.isEmpty(tipsVersionStr) && !TextUtils.isEmpty(jsonConfigStr)) {
                boolean initAccepted = AntiAddictionManager.getInstance().init(currentActivity, jsonConfigStr, tipsVersionStr,
                        new AntiAddictionManager.InitCallBack() {

                            @Override
                            public void state(int stateCode, String message) {
                                // Only state 0 continues to the agreement check. Any other state
                                // ends the chain here without calling the game callback.
                                if (stateCode == 0) {
                                    //初始化成功接着走检查隐私协议
                                    checkAgreement(uiConfigBean.isForceAgreementAlert(), uiConfigBean.isForceAgreementAlert(),
                                            callBack);
                                }
                            }
                        });
                // A false return from the plugin is reported through the tips view with code 9002,
                // not through the game callback.
                if (!initAccepted) {
                    initSuccess = false;
                    LogUtils.e("setRealNameConfig initText is false");
                    CaptchaLimitingManager.getInstance().showLimitingTipsView(currentActivity, String.valueOf(9002), ConstantUtils.STATE_CODE_2, true);
                }
            } else {
                // Unlike a false return from the plugin, a missing tips version is reported
                // straight to the game callback.
                initSuccess = false;
                LogUtils.e("tipsVersionStr或realNameConfig为空");
                callBack.onFailure(-1, "SDK INIT FAILURE");
            }
        }
    }

    //弹出用户登陆协议窗口
    private static void checkAgreement(boolean forceAgreementAlert, boolean isShowAlert,
                                       IGameCallBack<String> callBack) {
        // The flag is only read here. Whatever writes it once the player agrees lies outside this
        // class.
        boolean isAgreement = SharedPreferencesUtils.getBooleanValueFormXML(currentActivity,
                "EDF_AGREEMENT_FILE",
                "EDF_AGREEMENT_STATE");
        // The dialog is shown only when the server forces it and the stored flag is not yet true.
        // Otherwise success is reported at once.
        if (forceAgreementAlert && !isAgreement) {
            new AgreementDialog(currentActivity, -1L, new AgreementDialog.AgreementCallback() {
                @Override
                public void onAgreementResult(boolean success) {
                    // If the player disagrees, only DisagreeDialog appears. The callback is not
                    // called, and initSuccess stays true from handleSuccess.
                    if (success) {
                        initSuccess = true;
                        callBack.onSuccess("SDK INIT SUCCESS");
                    } else {
                        new DisagreeDialog(currentActivity).show();
                    }
                }
            }).show();
        } else {
            initSuccess = true;
            try {
                // LoginManager.init runs only on this branch, not after agreement through the
                // dialog. Its exceptions are swallowed, so success is still reported.
                LoginManager.init(currentActivity.getApplication());
            } catch (Exception e) {
                e.printStackTrace();
            }
            callBack.onSuccess("SDK INIT SUCCESS");
        }
    }
}
