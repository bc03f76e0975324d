/*
 * Exercises the base library after a boot with the agreement stored. It covers the
 * verification-code request and its success, error-tip, rate-limit and captcha paths, the
 * encrypted account store, reading SIM data, and the limiting page's help link into the service
 * page and its JavaScript bridge. sendCode queues a request whose callbacks append to results, and
 * AppHost.settle runs the queued work, so each assertion on results follows a settle.
 */
package com.torrevan.baselib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrevan.baselib.data.MRequestBase;
import com.torrevan.baselib.encrypt.SE;
import com.torrevan.baselib.https.base.HttpManger;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SimInfoUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.CaptchaJsBridge;
import com.torrevan.baselib.view.captcha.view.CaptchaWebActivity;
import com.torrevan.baselib.view.captcha.view.LimitingTipsActivity;
import com.torrevan.baselib.view.captcha.view.ServiceUrlActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.AppHost;
import standin.server.EdfRoutes;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseLibTest {
    private Activity main;
    /**
     * A synchronized list, so callback appends and test reads do not race if they run on different
     * threads.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void boot() throws Exception {
        main = AppHost.bootAgreed();
    }

    /** Asks the server for a verification code as LoginRequests.sendVerifyCode does; AppHost.settle runs it. */
    private void sendCode(String phone) throws Exception {
        // The body is MRequestBase's fields as serialized by Gson, with type LOGIN and the mobile
        // number added.
        String body = new JSONObject(new Gson().toJson(new MRequestBase())).put("type", "LOGIN").put("mobile", phone).toString();
        HttpManger.request(main, new Request.Builder().setUrl("https://api-main.example/login/verifyCode/send?").setContext(main)
                .setParams(body).setRequestType(Request.RequestType.POST).builder(), new GsonCallback<ResultBean>() {
            @Override
            public void onFinish(ResultBean result) {
                results.add("finish " + result.getCode());
            }

            @Override
            public void onFailure(ResultBean result) {
                results.add("failure " + result.getCode());
                // Shows the tip built from the api_server_error text, the code in parentheses and
                // the server message; tests read it from the latest toast.
                ErrorTipsUtils.showErrorTips(main, GetResUtils.getString(main, "api_server_error"), result.getCode(), result.getMsg());
            }
        });
    }

    @Test
    public void aRequestSucceedsAndARefusedOneShowsErrorTips() throws Exception {
        // A valid number finishes with code 200.
        sendCode("13800000001");
        AppHost.settle();
        // "12345" is refused with 400. The failure callback records it, and its tip reads
        // "服务器错误(400) 手机号格式不正确".
        sendCode("12345");
        AppHost.settle();
        assertEquals("[finish 200, failure 400]", results.toString());
        assertEquals("服务器错误(400) 手机号格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tooManyRequestsOpenTheLimitingPageWhoseReconnectResends() throws Exception {
        // Four requests in a row with different numbers; the fourth one trips the rate limit.
        for (int i = 0; i < 4; i++) {
            sendCode("1380000010" + i);
        }
        AppHost.settle();
        assertTrue(AppHost.top() instanceof LimitingTipsActivity);
        // Only three callbacks have run, because the fourth request is held by the limiting page
        // rather than failed.
        assertEquals(3, results.size());
        assertEquals("请求过于频繁，请稍后再试", ((TextView) AppHost.find("limiting_tips_warning_tips")).getText().toString());
        // After five seconds of looper time, the reconnect button shows its reconnect text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("重新连接", ((TextView) AppHost.find("limiting_tips_reconnect")).getText().toString());
        Thread.sleep(1000);
        AppHost.tap("limiting_tips_reconnect");
        // Reconnect resends the held request, which now finishes, and the page closes back to the
        // main activity.
        assertEquals("[finish 200, finish 200, finish 200, finish 200]", results.toString());
        assertEquals(main, AppHost.top());
    }

    @Test
    public void captchaResultResendsWithTheTicketOrFailsWhenClosed() throws Exception {
        // With a captcha app id set, the second request for the same number gets a captcha page
        // instead of an answer.
        CaptchaLimitingManager.getInstance().setCaptchaAppId("2090000001");
        sendCode("13800000201");
        AppHost.settle();
        sendCode("13800000201");
        AppHost.settle();
        assertTrue(AppHost.top() instanceof CaptchaWebActivity);
        WebView page = (WebView) AppHost.find("captcha_tencent_webview");
        // The page HTML is loaded with the app id written into it.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("appid: \"2090000001\""));
        // Completing the captcha resends the held request, and it finishes with 200.
        EdfRoutes.captcha();
        assertEquals("[finish 200, finish 200]", results.toString());

        sendCode("13800000201");
        AppHost.settle();
        page = (WebView) AppHost.find("captcha_tencent_webview");
        ((CaptchaJsBridge) shadowOf(page).getJavascriptInterface("JsToAndroidUtil")).onCaptchaResult("{\"ret\":2}");
        AppHost.settle();
        assertEquals("[finish 200, finish 200, failure 6001]", results.toString());
        assertEquals(main, AppHost.top());
    }

    @Test
    public void savedAccountIsStoredEncryptedAndReadBack() {
        AccountHelper.updateAccount(main, "player01", 1001L, "token-a", 2, true, 0);
        // The same user id is saved twice, so the second call updates the row: one account
        // remains, holding token-b.
        AccountHelper.updateAccount(main, "player01", 1001L, "token-b", 2, true, 0);
        List<DBHelper.SdkAccount> accounts = AccountHelper.getDbAccountsList(main);
        assertEquals(1, accounts.size());
        assertEquals("player01", accounts.get(0).userName);
        assertEquals("token-b", AccountHelper.initAccount(main).mUserToken);
        // The raw column differs from the name and decrypts back to it through SE, so names are
        // stored encrypted in Base64.
        try (Cursor row = DBHelper.getDatabaseInstance(main).getReadableDatabase().rawQuery("select user_name from edf_sdk_account", null)) {
            row.moveToFirst();
            assertNotEquals("player01", row.getString(0));
            assertEquals("player01", SE.DO_DECRYPT_BASE64(row.getString(0)));
        }
        // Deleting by the id as a string leaves no account, so initAccount returns null.
        AccountHelper.deleteAccountMsg(main, "1001");
        assertNull(AccountHelper.initAccount(main));
    }

    @Test
    public void savedAccountsSortNewestLoginFirstAMonthApart() {
        long now = System.currentTimeMillis();
        // The last argument is the login time in milliseconds. 30 days is 2,592,000,000 ms, more
        // than an int can hold, hence the 30L.
        AccountHelper.updateAccount(main, "player01", 1001L, "token-a", 2, true, now - 30L * 24 * 3600 * 1000);
        AccountHelper.updateAccount(main, "player02", 1002L, "token-b", 2, true, now);
        List<DBHelper.SdkAccount> accounts = AccountHelper.getDbAccountsList(main);
        // SdkAccount's natural order puts the newest login first.
        Collections.sort(accounts);
        assertEquals("player02", accounts.get(0).userName);
        assertEquals("player01", accounts.get(1).userName);
    }

    @Test
    public void withThePhoneStatePermissionTheOperatorImeiAndImsiAreRead() {
        // The permission is granted and the TelephonyManager values are set before SimInfoUtils
        // reads them.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSimOperator("46000");
        shadowOf(phone).setDeviceId("861234567890123");
        shadowOf(phone).setSubscriberId("460001234567890");
        assertEquals("46000", SimInfoUtils.getSimOperater(main));
        // One SIM yields one-element lists.
        assertEquals(Collections.singletonList("861234567890123"), SimInfoUtils.getImeiList(main));
        assertEquals(Collections.singletonList("460001234567890"), SimInfoUtils.getImsiList(main));
    }

    @Test
    public void limitingErrorPageHelpOpensTheServicePageWhoseBridgeAnswers() throws Exception {
        DeviceUtils.init(main);
        // With these arguments the page shows the code 9006 in parentheses and hides its close
        // button.
        CaptchaLimitingManager.getInstance().showLimitingTipsView(main, "9006", 2, true);
        AppHost.settle();
        assertEquals("(9006)", ((TextView) AppHost.find("error_message_tv")).getText().toString());
        assertEquals(View.GONE, AppHost.top().findViewById(GetResUtils.getId(main, "limiting_tips_close")).getVisibility());
        AppHost.tap("error_message_help_tv");
        assertTrue(AppHost.top() instanceof ServiceUrlActivity);
        DWebView page = (DWebView) AppHost.find("service_url_webview");
        // The service centre from the init config.
        assertEquals(AppHost.server.baseUrl + "/page/service", shadowOf(page).getLastLoadedUrl());

        // Synchronous bridge calls return a JSON string, and getSDKInfo puts the package name
        // under content.common.
        JSONObject info = new JSONObject(page.call("webCallNativeSyn", "{\"method\":\"getSDKInfo\",\"platform\":\"3\"}", null));
        assertEquals(main.getPackageName(), info.getJSONObject("content").getJSONObject("common").getString("packageName"));
        // The asynchronous call answers by evaluating onData(...) in the page; the test pulls out
        // that call's argument.
        page.call("webCallNativeAsyn", "{\"method\":\"encrptData\",\"platform\":\"3\",\"content\":{\"sourceData\":\"你好\"}}", "onData");
        AppHost.settle();
        String js = shadowOf(page).getLastEvaluatedJavascript();
        // Wrapping the argument in brackets lets JSONArray parse the JavaScript string literal,
        // which unescapes the JSON reply inside it.
        String sealed = new JSONObject(new JSONArray("[" + js.substring("onData(".length(), js.length() - 1) + "]").getString(0))
                .getJSONObject("content").getString("encrptData");
        // Passing the encrypted text back to decrptData returns the original, so the two methods
        // round-trip.
        String opened = page.call("webCallNativeSyn", "{\"method\":\"decrptData\",\"platform\":\"3\",\"content\":{\"sourceData\":\"" + sealed + "\"}}", null);
        assertEquals("你好", new JSONObject(opened).getJSONObject("content").getString("decrptData"));

        // An unknown method returns an empty string and, after settle, shows a parse error tip
        // with code 9003.
        assertEquals("", page.call("webCallNativeSyn", "{\"method\":\"noSuchMethod\",\"platform\":\"3\"}", null));
        AppHost.settle();
        assertEquals("数据解析错误(9003) 获取用户信息失败", ShadowToast.getTextOfLatestToast());
    }
}
