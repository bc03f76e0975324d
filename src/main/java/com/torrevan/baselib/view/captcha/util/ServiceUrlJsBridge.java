/*
 * JavaScript bridge for the service-center web page in ServiceUrlActivity. The constructor passes
 * the base class the token, server URL, user id and agreement URLs from ConstantUtils as they
 * stand at that moment. It then keeps the activity, the web view, the callback and the "loadUrl"
 * and "data" extras of the launching intent. Page calls map to methods that forward a status code
 * to JSInterface, finish the activity, or reload the page, and each replies through returnString
 * with the call's name.
 */
package com.torrevan.baselib.view.captcha.util;

import android.app.Activity;
import android.text.TextUtils;

import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.baselib.view.captcha.view.ServiceUrlActivity;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class ServiceUrlJsBridge extends JSBridgeBase {

    private ServiceUrlActivity activity;
    private DWebView webView;
    private String data;
    private String loadUrl;
    private JSInterface jsInterface;

    public ServiceUrlJsBridge(Activity activityParent, DWebView webView, JSInterface jsInterface) {
        super(activityParent,ConstantUtils.USER_TOKEN,ConstantUtils.SERVER_URL,String.valueOf(ConstantUtils.USER_ID),
                ConstantUtils.gameConventionUrl,ConstantUtils.childRuleUrl,ConstantUtils.privacyAgreementUrl,
                ConstantUtils.userAgreementUrl,"",ConstantUtils.isShowLogo);
        initData(activityParent, webView, jsInterface);
    }

    private void initData(Activity activityParent, DWebView webView, JSInterface jsInterface) {
        // The cast throws ClassCastException for any parent other than ServiceUrlActivity.
        activity = (ServiceUrlActivity) activityParent;
        this.webView = webView;
        this.loadUrl = activityParent.getIntent().getStringExtra("loadUrl");
        this.data = activityParent.getIntent().getStringExtra("data");
        this.jsInterface = jsInterface;
    }

    /**
     * token过期时根据statusCode更新公告界面
     *
     * @return 返回字符串
     * @throws JSONException
     */
    public String onTokenExpired(String data) throws JSONException {
        // data must be JSON with a statusCode string such as "1101". A missing key throws
        // JSONException, and a non-numeric value throws NumberFormatException.
        JSONObject jsonObject = new JSONObject(data);
        String statusCode = jsonObject.getString("statusCode");
        jsInterface.updataNoticeView(Integer.parseInt(statusCode));
        return returnString("tokenExpired");
    }


    /**
     * 切换账号时关闭当前页面
     *
     * @return 返回字符串
     * @throws JSONException
     */
    public String onSwitchAccount() throws JSONException {
        // With a null activity nothing is closed, but the page still gets its reply.
        if (activity != null) {
            activity.finish();
        }
        return returnString("switchAccount");
    }

    /**
     * 底部按钮回调，此处不处理
     *
     * @param data 传入结果
     */
    @Override
    public void bottomButtonCall(String data) {


    }

    /**
     * 实现js刷新界面
     */
    public String onRefreshWebView() throws JSONException {
        // With no loadUrl extra nothing is reloaded. Example: loadUrl "page" and data "a=1" give
        // "page?a=1"; with empty data, loadUrl is reloaded as it is.
        if (!TextUtils.isEmpty(loadUrl)) {
            String url = loadUrl;
            if (!TextUtils.isEmpty(data)) {
                url = loadUrl + "?" + data;
            }
            webView.loadUrl(url);
        }
        return returnString("refreshWebView");
    }

    /**
     * 实现js控制android返回键
     *
     * @return 返回字符串
     * @throws JSONException
     */
    public String onSettingBackForward(String data) throws JSONException {

        // Same parsing and forwarding as onTokenExpired, with the same exceptions; only the reply
        // name differs.
        JSONObject jsonObject = new JSONObject(data);
        String statusCode = jsonObject.getString("statusCode");
        jsInterface.updataNoticeView(Integer.parseInt(statusCode));
        return returnString("settingBackForwardButton");
    }

}
