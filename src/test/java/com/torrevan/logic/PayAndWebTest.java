/*
 * Drives the SDK's pay, account-centre, service and agreement pages as Unity would, by calling
 * GameMainActivity methods through AppHost and answering from the page side with AppHost.web. A
 * pay that gets an order opens WebManagerCenterActivity on the server's /h5/pay page and ends with
 * one message to the game, checked in AppHost.unity, the list of messages sent to Unity. Tests
 * boot first and log in as a tourist before a pay can go through. The server's charge real-name
 * switch is set off before each test and restored after it, so pays here need no real name.
 */
package com.torrevan.logic;

import android.app.Activity;
import android.net.Uri;

import com.soldetix.supersdk.CSSuperSDKSDK;
import com.torrevan.baselib.view.captcha.view.ServiceUrlActivity;
import com.torrevan.logic.configs.GameConfig;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import standin.AppHost;
import standin.server.AntiAddictionRoutes;
import standin.server.PayRoutes;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayAndWebTest {
    /**
     * The exact lines Unity receives when a pay ends, 11 with "pay fail" and 10 with "pay
     * success"; tests compare whole strings, so any change in key order or spacing breaks them.
     */
    private static final String PAY_FAIL = "GameManager.OnAndroidCallFunc {\"args\":\"pay fail\",\"code\":11}";
    private static final String PAY_SUCCESS = "GameManager.OnAndroidCallFunc {\"args\":\"pay success\",\"code\":10}";
    private Activity main;

    /** The tourist pays here: the server's real name for pays is off (on again after). */
    @Before
    public void boot() throws Exception {
        // The config is cleared first so a token or user left by an earlier test cannot let a pay
        // or login check pass.
        GameConfig.clearConfig();
        AntiAddictionRoutes.limit("openChargeRealName", "false");
        main = AppHost.bootAgreed();
    }

    @After
    public void chargeRealNameOn() throws Exception {
        AntiAddictionRoutes.limit("openChargeRealName", "true");
    }

    private void login() throws Exception {
        AppHost.loginAsTourist();
    }

    /**
     * The order has a fixed price of 600, and the order id is spliced into the JSON unescaped, so
     * it must not contain quotes or backslashes.
     */
    private static void pay(String order) throws Exception {
        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.paySDK", new String[]{"{\"orderID\":\"" + order
                + "\",\"price\":600,\"productName\":\"60钻石\",\"productDesc\":\"钻石\",\"roleId\":\"r1\",\"roleName\":\"勇者\",\"serverId\":\"1\",\"serverName\":\"一区\"}"});
    }

    private static DWebView web(String id) {
        return (DWebView) AppHost.find(id);
    }

    /**
     * Asks the open page's native bridge synchronously for SDK info, as the page script would, and
     * returns one key of the reply's content object; optString yields an empty string for a
     * missing key, so a missing value fails the equality check instead of throwing.
     */
    private static String sdkInfo(DWebView web, String key) throws Exception {
        String info = web.call("webCallNativeSyn", "{\"method\":\"getSDKInfo\",\"platform\":\"3\"}", null);
        return new JSONObject(info).getJSONObject("content").optString(key);
    }

    @Test
    public void payEndsInTheOrdersStateOnTheServer() throws Exception {
        login();
        pay("CP-1");
        assertTrue(AppHost.top() instanceof WebManagerCenterActivity);
        // The server gives the order its own id, so only the URL prefix is fixed; a later test
        // reads that id back out of the URL.
        assertTrue(web("web_manager_webview").getUrl().startsWith(AppHost.server.baseUrl + "/h5/pay?orderId="));
        assertEquals(1, PayRoutes.page());
        // CP-1 is never marked paid, so its page reports failure and closes; the last message is
        // checked because earlier login messages stay in the list.
        assertEquals(PAY_FAIL, AppHost.unity.get(AppHost.unity.size() - 1));
        assertFalse(AppHost.top() instanceof WebManagerCenterActivity);

        pay("CP-2");
        // Marking CP-2 paid on the server before its page reports turns the same flow into
        // success, and the page count reaches 2, one per pay.
        PayRoutes.paid("CP-2");
        assertEquals(2, PayRoutes.page());
        assertEquals(PAY_SUCCESS, AppHost.unity.get(AppHost.unity.size() - 1));
    }

    @Test
    public void aFinishWithoutResultFailsThePayAndAPaidOrderIsReportedOnce() throws Exception {
        login();
        pay("CP-6");
        // The page finishes with no result payload, which the SDK treats as a failed pay and
        // closes the page.
        AppHost.web("zfFinishNotify", null);
        assertEquals(PAY_FAIL, AppHost.unity.get(AppHost.unity.size() - 1));
        assertFalse(AppHost.top() instanceof WebManagerCenterActivity);

        // the page polls the order; three queries are on their way when it is paid
        pay("CP-7");
        // payPolling needs the server's order id, which only the pay page URL carries, beside the
        // game's own id CP-7.
        String orderId = Uri.parse(web("web_manager_webview").getUrl()).getQueryParameter("orderId");
        AppHost.web("payPolling", "{\"zfMn\":600,\"amountType\":\"CNY\",\"gameZfId\":\"CP-7\",\"zfId\":\"" + orderId
                + "\",\"channelZfId\":\"\",\"buyProductId\":\"60钻石\",\"method\":\"wx\",\"coupon\":\"0\"}");
        PayRoutes.paid("CP-7");
        AppHost.pass(9);
        // one recharge report (the analytics keep it until the game's agreement starts them)
        assertEquals(1, ShadowLog.getLogs().stream().filter(l -> l.msg.equals("doCustomizeEvent kept recharge until init")).count());
    }

    @Test
    public void payWithoutLoginShowsTheTipAndFailsOnAnExpiredTokenOrWhenThePlayerLeaves() throws Exception {
        pay("CP-3");
        assertEquals("请先登录后再支付", ShadowToast.getTextOfLatestToast());
        assertFalse(AppHost.top() instanceof WebManagerCenterActivity);

        // the server no longer knows the token: no order, the pay fails
        login();
        // Replacing the token after login makes the order request fail, so no pay page opens and a
        // fail message goes to Unity.
        GameConfig.userToken = "expired";
        pay("CP-4");
        assertFalse(AppHost.top() instanceof WebManagerCenterActivity);
        assertTrue(AppHost.unity.contains(PAY_FAIL));

        // the player leaves the pay page before it reports
        AppHost.unity.clear();
        // logged in again with the saved account
        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.loingSDK", new String[0]);
        AppHost.pass(2);
        // The anti-addiction notice after the saved-account login is put off with addction_later
        // before paying again.
        AppHost.tap("addction_later");
        pay("CP-5");
        AppHost.back();
        // The list was cleared before that login, so the frequency counts only CP-5's result:
        // leaving the page must report failure exactly once.
        assertEquals(1, Collections.frequency(AppHost.unity, PAY_FAIL));
    }

    @Test
    public void accountCentreAndServicePagesOpen() throws Exception {
        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.showAccountCenter", new String[0]);
        // The account centre refuses with a toast until a player is logged in.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login();
        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.showAccountCenter", new String[0]);
        assertTrue(AppHost.top() instanceof WebManagerCenterActivity);
        assertEquals(AppHost.server.baseUrl + "/page/center", web("web_manager_webview").getUrl());
        // The page must see the same token the SDK holds after login.
        assertEquals(GameConfig.userToken, sdkInfo(web("web_manager_webview"), "token"));
        AppHost.back();

        // The service centre takes a JSON argument; an empty object is enough, and the page both
        // loads and reports the server's /page/service address.
        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.showServiceCenter", new String[]{"{}"});
        assertTrue(AppHost.top() instanceof ServiceUrlActivity);
        String service = AppHost.server.baseUrl + "/page/service";
        assertEquals(service, web("service_url_webview").getUrl());
        assertEquals(service, sdkInfo(web("service_url_webview"), "customerServiceUrl"));
    }

    @Test
    public void aPageKeepsTheBackKeyWhileItsStatusIsNotZero() throws Exception {
        login();
        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.showAccountCenter", new String[0]);
        // A non-zero statusCode lets the page keep the back key, so back leaves the centre open;
        // statusCode 0 hands it back and the next back closes it.
        AppHost.web("backForwardButtonSetting", "{\"statusCode\":\"1\"}");
        AppHost.back();
        assertTrue(AppHost.top() instanceof WebManagerCenterActivity);
        AppHost.web("backForwardButtonSetting", "{\"statusCode\":\"0\"}");
        AppHost.back();
        assertFalse(AppHost.top() instanceof WebManagerCenterActivity);
    }

    @Test
    public void userAgreementFromUnityOpensTheAgreementsPageThePlayerCanClose() throws Exception {
        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.showUserAgreementSDK", new String[0]);
        assertEquals(AppHost.server.baseUrl + "/page/user", web("web_manager_webview").getUrl());
        AppHost.web("closeWebView", null);
        assertFalse(AppHost.top() instanceof WebManagerCenterActivity);
    }

    @Test
    public void webViewClosedFromItsPageCallsBack() throws Exception {
        // The AtomicInteger counts close callbacks because a lambda can't change a local int;
        // settle runs pending work first so the zero check isn't merely early.
        AtomicInteger closed = new AtomicInteger();
        CSSuperSDKSDK.getInstance().showWebViewWithUrl(main, AppHost.server.baseUrl + "/page/user", closed::incrementAndGet);
        AppHost.settle();
        assertEquals(0, closed.get());
        AppHost.web("closeWebView", null);
        assertFalse(AppHost.top() instanceof WebManagerCenterActivity);
        // The callback runs exactly once, and only when the page closes itself.
        assertEquals(1, closed.get());
    }
}
