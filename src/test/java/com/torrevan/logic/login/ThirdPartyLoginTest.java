/*
 * Drives each third-party login from the SDK's login page: a WeChat, QQ or one-key button, button1
 * to confirm, then the anti-addiction notice, after which the game must hold exactly one token
 * message. Setup opens the page from Unity with the privacy box ticked, so every test starts
 * there, and the cancel and fallback tests check where the page lands when a login can't finish.
 */
package com.torrevan.logic.login;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.peldevik.zhjtsww.android.gw.wxapi.WXEntryActivity;
import com.torrevan.logic.configs.GameConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat, QQ and one-key login from the login screen, through their SDKs' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    /** Boots as a later start does, then Unity asks for the login and the player accepts the terms. */
    @Before
    public void askForLogin() throws Exception {
        AppHost.bootAgreed();
        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.loingSDK", new String[0]);
        // The privacy box is ticked once here, so every test's login taps run with the terms
        // accepted.
        AppHost.tap("edf_login_tail_privacy_check");
    }

    private static long tokens() {
        // Counts Unity messages ending in "code":4}, which the tests take as a token; counting
        // instead of checking presence catches a token sent twice.
        return AppHost.unity.stream().filter(m -> m.endsWith("\"code\":4}")).count();
    }

    /** The anti-addiction notice of a player without real name: play now, verify later. */
    private static void loggedIn() throws Exception {
        // The player has no real name, so the notice appears; putting it off with later completes
        // the login, which must then have sent exactly one token.
        AppHost.tap("addction_later");
        assertEquals(1, tokens());
    }

    @Test
    public void weChatLoginGivesTheGameAToken() throws Exception {
        AppHost.tap("login_wechat");
        // button1 confirms the prompt the WeChat tap brings up; the QQ and one-key tests confirm
        // the same way.
        AppHost.tap("button1");
        loggedIn();
    }

    @Test
    public void cancelledWeChatAuthShowsTheTipOnTheLoginPage() throws Exception {
        AppHost.tap("login_wechat");
        // Backing out instead of confirming gives error 9004 in a toast, keeps WXEntryActivity on
        // top with the phone-number input showing, and sends no token.
        AppHost.back();
        assertEquals("第三方登录失败(9004) 授权未完成，请重试或换种方式登录", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.top() instanceof WXEntryActivity);
        assertTrue(AppHost.find("other_number_input").isShown());
        assertEquals(0, tokens());
    }

    @Test
    public void aWeChatShareAnswerWhileTheLoginPageIsOpenLeavesItsPagesWorking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts WXEntryActivity from outside with a command type extra while the login page is
        // up; the register page must still open afterwards.
        app.startActivity(new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("_wxapi_command_type", 2));
        AppHost.settle();
        AppHost.tap("account_go_register");
        assertTrue(AppHost.find("sign_up_account_input").isShown());
    }

    @Test
    public void qqLoginGivesTheGameAToken() throws Exception {
        AppHost.tap("login_other");
        AppHost.tap("login_qq");
        AppHost.tap("button1");
        loggedIn();
    }

    @Test
    public void oneKeyLoginGivesTheGameATokenForThePhonesNumber() throws Exception {
        AppHost.tap("login_other");
        AppHost.tap("login_onekey_phone");
        AppHost.tap("button1");
        loggedIn();
        // One-key login also leaves the phone's number in GameConfig.mobile.
        assertEquals("13912345678", GameConfig.mobile);
    }

    @Test
    public void withoutTheCarriersNumberOneKeyFallsBackToThePhonePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is the package manager's mutable metadata, so removing the key changes what the app
        // reads; finally puts the old value back even when an assertion fails.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        Object phone = meta.get("STANDIN_ONE_KEY_PHONE");
        meta.remove("STANDIN_ONE_KEY_PHONE");
        try {
            AppHost.tap("login_other");
            AppHost.tap("login_onekey_phone");
            // Without the number one-key can't finish, so the phone-number input shows instead.
            assertTrue(AppHost.find("other_number_input").isShown());
        } finally {
            meta.putString("STANDIN_ONE_KEY_PHONE", (String) phone);
        }
    }
}
