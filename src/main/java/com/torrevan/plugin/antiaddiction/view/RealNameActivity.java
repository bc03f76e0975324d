/*
 * Full-screen web page for real-name entry. onCreate matches the game's orientation, turns on
 * JavaScript and registers a JSBridge built with the user id and real-name state from Constant. It
 * then loads the address passed in the loadUrl intent extra.
 */
package com.torrevan.plugin.antiaddiction.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.JSInterfaceActivity;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.JSBridge;

import wendu.dsbridge.DWebView;

/**
 * 实名认证页：加载 loadUrl（实名认证 H5），页面经 JSBridge 调用 SDK；认证完成后 JSBridge 重新查询实名信息
 */
public class RealNameActivity extends JSInterfaceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 与游戏同向（Constant.gameScreenOrientation 为 Configuration 的方向值）
        if (Constant.gameScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (Constant.gameScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        setContentView(GetResUtils.getLayoutId(this, "antiaddiction_realname"));
        DWebView webView = (DWebView) findViewById(GetResUtils.getId(this, "realname_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is added with no namespace before loadUrl, so it is in place before the
        // page's scripts run.
        webView.addJavascriptObject(new JSBridge(this, webView, this, Constant.USERID, Constant.REAL_NAME_STATE), null);
        String url = getIntent().getStringExtra("loadUrl");
        // A missing or empty loadUrl extra shows the layout without loading any page.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
