/*
 * Boots the app under Robolectric with the server's limits lowered, then drives login, the
 * real-name page and payment through AppHost. Each test checks what the game hears by counting the
 * "unity> " lines that AppHost records. Every test registers a fresh account name from the shared
 * serial counter. After each test, stopTimer clears the anti-addiction manager, so its timer does
 * not keep reporting into the next boot. Play time moves on by idling the main looper a minute at
 * a time, one reporting interval.
 */
package com.torrevan.plugin.antiaddiction;

import android.os.Looper;
import android.webkit.WebView;

import com.torrevan.logic.configs.GameConfig;
import com.torrevan.plugin.antiaddiction.view.RealNameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import standin.AppHost;
import standin.server.AntiAddictionRoutes;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real name and anti-addiction through the game's login: the notice, the real-name page, the timer. */
@RunWith(RobolectricTestRunner.class)
public class RealNameLoginTest {
    /**
     * Passed to the page as the adult's ID, and the first and last tests expect it to be accepted.
     */
    private static final String ADULT_ID = "110101199001011234";
    /** Accounts are new to the server in each test: it runs once for the whole process. */
    private static int serial = (int) (System.currentTimeMillis() % 100000);

    /** The server's limits low (a report a minute, minors a minute a day, their hours away from now), then the game starts. */
    @Before
    public void boot() throws Exception {
        // The minors' hours start two hours from now, wrapping past midnight: at 23 they are
        // "1-2". The current hour is never inside them, so only the one-minute daily limit can
        // stop a minor.
        int hour = LocalTime.now().getHour();
        AntiAddictionRoutes.config.put("reportingInterval", 60).put("minorLimitGameTime", 60)
                .put("minorAntiAddictionTime", (hour + 2) % 24 + "-" + (hour + 3) % 24);
        AppHost.bootAgreed();
    }

    @After
    public void stopTimer() {
        // Without this, the timer started at login would still be reporting when the next test
        // boots.
        AntiAddictionManager.getInstance().clear(null);
    }

    /** Messages to the game with the code whose arguments hold the given JSON text. */
    private static long unity(String args, int code) {
        // Backslashes are dropped because the arguments arrive as escaped JSON inside the message.
        // With args "", every message ending in "code":N} counts.
        return AppHost.unity.stream().filter(m -> m.replace("\\", "").contains(args) && m.endsWith("\"code\":" + code + "}")).count();
    }

    /** The real-name result of the logged-in adult. */
    private static String adult() {
        // Reads GameConfig.userId, so it must be called after a login has set it.
        return "{\"age\":36,\"realNameId\":\"RN" + GameConfig.userId + "\",\"realNameStatus\":1}";
    }

    private static void login() throws Exception {
        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.loingSDK", new String[0]);
    }

    /** A new player registers and enters the game: the anti-addiction notice shows. */
    private static void newAccount() throws Exception {
        login();
        AppHost.tap("edf_login_tail_privacy_check");
        AppHost.tap("account_go_register");
        // Pre-increment gives every call a name the server has not seen before.
        AppHost.type("sign_up_account_input", "realname" + ++serial);
        AppHost.type("sign_up_password_input", "secret01");
        AppHost.type("sign_up_confirm_psd_input", "secret01");
        AppHost.tap("sign_up_confirm");
        AppHost.tap("common_state_enter");
    }

    /** The player logs out and in again from the saved accounts. */
    private static void loginAgain() throws Exception {
        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.logoutSDK", new String[0]);
        login();
        AppHost.tap("history_item");
    }

    private static void play() throws Exception {
        // Sixty seconds equals the reportingInterval set in boot, so each call should produce one
        // report; settle then lets its request finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        AppHost.settle();
    }

