/*
 * Receives the captcha page's result through a JavaScript interface method. WebView calls such
 * methods on a background thread, so the work is moved to the activity's UI thread. There the
 * method copies ret, ticket and randstr from the JSON into a map, passes the map with code 1 to
 * the callback kept by CaptchaLimitingManager, and closes the activity.
 */
package com.torrevan.baselib.view.captcha.util;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Description ：验证码页面（assets/cindex.html）的 JS 接口 JsToAndroidUtil
 */
public class CaptchaJsBridge {
    private Activity activity;

    public CaptchaJsBridge(Activity activity, WebView webView) {
        this.activity = activity;
    }

    /**
     * 页面回传验证结果 {"ret": 0 通过 / 2 用户关闭, "ticket", "randstr"}，在主线程交给请求方并关闭页面
     */
    @JavascriptInterface
    public void onCaptchaResult(final String result) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                try {
                    JSONObject json = new JSONObject(result);
                    for (String key : new String[]{"ret", "ticket", "randstr"}) {
                        // A key missing from the JSON is still put into the map, using the value
                        // optString returns by default.
                        map.put(key, json.optString(key));
                    }
                } catch (JSONException e) {
                    // If the JSON cannot be parsed, the map stays empty, but the callback still
                    // fires and the page still closes.
                    LogUtils.e(e);
                }
                CaptchaLimitingManager.getInstance().getJSAndrCallBack().result(1, map);
                activity.finish();
            }
        });
    }
}
