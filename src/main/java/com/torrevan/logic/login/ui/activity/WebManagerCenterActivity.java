/*
 * Hosts a DWebView that loads the address passed in the launch intent and exposes a JSbridge
 * object to the page. Intent extras decide what happens on exit: isPay reports an unconfirmed
 * payment when the user backs out, and isGameOpen notifies the SDK manager once the activity is
 * really finishing.
 */
package com.torrevan.logic.login.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.JSInterfaceActivity;
import com.torrevan.logic.manager.impl.EdfSDKManager;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.JSbridge;
import com.torrevan.logic.pay.PayPollingHandler;

import java.util.Locale;

import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * 网页中心：用户中心、客服、H5 支付（isPay）和游戏打开的网页（isGameOpen），页面经 JSbridge 调用 SDK
 */
public class WebManagerCenterActivity extends JSInterfaceActivity {

    private DWebView webView;
    private JSbridge jsbridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GetResUtils.getLayoutId(this, "edf_web_manager_center"));
        webView = findViewById(GetResUtils.getId(this, "web_manager_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        jsbridge = new JSbridge(this, webView, this, Locale.getDefault().getLanguage(), new PayPollingHandler(this));
        webView.addJavascriptObject(jsbridge, null);
        // 与 JSbridge.refreshWebView 相同：data 作为参数接在地址后
        String url = getIntent().getStringExtra("loadUrl");
        String data = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(url)) {
            // Example: a url of "/a" with data "x=1" loads "/a?x=1". Empty data loads the url
            // unchanged, and an empty url loads nothing.
            webView.loadUrl(TextUtils.isEmpty(data) ? url : url + "?" + data);
        }
    }

    /**
     * 把状态变更（如绑定手机结果）交给页面等待中的异步调用
     */
    public void notifyWeb(JSONObject obj) {
        try {
            // Any exception is logged and swallowed, so callers never see a failed notification.
            jsbridge.returnString("notifyWeb", obj);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public void onBottomButtonCall(String type) {
        LogUtils.d("uiPageAppear " + type);
    }

    public void setLastClickTime(long time) {
        LogUtils.d("lastClickTime " + time);
    }

    /**
     * 支付页未等页面通知结果就返回时，支付结果待确认
     */
    @Override
    public void onBackPressed() {
        // Back first walks through the web history. The pay check runs and the activity closes
        // only when the first page is reached.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if (getIntent().getBooleanExtra("isPay", false)) {
            // Runs before super.onBackPressed, so the pay callback fires while the activity is
            // still open.
            PayManager.getInstance().payCallbackHandler(this, 0);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing separates a real close from a destroy caused by a configuration change, so
        // the manager is notified only when the page is actually closing.
        if (isFinishing() && getIntent().getBooleanExtra("isGameOpen", false)) {
            EdfSDKManager.getInstance().closeWebViewSuccess();
        }
    }
}
