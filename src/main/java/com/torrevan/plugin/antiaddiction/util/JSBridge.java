/*
 * Exposes handlers to pages in a DWebView hosted by RealNameActivity; each handler returns
 * returnString with a fixed name. The constructor gives the base class the session token, server
 * URL and agreement settings from Constant, and reads the page URL and query data from the Intent
 * extras "loadUrl" and "data". Handlers that receive a status code forward it to the JSInterface,
 * while switchAccount and realNameAuthComplete close the Activity.
 */
package com.torrevan.plugin.antiaddiction.util;

import android.app.Activity;
import android.text.TextUtils;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.view.RealNameActivity;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class JSBridge extends JSBridgeBase {
    private RealNameActivity mActivity;
    private DWebView mDWebView;
    private String mLoadUrlStr;
    private String params;
    private JSBridgeBase.JSInterface jsInterface ;

    public JSBridge(Activity activity, DWebView dWebView, JSInterface jsInterface, String userId, String realNameStatus) {
        super(activity, Constant.USER_TOKEN, Constant.SERVER_URL, userId, realNameStatus,Constant.gameConventionUrl,
                Constant.childRuleUrl,Constant.privacyAgreementUrl,Constant.userAgreementUrl,Constant.userMobile, Constant.isShowLogo);

        // The cast requires a RealNameActivity; any other Activity throws ClassCastException here.
        this.mActivity = (RealNameActivity) activity;
        this.mDWebView = dWebView;
        this.mLoadUrlStr = activity.getIntent().getStringExtra("loadUrl");
        this.params = activity.getIntent().getStringExtra("data");
        this.jsInterface = jsInterface;
    }


    @Override
    public void bottomButtonCall(String msg) {
    }

    /**
     * 刷新webview
     */
    public String refreshWebView() throws JSONException {
        if (!TextUtils.isEmpty(mLoadUrlStr)) {
            // Without a "data" extra the page reloads at the bare URL; with one, "?" and the data
            // are appended as given. Nothing loads when "loadUrl" is empty.
            String url = !TextUtils.isEmpty(params) ? mLoadUrlStr + "?" + params : mLoadUrlStr;
            mDWebView.loadUrl(url);
        }
        return returnString("refreshWebView");
    }


    /**
     * token过期
     */
    public String tokenInvalid(String msg) throws JSONException {
        // msg must be JSON with a numeric statusCode; a missing key throws JSONException and a
        // non-numeric value throws NumberFormatException.
        JSONObject object = new JSONObject(msg);
        String statusCode = object.getString("statusCode");
        jsInterface.updataNoticeView(Integer.parseInt(statusCode));
        return returnString("tokenExpired");
    }

    /**
     * 切换账号，重新登录
     */
    public String switchAccount() throws JSONException {
        if (mActivity != null) {
            // Reports state 206 with the localized login_invalid text to the registered callback
            // before closing the page.
            AntiAddictionManager.getInstance().getAntiCallback()
                    .state(206, GetResUtils.getString(mActivity, "login_invalid"));
            mActivity.finish();
        }
        return returnString("switchAccount");
    }

    /**
     * 设置前进/后退按钮
     */
    public String backForwardButtonSetting(String msg) throws JSONException {
        JSONObject object = new JSONObject(msg);
        String statusCode = object.getString("statusCode");
        jsInterface.updataNoticeView(Integer.parseInt(statusCode));
        return returnString("settingBackForwardButton");
    }

    /**
     * 完成实名认证
     */
    public String realNameAuthComplete() throws JSONException {
        if (mActivity != null){
            // Posted to the UI thread, so it may run after finish(); it passes Constant.CONTEXT
            // rather than this Activity to the new query.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AddictionTimerUtils.hideFloatTip();//隐藏悬浮窗
                    AntiAddictionManager.getInstance().queryRealNameInfo(Constant.CONTEXT);//重新查询实名信息，等待中的回调得到结果
                }
            });
            mActivity.finish();
        }
        return returnString("realNameAuthComplete");
    }
}
