/*
 * Shows the captcha inside a WebView. onCreate inflates the layout by resource name, configures
 * the WebView and registers a CaptchaJsBridge under the name "JsToAndroidUtil" so page script can
 * call back. It then loads the bundled cindex.html asset after swapping its placeholder for the
 * app id from CaptchaLimitingManager. If the asset is missing or lacks the placeholder, or if no
 * app id is set, the activity finishes without loading anything. The back key is swallowed, so the
 * page can only be left through the bridge or a finish call.
 */
package com.torrevan.baselib.view.captcha.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.CaptchaJsBridge;

/**
 * Description ：腾讯验证码页面
 */

public class CaptchaWebActivity extends AppCompatActivity {

    private Activity activity;
    private WebView webView;
    private CaptchaJsBridge jsBridge = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On every API level except 26, the screen follows the orientation of the activity
        // underneath.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }

        setContentView(GetResUtils.getLayoutId(this, "captcha_tencent"));
        activity = this;
        webView = (WebView) findViewById(GetResUtils.getId(this, "captcha_tencent_webview"));
        initWebSettings();

        String html = getCaptchaHtml();
        if (TextUtils.isEmpty(html)) {
            finish();
            return;
        }

        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置 WebView 是否运行执行javascript脚本，默认是false

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The later setCacheMode(LOAD_NO_CACHE) call replaces this mode, so the page is never
        // served from cache.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //解决图片不显示
        webSettings.setLoadsImagesAutomatically(true);
        //解决中文乱码
        webSettings.setDefaultTextEncodingName("utf-8");

        // 禁用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Color 0 is fully transparent, so the page's own background shows through.
        webView.setBackgroundColor(0);
        jsBridge = new CaptchaJsBridge(activity, webView);
        // Added before the HTML loads in onCreate, because an interface added to a WebView only
        // becomes visible to script on the next page load.
        webView.addJavascriptInterface(jsBridge, "JsToAndroidUtil");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes back, so it never reaches the default handler that would finish
        // the activity.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns "" in each failure case, and onCreate treats that as the signal to finish.
     */
    private String getCaptchaHtml() {
        String html = "";
        String content = AndroidSystemUtils.getAssetFileToString(activity, "cindex.html");

        if (TextUtils.isEmpty(content)) {
            return html;
        }

        if (!content.contains("$appid$")) {
            return html;
        }

        if (TextUtils.isEmpty(CaptchaLimitingManager.getInstance().getCaptchaAppId())) {
            finish();
            return html;
        }

        // String.replace substitutes every occurrence of the placeholder, not only the first.
        html = content.replace("$appid$", CaptchaLimitingManager.getInstance().getCaptchaAppId());

        return html;
    }

}