    private static boolean dialogShown() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing());
    }

    @Test
    public void aPlayerWithoutRealNameVerifiesFromTheNoticeThenLogsInAsAnAdultAndPlays() throws Exception {
        newAccount();
        AppHost.tap("addction_now");
        assertTrue(AppHost.top() instanceof RealNameActivity);
        // No code 4 message goes out before the real name is verified.
        assertEquals(0, unity("", 4));
        assertEquals("实名认证成功", AntiAddictionRoutes.page("张三", ADULT_ID));
        assertEquals(1, unity("", 4));
        assertEquals(1, unity(adult(), 1002));

        loginAgain();
        // The adult gets no dialog even after two minutes, which is past the minor's one-minute
        // limit.
        assertFalse(dialogShown());
        play();
        play();
        assertFalse(dialogShown());
        // The count is 2, one from the page and one from the second login, matching the two adult
        // results below.
        assertEquals(2, unity("", 4));
        assertEquals(2, unity(adult(), 1002));
        assertEquals(1, unity("", 8));
    }

    @Test
    public void aMinorLogsInAndTheTimersReportEndsPlayAtTheDailyLimit() throws Exception {
        newAccount();
        AppHost.tap("addction_now");
        // The ID's birth date is exactly twelve years back from today, so the server reads the age
        // as 12.
        AntiAddictionRoutes.page("李四", "110101" + LocalDate.now().minusYears(12).format(DateTimeFormatter.BASIC_ISO_DATE) + "0012");
        loginAgain();
        assertEquals(2, unity("\"age\":12,", 1002));
        assertFalse(dialogShown());
        play();
        // One minute of play uses up the minor's 60-second daily limit, so the notice's page shows
        // that time is used up.
        assertTrue(shadowOf((WebView) AppHost.find("addction_content")).getLastLoadDataWithBaseURL().data.contains("时长已用完"));
        AppHost.tap("addction_switchAccount");
        assertEquals(2, unity("", 8));
    }

    @Test
    public void payIsHeldWithoutRealNameAndOverAMinorsLimitAndFailsToTheGame() throws Exception {
        String pay = "{\"orderID\":\"CP-RN\",\"price\":9900,\"productName\":\"990钻石\",\"roleId\":\"r1\",\"serverId\":\"1\"}";
        newAccount();
        AppHost.tap("addction_later");
        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.paySDK", new String[]{pay});
        // Paying before verification is held, and the game hears one pay failure.
        assertTrue(shadowOf((WebView) AppHost.find("addction_content_web")).getLastLoadDataWithBaseURL().data.contains("未实名的账号不能充值"));
        assertEquals(1, unity("pay fail", 11));
        AppHost.tap("addction_now");
        AntiAddictionRoutes.page("李四", "110101" + LocalDate.now().minusYears(12).format(DateTimeFormatter.BASIC_ISO_DATE) + "0012");
        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.paySDK", new String[]{pay});
        // Once the account is verified as 12, the same order goes over a minor's single-payment
        // limit.
        assertTrue(shadowOf((WebView) AppHost.find("pay_tips_content_webview")).getLastLoadDataWithBaseURL().data.contains("单次充值不能超过50元"));
        AppHost.tap("pay_tips_all_btn");
        // Closing the tips is the second pay failure the game hears.
        assertEquals(2, unity("pay fail", 11));
    }

    @Test
    public void aPlayerWhoPlayedOnVerifiesFromTheAccountCentreAndTheGameHearsIt() throws Exception {
        newAccount();
        AppHost.tap("addction_later");
        // Choosing later sends the unverified result, with age 0 and status 0.
        assertEquals(1, unity("{\"age\":0,\"realNameStatus\":0}", 1002));
        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.showAccountCenter", new String[0]);
        ((DWebView) AppHost.find("web_manager_webview")).call("webCallNativeSyn", "{\"method\":\"gotoAuthRealNameAuth\",\"platform\":\"3\"}", null);
        // Lets the bridge call open the real-name page before the page is filled in.
        AppHost.settle();
        assertEquals("实名认证成功", AntiAddictionRoutes.page("张三", ADULT_ID));
        assertEquals(1, unity(adult(), 1002));
    }
}
