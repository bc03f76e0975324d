/*
 * Drives the login screens end to end against a server that stays up for the whole test process.
 * It covers registration, password, phone-code and activation logins, automatic login with a saved
 * account and switching away from it, forced mobile binding, logout and exit, and the debug panel.
 * Logins start from Unity's loingSDK call, views are tapped and typed into by id through AppHost,
 * and replies to Unity are counted by their code. Because the server keeps its state between
 * tests, serial gives every test new names and numbers, and asBefore resets the server switches a
 * test turned on.
 */
package com.torrevan.logic;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.logic.configs.GameConfig;
import com.torrevan.logic.manager.impl.SdkInitManager;
import com.torrevan.logic.view.DebugPanelActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.server.InitRoutes;
import standin.server.LoginRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /** Numbers and names are new to the server in each test: it runs once for the whole process. */
    private static int serial = (int) (System.currentTimeMillis() % 100000);

    /** The server as before. */
    @After
    public void asBefore() {
        // Both switches default to off, and resetting them keeps a binding or activation test from
        // changing the tests after it.
        InitRoutes.bindMobile(false);
        LoginRoutes.needActivation(false);
    }

    /** Boots as a later start does, then Unity asks for the login. */
    private static void bootAndLogin() throws Exception {
        AppHost.bootAgreed();
        login();
    }

    private static void login() throws Exception {
        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.loingSDK", new String[0]);
    }

    private static long unity(int code) {
        // endsWith on "\"code\":4}" does not match a message ending in "\"code\":41}", so similar
        // codes are not counted together.
        return AppHost.unity.stream().filter(m -> m.endsWith("\"code\":" + code + "}")).count();
    }

    /** The tip a tap shows. */
    private static String tip(String id) throws Exception {
        AppHost.tap(id);
        // If the tap shows no toast, this returns an earlier toast's text.
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(String id) {
        return ((TextView) AppHost.find(id)).getText().toString();
    }

    private static String phone() {
        // Pre-increments serial, so every call gives a new 11-digit number.
        return "138" + String.format("%08d", ++serial);
    }

    /** The anti-addiction notice of a player without real name: play now, verify later. */
    private static void later() throws Exception {
        AppHost.tap("addction_later");
    }

    private static void register(String account, String password, String again) throws Exception {
        AppHost.tap("account_go_register");
        AppHost.type("sign_up_account_input", account);
        AppHost.type("sign_up_password_input", password);
        AppHost.type("sign_up_confirm_psd_input", again);
        // The confirm field gets the again argument, so passing two different passwords exercises
        // the mismatch check.
        AppHost.tap("sign_up_confirm");
    }

    private static void phoneCode(String mobile) throws Exception {
        AppHost.type("other_number_input", mobile);
        AppHost.tap("other_number_next_step");
        // The server remembers the code it sent to each number, and that code is typed in here.
        AppHost.type("check_code_input", LoginRoutes.sentCode(mobile));
        AppHost.tap("check_code_confirm");
    }

    @Test
    public void registerLogInByPasswordLogOutOnceThenLogInFromHistoryAndExit() throws Exception {
        String account = "player" + ++serial;
        bootAndLogin();
        // The privacy box must be ticked before the account can be registered.
        AppHost.tap("edf_login_tail_privacy_check");
        register(account, "secret01", "secret01");
        assertTrue(text("common_state_tips").contains(account));
        AppHost.tap("common_state_enter");
        later();
        // The login message carries the user id escaped inside its args string.
        assertTrue(AppHost.unity.stream().anyMatch(m -> m.endsWith("\"code\":4}") && m.contains("\\\"userid\\\":\\\"" + GameConfig.userId + "\\\"")));
        assertEquals(1, unity(4));

        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.logoutSDK", new String[0]);
        // Logout sends one code-8 message and clears the saved token in GameConfig.
        assertEquals(1, unity(8));
        assertNull(GameConfig.userToken);

        login();
        // The history list shows the account just registered, and tapping it logs in again.
        assertTrue(text("history_item").startsWith(account));
        AppHost.tap("history_item");
        later();
        assertEquals(2, unity(4));

        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.exitSDK", new String[0]);
        // Exit sends one code-36 message.
        assertEquals(1, unity(36));
    }

    @Test
    public void aLoggedInPlayerIsLoggedInAgainWithTheSavedToken() throws Exception {
        AppHost.bootAgreed();
        AppHost.loginAsTourist();
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()));
        long user = GameConfig.userId;
        login();
        // The saved token logs in the same user again, which gives the second code-4 message.
        AppHost.pass(2);
        later();
        assertEquals(2, unity(4));
        assertEquals(user, GameConfig.userId);
    }

    @Test
    public void switchingAccountBeforeTheAutoLoginDropsItAndOpensTheLoginPage() throws Exception {
        AppHost.bootAgreed();
        AppHost.loginAsTourist();
        login();
        // While the automatic-login dialog shows its logging-in text, tapping switch drops that
        // login.
        assertTrue(text("account_dialog_name").endsWith("正在登录…"));
        AppHost.tap("account_dialog_switch");
        AppHost.pass(2);
        assertTrue(text("history_item").length() > 0);
        // Only the tourist login's message exists, because the dropped automatic login sent
        // nothing to Unity.
        assertEquals(1, unity(4));
    }

    @Test
    public void phoneCodeLoginChecksTheNumberAndTheCode() throws Exception {
        String mobile = phone();
        bootAndLogin();
        AppHost.tap("login_other");
        // Without the privacy tick, opening the phone page is refused with the agreement tip.
        assertEquals("请先阅读并勾选同意《用户协议》和《隐私政策》", tip("login_phone_number"));
        AppHost.tap("edf_login_tail_privacy_check");
        AppHost.tap("login_phone_number");
        assertEquals("手机号不能为空", tip("other_number_next_step"));
        // A seven-digit number fails the format check.
        AppHost.type("other_number_input", "1234567");
        assertEquals("请输入正确的手机号", tip("other_number_next_step"));
        AppHost.type("other_number_input", mobile);
        AppHost.tap("other_number_next_step");
        // The code page masks the number as its first three digits, four stars, then the digits
        // from index 7: 13800004321 shows as 138****4321.
        assertTrue(text("check_code_tips").endsWith(mobile.substring(0, 3) + "****" + mobile.substring(7)));
        assertEquals("请输入验证码", tip("check_code_confirm"));
        AppHost.type("check_code_input", "12345");
        // The server refuses the wrong code with 1004, and no login message is sent.
        assertEquals("服务器错误(1004) 验证码错误", tip("check_code_confirm"));
        assertEquals(0, unity(4));
        AppHost.type("check_code_input", LoginRoutes.sentCode(mobile));
        AppHost.tap("check_code_confirm");
        later();
        assertEquals(1, unity(4));
        assertEquals(mobile, GameConfig.mobile);
    }

    @Test
    public void wrongInputIsToldAndAWrongPasswordGetsNoToken() throws Exception {
        bootAndLogin();
        assertEquals("账号或密码不能为空", tip("account_psd_login"));
        AppHost.type("account_psd_input", "nobody" + ++serial);
        AppHost.type("account_input_psd", "secret01");
        assertEquals("请先阅读并勾选同意《用户协议》和《隐私政策》", tip("account_psd_login"));
        AppHost.tap("edf_login_tail_privacy_check");
        assertEquals("服务器错误(1003) 账号或密码错误", tip("account_psd_login"));
        // A refused password login saves no account.
        assertTrue(AccountHelper.getDbAccountsList(RuntimeEnvironment.getApplication()).isEmpty());
        assertEquals(0, unity(4));
        register("player" + ++serial, "secret01", "secret02");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlayerMadeToBindAMobileCanGoBackToLoginAndIsLoggedInOnceBound() throws Exception {
        // The server now requires mobile binding after login.
        InitRoutes.bindMobile(true);
        AppHost.bootAgreed();
        AppHost.loginAsTourist();
        assertTrue(AppHost.find("bind_phone_tips").isShown());
        // Leaving the binding page goes back to login, and the saved account is picked there.
        AppHost.tap("other_number_back_login");
        AppHost.tap("history_item");
        later();
        AppHost.tap("edf_login_tail_privacy_check");
        phoneCode(phone());
        assertEquals(1, unity(4));
        // Binding completes the login: the main activity is on top and the player is no longer a
        // guest.
        assertEquals("com.jaltania.sdk.lysdk.GameMainActivity", AppHost.top().getClass().getName());
        assertFalse(GameConfig.isGuest);
    }

    @Test
    public void aNewAccountNeedingActivationGoesOnOnceActivated() throws Exception {
        LoginRoutes.needActivation(true);
        String code = "ACT-LOGIN-" + ++serial;
        // The code is added to the server's list of valid activation codes.
        LoginRoutes.activationCodes.add(code);
        bootAndLogin();
        AppHost.tap("edf_login_tail_privacy_check");
        AppHost.tap("login_other");
        AppHost.tap("login_phone_number");
        phoneCode(phone());
        assertEquals("请输入激活码", tip("activation_code_confirm"));
        AppHost.type("activation_code_input", "ACT-WRONG");
        assertEquals("服务器错误(1006) 激活码无效", tip("activation_code_confirm"));
        AppHost.type("activation_code_input", code);
        AppHost.tap("activation_code_confirm");
        later();
        assertEquals(1, unity(4));
    }

    @Test
    public void backFromOneKeyOpenedFromTheSavedAccountsShowsOnlyTheirPage() throws Exception {
        AppHost.bootAgreed();
        AppHost.loginAsTourist();
        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.logoutSDK", new String[0]);
        // a game whose main login method is one-key
        SdkInitManager.mainLoginType = 9;
        login();
        AppHost.tap("history_other_login");
        AppHost.tap("edf_login_title_back");
        // The container holds a single page, so going back did not leave the one-key page stacked
        // on the history page.
        assertEquals(1, ((ViewGroup) AppHost.find("edf_login_container")).getChildCount());
        assertTrue(AppHost.find("history_item").isShown());
    }

    @Test
    public void quickTapsOnTheVersionOpenTheDebugPanel() throws Exception {
        bootAndLogin();
        // Eleven quick taps on the version label open the debug panel.
        for (int i = 0; i < 11; i++) {
            AppHost.find("edf_login_sdk_version").performClick();
        }
        AppHost.settle();
        assertTrue(AppHost.top() instanceof DebugPanelActivity);
        // opened again, the gray switch shows the flag it stored
        AppHost.tap("edf_panel_switch");
        AppHost.back();
        AppHost.tap("edf_login_sdk_version", 11);
        assertTrue(((Switch) AppHost.find("edf_panel_switch")).isChecked());
        // 账号信息 shows the account that logged in last, a month after the other
        long now = System.currentTimeMillis();
        AccountHelper.updateAccount(AppHost.top(), "player01", 1001L, "token-a", 2, true, now - 30L * 24 * 3600 * 1000);
        AccountHelper.updateAccount(AppHost.top(), "player02", 1002L, "token-b", 2, true, now);
        ((ListView) AppHost.find("edf_panel_listview")).performItemClick(null, 6, 6);
        assertTrue(text("edf_panel_output_log").contains("userName=player02"));
    }
}
