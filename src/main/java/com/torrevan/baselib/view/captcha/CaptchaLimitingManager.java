/*
 * Central entry point for request-limiting flows. A single shared instance stores the captcha app
 * id and the callbacks that the captcha and tips screens read later, and it opens those screens.
 * setCommonParams and initParams copy settings into static ConstantUtils fields, so they must run
 * before a ServiceUrlJsBridge is built, because that constructor reads them. setCaptchaAppId must
 * come before showCaptchaWeb, since CaptchaWebActivity closes itself when the id is empty. Each
 * setter replaces the previous callback, so only the latest registered one is called.
 */
package com.torrevan.baselib.view.captcha;

import android.content.Context;
import android.content.Intent;

import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.baselib.view.captcha.view.CaptchaWebActivity;
import com.torrevan.baselib.view.captcha.view.LimitingTipsActivity;
import com.torrevan.baselib.view.captcha.view.ServiceUrlActivity;

import java.util.Map;

/**
 * Description ：登录，初始化，创建账号，解锁账号等接口的请求限制管理类，入口统一在此类
 */

public class CaptchaLimitingManager {

    private String mCaptchaAppId;//captchaId
    private JSAndrCallBack mJSAndrCallBack;//JS CallBack
    private CallHttpRequest mCallHttpRequest;//Http call back
    private CallHttpRequest mInitOrLoginCloseCallBack;//close when setting init or login callBack request
    /**
     * Read back by LimitingTipsActivity.notifyCallBack, which passes 1 or 2 to the close callback.
     * It stays 0 until setInitOrLoginCloseCallBack runs, and with 0 no close callback fires.
     */
    private int mType;//1 is init  2 is login;

    /**
     * Private, so the only instance is the one created in LimitingInstance.
     */
    private CaptchaLimitingManager() {
    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily and exactly
     * once, guarded by the JVM's class initialization.
     */
    public static CaptchaLimitingManager getInstance() {
        return LimitingInstance.INSTANCE;
    }


    /**
     * common params
     */
    public void setCommonParams(boolean isDebug, String serverUrl, String gameConventionUrl, String childRuleUrl,
                                String privacyAgreementUrl, String userAgreementUrl, boolean isShowLogo) {
        ConstantUtils.IS_DEBUG = isDebug;
        ConstantUtils.SERVER_URL = serverUrl;
        ConstantUtils.gameConventionUrl = gameConventionUrl;
        ConstantUtils.childRuleUrl = childRuleUrl;
        ConstantUtils.privacyAgreementUrl = privacyAgreementUrl;
        ConstantUtils.userAgreementUrl = userAgreementUrl;
        ConstantUtils.isShowLogo = isShowLogo;
    }

    /**
     * 设置请求HttpRequest中公共参数
     */
    public void initParams(String token, long UserId) {

        ConstantUtils.USER_TOKEN = token;
        ConstantUtils.USER_ID = UserId;
    }

    /**
     * 请求受限时显示 tips弹窗
     *
     * @param warningTip         显示信息
     * @param ViewType           显示界面 1:重连提示界面  2：转圈结束后错误封禁界面
     * @param isInitRequestLimit true：初始化，登录接口请求受限  false：其他请求受限
     */
    public void showLimitingTipsView(Context context, String warningTip, int ViewType, boolean isInitRequestLimit) {

        // A null context opens nothing. The extra keys must match the ones LimitingTipsActivity
        // reads in onCreate: viewType 1 shows the reconnect countdown, 2 shows the error screen,
        // and any other value shows neither.
        if (context != null) {

            Intent intent = new Intent(context, LimitingTipsActivity.class);
            // NEW_TASK lets this start from a non-activity context such as the application.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("limitTips", warningTip);
            intent.putExtra("viewType", ViewType);
            intent.putExtra("isSdkInitRetry", isInitRequestLimit);
            context.startActivity(intent);
        }
    }


    public String getCaptchaAppId() {
        return mCaptchaAppId;
    }

    /**
     * 必须设置的参数 captchaAppId
     */
    public void setCaptchaAppId(String mAppId) {
        this.mCaptchaAppId = mAppId;
    }


    /**
     * 跳转服务中心
     */
    public void toWebServer(Context context) {

        if (context != null) {
            // With no network, only a toast is shown and the service page is not opened.
            if (!AndroidSystemUtils.isNetworkConnected(context)) {
                ToastUtils.show(context, GetResUtils.getString(context, "network_check_retry"));
                return;
            }
            Intent intent = new Intent(context, ServiceUrlActivity.class);
            context.startActivity(intent);
        }
    }


    /**
     * 显示腾讯验证码页面
     */
    public void showCaptchaWeb(Context context) {

        if (context != null) {
            Intent intent = new Intent(context, CaptchaWebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * set JsAndrCallBack
     */
    public void setJSAndrCallBack(JSAndrCallBack JSAndrCallBack) {
        this.mJSAndrCallBack = JSAndrCallBack;
    }

    /**
     * get Js call back
     */
    public JSAndrCallBack getJSAndrCallBack() {
        return mJSAndrCallBack;
    }

    /**
     * JSBridge by server call back status
     */
    public interface JSAndrCallBack {
        /**
         * CaptchaResultHandler acts only on status 1, and then reads the ticket, randstr and ret
         * keys from map.
         */
        void result(int status, Map<String, String> map);
    }

    /**
     * set Http request call back
     */
    public void setCallHttpRequest(CallHttpRequest callHttpRequest) {
        this.mCallHttpRequest = callHttpRequest;
    }

    /**
     * get Http request call back
     */
    public CallHttpRequest getCallHttpRequest() {
        return mCallHttpRequest;
    }

    /**
     * 初始化接口请求限制 关闭回调
     */
    public void setInitOrLoginCloseCallBack(int type, CallHttpRequest initOrLoginCloseCallBack) {
        // Both values are replaced together; type selects which code the close callback receives.
        this.mType = type;
        this.mInitOrLoginCloseCallBack = initOrLoginCloseCallBack;
    }

    public CallHttpRequest getInitOrLoginCloseCallBack() {
        return mInitOrLoginCloseCallBack;
    }

    public int getCallBackType() {
        return mType;
    }

    /**
     * Http request call back
     */
    public interface CallHttpRequest {
        /**
         * status carries the ConstantUtils.STATE_CODE values sent by LimitingTipsActivity: 1 for
         * reconnect, 2 or 3 for refresh.
         */
        void result(int status);
    }

    private static class LimitingInstance {
        private static CaptchaLimitingManager INSTANCE = new CaptchaLimitingManager();
    }

}
