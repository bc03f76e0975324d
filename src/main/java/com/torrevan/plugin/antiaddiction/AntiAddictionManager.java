package com.torrevan.plugin.antiaddiction;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.plugin.antiaddiction.api.RealNameApi;
import com.torrevan.plugin.antiaddiction.bean.InitBean;
import com.torrevan.plugin.antiaddiction.bean.RealNameConfigBean;
import com.torrevan.plugin.antiaddiction.util.AddictionDialogUtils;
import com.torrevan.plugin.antiaddiction.util.AddictionTimerUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;
import com.torrevan.plugin.antiaddiction.view.TimeLimitPayTipsDialog;

/**
 * Process-wide singleton holding the callbacks and the current user's real-name info. Most session
 * state lives in static Constant fields, which antiStart fills and clear() resets.
 */
public class AntiAddictionManager {
    //单例模式
    private AntiAddictionManager() {

    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * guarantees it is created once.
     */
    private static class AntiInstance {
        private static AntiAddictionManager INSTANCE = new AntiAddictionManager();
    }

    public static AntiAddictionManager getInstance() {
        return AntiInstance.INSTANCE;
    }

    public static final int INIT_SUCCESS = 0;
    public static final int INIT_FAIL = 1;
    private AntiCallBack listener;
    private RealNameQueryResultCallBack mQueryResultCallBack;
    private RealNameInfoChangeCallBack mInfoChangeCallBack;
    private AntiCallBack mAntiCallBack;

    private InitCallBack initCallBack;
    private InitBean realNameInfo;
    /**
     * Static, so every init call replaces the parsed config for the whole process.
     */
    private static RealNameConfigBean realNameConfigBean;
    private CountDownTimer timer;



    public void setRealNameInfo(InitBean realNameInfo) {
        this.realNameInfo = realNameInfo;
    }

    public InitBean getRealNameInfo() {
        return realNameInfo;
    }

    /**
     * 防沉迷模块初始化
     *
     * @param context            上下文
     * @param realNameConfigJson 防沉迷的相应配置json字符串
     * @param initVersion        文案版本
     * @param callBack           初始化结果回调
     * @return true 开始防沉迷模块初始化，false 不满足防沉迷模块一开始初始化条件
     */
    public boolean init(Context context, String realNameConfigJson, String initVersion, InitCallBack callBack) {
        // Set first, because buildQueryString and the online report both read the package name.
        Constant.APP_PACKAGE_NAME = context.getPackageName();
        Gson gson = new Gson();
        realNameConfigBean = gson.fromJson(realNameConfigJson, RealNameConfigBean.class);
        ParseTextUtils.parseRealNameConfig(realNameConfigBean);
        String curVersion = ParseTextUtils.getRealnametext(context, "version");
        // Returns false only when both initVersion and curVersion are empty, and then no callback
        // fires. Otherwise the tips are fetched when curVersion is empty or differs from
        // initVersion. When they match, for example "3" and "3", INIT_SUCCESS is reported at once
        // with no request.
        if (!TextUtils.isEmpty(initVersion) || !TextUtils.isEmpty(curVersion)) {
            if (TextUtils.isEmpty(curVersion) || !curVersion.equals(initVersion)) {
                RealNameApi.queryTips(context, initVersion, callBack);
            } else {
                callBack.state(INIT_SUCCESS, "success");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置实名制回调
     *
     * @param listener 期望的实名制回调
     */
    public void setAntiCallBack(AntiCallBack listener) {
        this.listener = listener;
    }

    public AntiCallBack getAntiCallback() {
        return listener;
    }


    /**
     * 设置防沉迷查询结果回调
     *
     * @param mQueryResultCallBack 期望的实名制回调
     */
    public void setRealNameQueryCallBack(RealNameQueryResultCallBack mQueryResultCallBack) {
        this.mQueryResultCallBack = mQueryResultCallBack;
    }

    /**
     * 清空防沉迷查询结果回调
     */
    public void setRealNameQueryCallBackNull() {
        this.mQueryResultCallBack = null;
    }

    public RealNameQueryResultCallBack getRealNameQueryCallBack() {
        return mQueryResultCallBack;
    }

    /**
     * 设置防沉迷查询响应回调
     *
     * @param mInfoChangeCallBack
     */
    public void setRealNameInfoChangeCallBack(RealNameInfoChangeCallBack mInfoChangeCallBack) {
        this.mInfoChangeCallBack = mInfoChangeCallBack;
    }

    public RealNameInfoChangeCallBack getRealNameInfoChangeCallBack() {
        return mInfoChangeCallBack;
    }

    /**
     * 开始防沉迷
     *
     * @param context               上下文
     * @param token                 防沉迷登录凭证
     * @param userId                用户id
     * @param userIdentityInfo      实名信息
     * @param serverUrl             防沉迷服务器地址
     * @param gameConventionUrl     游戏公约url
     * @param childRuleUrl          未成年规则url
     * @param privacyAgreementUrl   隐私协议url
     * @param userAgreementUrl      用户协议url
     * @param userMobile            用户手机号
     * @param isShowLogo            是否展示logo
     * @param gameScreenOrientation 游戏屏幕方向
     */
    public void antiStart(Activity context, String token, String userId, String userIdentityInfo, String serverUrl,
                          String gameConventionUrl, String childRuleUrl, String privacyAgreementUrl, String userAgreementUrl, String userMobile, boolean isShowLogo, int gameScreenOrientation) {
        // With NEEDLOGINAUTH off the whole login check is skipped and no callback fires.
        if (!Constant.NEEDLOGINAUTH) {
            return;
        }
        // Each of these checks returns before any Constant field is written, so values from an
        // earlier session stay in place. An empty token or identity fails the login with 207.
        if (listener == null) {
            LogUtils.d("EDF", "请先设置实名制回调");
            return;
        } else if (TextUtils.isEmpty(token)) {
            ToastUtils.show(context, GetResUtils.getString(context, "antiaddiction_token_is_null"));
            listener.state(207, GetResUtils.getString(context, "login_antiaddiction_fail"));
            return;
        } else if (TextUtils.isEmpty(userIdentityInfo)) {
            ToastUtils.show(context, GetResUtils.getString(context, "antiaddiction_realname_info_null"));
            listener.state(207, GetResUtils.getString(context, "login_antiaddiction_fail"));
            return;
        }

        // These statics are read by the HTTP layer and the time reports. clear() resets them
        // through Constant.reset().
        Constant.USERID = userId;
        Constant.USER_TOKEN = token;
        Constant.CONTEXT = context;
        Constant.SERVER_URL = serverUrl;
        Constant.gameConventionUrl = gameConventionUrl;
        Constant.childRuleUrl = childRuleUrl;
        Constant.privacyAgreementUrl = privacyAgreementUrl;
        Constant.userAgreementUrl = userAgreementUrl;
        Constant.userMobile = userMobile;
        Constant.isShowLogo = isShowLogo;
        Constant.gameScreenOrientation = gameScreenOrientation;
        Gson gson = new Gson();
        InitBean realNameInfo = gson.fromJson(userIdentityInfo, InitBean.class);
        setRealNameInfo(realNameInfo);
        //设置当前用户的实名信息
        Constant.REAL_NAME_ID = realNameInfo.getRealNameId();
        Constant.REAL_NAME_STATE = realNameInfo.getRealNameStatus();
        // Limit states are tested before real-name status, so a limited user gets the limit dialog
        // even when verified. An empty, THIRD_NOT or NPPA_NOT status shows the notice dialog and
        // starts the report timer (tourist time), reporting nothing to the listener yet. NORMAL
        // with NPPA_SUC reports 200 and starts the timer. Every other combination, such as NORMAL
        // with THIRD_SUC, reports 207.
        if ("NO_AUTH_GAME_TIME_LIMIT".equals(realNameInfo.getAntiAddictState())) {//游客限制
            AddictionDialogUtils.showTouristLimit(context, 2);
        } else if ("MINOR_GAME_TIME_LIMIT".equals(realNameInfo.getAntiAddictState())) {//未成年游戏时长限制
            AddictionDialogUtils.showChildLimit(context, 2);
        } else if ("MINOR_DAILY_LIMIT".equals(realNameInfo.getAntiAddictState())) {//未成年每日限制
            AddictionDialogUtils.showChildLimit(context, 1);
        } else if (TextUtils.isEmpty(realNameInfo.getRealNameStatus())
                || "THIRD_NOT".equals(realNameInfo.getRealNameStatus())
                || "NPPA_NOT".equals(realNameInfo.getRealNameStatus())) {
            //渠道实名未成功 网络游戏防沉迷实名未成功
            AddictionDialogUtils.showNotice(context, 1);
            timer = AddictionTimerUtils.startTimer(Constant.REPORTINTERVAL);
        } else if ("NORMAL".equals(realNameInfo.getAntiAddictState())
                && "NPPA_SUC".equals(realNameInfo.getRealNameStatus())) {
            listener.state(200, GetResUtils.getString(context, "login_success"));
            // Kept so that clear() can cancel it.
            timer = AddictionTimerUtils.startTimer(Constant.REPORTINTERVAL);
        } else {
            CommonUtils.realnameFailed(context);
            listener.state(207, GetResUtils.getString(context, "login_antiaddiction_fail"));
        }
    }

    /**
     * 只展示自验证
     */
    public void showNoticeView(Activity context) {
        // Both this and queryRealNameInfo do nothing until antiStart has stored a token.
        if (context != null && !TextUtils.isEmpty(Constant.USER_TOKEN)) {
            AddictionDialogUtils.startRealNameActivity(context);
        }
    }

    /**
     * 查询防沉迷信息
     *
     * @param context
     */
    public void queryRealNameInfo(Activity context) {
        if (context != null && !TextUtils.isEmpty(Constant.USER_TOKEN)) {
            RealNameApi.queryRealName(context, Constant.USER_TOKEN, true);
        }
    }

    /**
     * 充值时间限制弹窗
     *
     * @param context
     */
    public void timeLimitPayTips(Activity context, int listType,int paytype, AntiCallBack callBack) {
        // With NEEDPAYAUTH off the callback is not stored, no dialog shows and the pay fails (9010).
        if (!Constant.NEEDPAYAUTH) {
            callBack.state(9010, "支付受限");
            return;
        }
        // Replaced on each call and read back through getTimeLimitPayCallBack. When switchCode
        // yields no text, no dialog shows and the pay fails (9010) at once.
        this.mAntiCallBack = callBack;
        String realNameText = ParseTextUtils.switchCode(context, listType,paytype);
        if (!TextUtils.isEmpty(realNameText)) {
            TimeLimitPayTipsDialog timeLimitPayTipsDialog = new TimeLimitPayTipsDialog(context, realNameText,ParseTextUtils.limitType);
            timeLimitPayTipsDialog.show();
        } else {
            callBack.state(9010, "支付受限");
        }
    }

    public AntiCallBack getTimeLimitPayCallBack() {
        return mAntiCallBack;
    }

    /**
     * 清理防沉迷实例
     *
     * @param context
     */
    public void clear(Activity context) {
        // Cancels both timers before Constant.reset(), so no report runs against cleared state.
        // The callbacks held by this singleton are left set.
        if (timer != null) {
            timer.cancel();
        }
        AddictionTimerUtils.stopTimer();
        if (context != null) {
            // View work must run on the UI thread, so hiding the float tip is posted there. It may
            // run after the reset below. The step is skipped when context is null.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AddictionTimerUtils.hideFloatTip();
                }
            });
        }
        Constant.reset();
        AddictionTimerUtils.touristTipShown = false;
    }


    /**
     * State codes used in this module: 200 login success, 205 user limited, 207 real-name or
     * anti-addiction failure.
     */
    public interface AntiCallBack {
        /**
         * 返回实名制信息
         *
         * @param state 状态码
         * @param msg   提示信息
         */
        void state(int state, String msg);
    }


    public interface RealNameQueryResultCallBack {
        void result(InitBean userinfo);
    }

    public interface RealNameInfoChangeCallBack {
        void result(InitBean userinfo);
    }

    public interface InitCallBack {
        void state(int code, String msg);
    }
}
