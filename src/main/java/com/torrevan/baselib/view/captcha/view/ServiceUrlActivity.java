/*
 * Shows the service center page in a DWebView. It uses SERVER_URL, or DEFAULTSERVERURL when
 * SERVER_URL is empty, records the chosen address on the intent, registers ServiceUrlJsBridge with
 * a null namespace, and then loads the page.
 */
package com.torrevan.baselib.view.captcha.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.JSInterfaceActivity;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.baselib.view.captcha.util.ServiceUrlJsBridge;

import wendu.dsbridge.DWebView;

/**
 * Description ：服务中心页面，加载 ConstantUtils.SERVER_URL（未设置时为默认地址），页面经 ServiceUrlJsBridge 调用 SDK
 */
public class ServiceUrlActivity extends JSInterfaceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GetResUtils.getLayoutId(this, "edf_service_url_layout"));
        DWebView webView = (DWebView) findViewById(GetResUtils.getId(this, "service_url_webview"));
        // The page scripts and the bridge calls only work with JavaScript enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        String url = TextUtils.isEmpty(ConstantUtils.SERVER_URL) ? ConstantUtils.DEFAULTSERVERURL : ConstantUtils.SERVER_URL;
        // ServiceUrlJsBridge 刷新页面时读取 loadUrl
        getIntent().putExtra("loadUrl", url);
        // The bridge is registered before loadUrl, so its methods exist when the page's scripts
        // first run.
        webView.addJavascriptObject(new ServiceUrlJsBridge(this, webView, this), null);
        webView.loadUrl(url);
    }
}
