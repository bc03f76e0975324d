/*
 * Exercises AntiAddictionManager directly: init with the server's limits, antiStart as a login
 * does, then timed play reports, dialogs and real-name queries. Every callback code is appended to
 * codes, so each test ends by comparing the whole ordered list. AntiAddictionRoutes plays the
 * server's config, sign-in records, identity checks and real-name page. The game callback is set
 * after init, and the @After clear ends each test's session on the manager.
 */
package com.torrevan.plugin.antiaddiction;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torrevan.plugin.antiaddiction.bean.InitBean;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;
import com.torrevan.plugin.antiaddiction.view.RealNameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import standin.AppHost;
import standin.server.AntiAddictionRoutes;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    /**
     * The middle eight digits hold a birth date, the same layout the minor test builds from
     * today's date minus twelve years.
     */
    private static final String ADULT_ID = "110101199001011234";
    private final AntiAddictionManager anti = AntiAddictionManager.getInstance();
    /**
     * Codes in arrival order; init results carry an "init " prefix so they can't be confused with
     * game codes.
     */
    private final List<String> codes = new ArrayList<>();
    private Activity main;

    /** Boots the game, sets the server's limits low (reports every 60 s; minors' hours away from now) and inits as SDK init does. */
    @Before
    public void init() throws Exception {
        main = AppHost.bootAgreed();
        int hour = LocalTime.now().getHour();
        // With one 60-second report per play, a tourist is warned after 60 seconds and stopped at
        // 120, and a minor is stopped at 90. The minors' window starts two hours from now and ends
        // at three, wrapping at midnight, so the current hour is never inside it; at hour 23 it
        // reads "1-2".
        AntiAddictionRoutes.config.put("reportingInterval", 60).put("preTipsGameTime", 60).put("noAuthLimitGameTime", 120)
                .put("minorLimitGameTime", 90).put("minorAntiAddictionTime", (hour + 2) % 24 + "-" + (hour + 3) % 24);
        // Init gets the routes' own config and tips version as SDK init would; settle lets the
        // tips request finish before any login.
        anti.init(main, AntiAddictionRoutes.config.toString(), AntiAddictionRoutes.TIPS_VERSION, (code, msg) -> codes.add("init " + code));
        AppHost.settle();
        anti.setAntiCallBack((code, msg) -> codes.add(String.valueOf(code)));
    }

    @After
    public void logout() {
        anti.clear(main);
    }

    /** The login's part: the server's realNameInfo for the user, then antiStart with it. */
    private void login(String token, String user) throws Exception {
        login(token, user, AntiAddictionRoutes.signIn(token, user).toString());
    }

    private void login(String token, String user, String identity) throws Exception {
        // Every login goes through this one call with fixed extra arguments; only token, user and
        // the real-name JSON vary between tests.
        anti.antiStart(main, token, user, identity, "", "", "", "", "", "13800000000", false, 2);
        AppHost.settle();
    }

    /** One report interval of play: the timer reports and the answers arrive. */
    private void play() throws Exception {
        // Advancing the main looper by 60 seconds fires one report tick; settle then lets the
        // server's answer reach the dialogs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        AppHost.settle();
    }

    private static boolean dialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so it must also still be showing.
        return dialog != null && dialog.isShowing();
    }

    private static String page(String id) {
        // Dialogs load their text as HTML data, so assertions search the last loaded data, not a
        // URL.
        return shadowOf((WebView) AppHost.find(id)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void initFetchesTheTipsAndAnAdultPlaysOnUnlimited() throws Exception {
        // Init reported 0, and the tips it fetched supply the no-real-name text.
        assertEquals("[init 0]", codes.toString());
        assertTrue(ParseTextUtils.getRealnametext(main, "NoRealNameTips").contains("实名认证"));
        AntiAddictionRoutes.signIn("tk-adult", "7001");
        AntiAddictionRoutes.verify("tk-adult", "张三", ADULT_ID);
        login("tk-adult", "7001");
        play();
        // Two reports, 120 seconds of play, add only the login's 200 for a verified adult and show
        // no dialog.
        play();
        assertEquals("[init 0, 200]", codes.toString());
        assertFalse(dialogShown());
    }

    @Test
    public void anInitWithoutATextVersionStillAsksForTheTips() throws Exception {
        anti.init(main, AntiAddictionRoutes.config.toString(), null, (code, msg) -> codes.add("init " + code));
        AppHost.settle();
        // A second init with no text version still runs and reports 1 after the first init's 0.
        assertEquals("[init 0, init 1]", codes.toString());
    }

    @Test
    public void loginStatesShowTheirDialogsWhoseButtonsSendTheirCodes() throws Exception {
        // Each identity JSON drives one dialog, and the button tapped on it appends that dialog's
        // code; the list grows in login order, so the expected string checks order as well as
        // codes.
        login("tk-s", "7002", "{\"realNameStatus\":\"NPPA_SUC\",\"antiAddictState\":\"MINOR_DAILY_LIMIT\"}");
        assertTrue(page("addction_content").contains("非游戏时段"));
        AppHost.tap("addction_switchAccount");
        login("tk-s", "7002", "{\"realNameStatus\":\"NPPA_SUC\",\"antiAddictState\":\"MINOR_GAME_TIME_LIMIT\"}");
        assertTrue(page("addction_content").contains("时长已用完"));
        AppHost.tap("addction_switchAccount");
        login("tk-s", "7002", "{\"realNameStatus\":\"NPPA_NOT\",\"antiAddictState\":\"NO_AUTH_GAME_TIME_LIMIT\"}");
        assertTrue(page("tourist_limit_content").contains("游客体验时间已用完"));
        AppHost.tap("tourist_limit_button");
        login("tk-s", "7002", "{\"realNameStatus\":\"THIRD_SUC\",\"antiAddictState\":\"NORMAL\"}");
        login("tk-s", "7002", "");
        assertEquals("实名信息为空，无法进行实名校验", ShadowToast.getTextOfLatestToast());
        login("tk-s", "7002", "{\"realNameStatus\":\"NPPA_NOT\",\"antiAddictState\":\"NORMAL\"}");
        assertTrue(page("addction_content_web").contains("实名认证"));
        AppHost.tap("addction_later");
        assertEquals("[init 0, 201, 202, 204, 207, 207, 208]", codes.toString());
    }

    @Test
    public void aMinorsTimeAddsUpToTheLimitWhereTheChildDialogEndsPlay() throws Exception {
        AntiAddictionRoutes.signIn("tk-minor", "7003");
        // The ID's date is today minus twelve years, so the sign-in is a minor; the 90-second
        // limit is passed at the second 60-second play, not the first.
        AntiAddictionRoutes.verify("tk-minor", "李四", "110101" + LocalDate.now().minusYears(12).format(DateTimeFormatter.BASIC_ISO_DATE) + "0012");
        login("tk-minor", "7003");
        play();
        assertFalse(dialogShown());
        play();
        assertTrue(page("addction_content").contains("时长已用完"));
        AppHost.tap("addction_switchAccount");
        anti.queryRealNameInfo(main);
        AppHost.settle();
        // The query made after the dialog closes adds 205, as it does at the end of the tourist
        // test.
        assertEquals("[init 0, 200, 202, 205]", codes.toString());
    }

    @Test
    public void aTouristIsWarnedNearTheLimitAndStoppedAtIt() throws Exception {
        login("tk-tourist", "7004");
        play();
        // After 60 of the 120 tourist seconds the remaining 60 meet the 60-second pre-tip, so the
        // warning reads one minute; the second play reaches 120 and shows the limit page.
        assertEquals("游客体验剩余1分钟", ((TextView) AppHost.find("tourist_limit_remain")).getText().toString());
        AppHost.tap("tourist_limit_button");
        play();
        assertTrue(page("tourist_limit_content").contains("游客体验时间已用完"));
        AppHost.tap("tourist_limit_button");
        anti.queryRealNameInfo(main);
        AppHost.settle();
        assertEquals("[init 0, 203, 204, 205]", codes.toString());
    }

    @Test
    public void theRealNamePageCompletesAndTheQueryAnswersTheLoginOrTheGame() throws Exception {
        login("tk-page", "7005");
        AppHost.tap("addction_now");
        assertTrue(AppHost.top() instanceof RealNameActivity);
        assertEquals(AntiAddictionRoutes.config.getString("realNamePageUrl"), shadowOf((WebView) AppHost.find("realname_webview")).getLastLoadedUrl());
        // The page rejects an ID whose date digits aren't a real day and accepts the adult ID,
        // after which the real-name activity closes back to the game.
        assertEquals("姓名或身份证号不正确", AntiAddictionRoutes.page("张三", "110101199002301234"));
        assertEquals("实名认证成功", AntiAddictionRoutes.page("张三", ADULT_ID));
        assertEquals(main, AppHost.top());

        List<InitBean> answers = new ArrayList<>();
        anti.setRealNameQueryCallBack(answers::add);
        // With a query callback set, switchAccount from the page sends 206 to the game, and
        // finishing the page later answers the query callback with NPPA_SUC instead of adding a
        // game code.
        anti.showNoticeView(main);
        AppHost.settle();
        ((DWebView) AppHost.find("realname_webview")).call("webCallNativeSyn", "{\"method\":\"switchAccount\",\"platform\":\"3\"}", null);
        AppHost.settle();
        anti.showNoticeView(main);
        AppHost.settle();
        AntiAddictionRoutes.page("张三", ADULT_ID);
        assertEquals("[init 0, 200, 206]", codes.toString());
        assertEquals("NPPA_SUC", answers.get(0).getRealNameStatus());
        assertTrue(answers.get(0).getAge() >= 36);
    }

    @Test
    public void aFailedRealNameQueryAnswersTheLoginAndTheGame() throws Exception {
        login("tk-unknown", "7006", "{\"realNameStatus\":\"NPPA_SUC\",\"antiAddictState\":\"NORMAL\"}");
        // The first failed query goes to the game callback as 207; once a query callback is set,
        // the next failure reaches it as null and adds no code.
        anti.queryRealNameInfo(main);
        AppHost.settle();
        List<InitBean> answers = new ArrayList<>();
        anti.setRealNameQueryCallBack(answers::add);
        anti.queryRealNameInfo(main);
        AppHost.settle();
        assertEquals("[init 0, 200, 207]", codes.toString());
        assertEquals("[null]", answers.toString());
    }

    @Test
    public void payLimitTipsShowTheirTextAndEveryOtherFailureEndsThePay() throws Exception {
        List<Integer> pay = new ArrayList<>();
        // The tips carry the amount 120; the link, the close and a late click on the button
        // captured before closing yield one 9010 between them, and code 500 ends the pay with 9010
        // at once, so the list holds two.
        anti.timeLimitPayTips(main, 4409, 120, (code, msg) -> pay.add(code));
        AppHost.settle();
        assertTrue(page("pay_tips_content_webview").contains("本月已充值120元"));
        WebView tips = (WebView) AppHost.find("pay_tips_content_webview");
        View ok = AppHost.find("pay_tips_all_btn");
        // The link in the tips is followed through the page's WebViewClient, as a tap inside the
        // page would call it.
        shadowOf(tips).getWebViewClient().shouldOverrideUrlLoading(tips, "https://minorRechargeLimitDesc");
        AppHost.tap("pay_web_close");
        ok.performClick();
        anti.timeLimitPayTips(main, 500, 0, (code, msg) -> pay.add(code));
        assertEquals("[9010, 9010]", pay.toString());
    }
}
