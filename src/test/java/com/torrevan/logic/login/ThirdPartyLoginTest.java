package com.torrevan.logic.login;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torrevan.logic.login.ui.view.ThirdPartyLogin;
import com.torrevan.logic.manager.impl.SdkInitManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.server.AntiAddictionRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat and QQ login through their SDKs' stand-ins. Until the login screens exist (issue5), the game's
 * login request is made offline, so that LoginManager keeps the game's callback without opening the
 * container, and the tail bar's choice is made as LoginTypeBar.performLogin makes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @Before
    public void askForLogin() throws Exception {
        // Real-name checks at login are the anti-addiction tests' subject.
        AntiAddictionRoutes.config.put("openLoginRealName", false);
        AppHost.bootAgreed();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.loingSDK", new String[0]);
        shadowOf(cm).setActiveNetworkInfo(network);
    }

    @After
    public void realNameAgain() throws Exception {
        AntiAddictionRoutes.config.put("openLoginRealName", true);
    }

    /** The UToken the game got with code 4, or null. */
    private static JSONObject token() throws Exception {
        for (String message : AppHost.unity) {
            if (message.startsWith("GameManager.OnAndroidCallFunc {")) {
                JSONObject json = new JSONObject(message.substring(message.indexOf('{')));
                if (json.getInt("code") == 4) {
                    return new JSONObject(json.getString("args"));
                }
            }
        }
        return null;
    }

    /** WeChat answers through WXEntryActivity, a LoginContainerActivity, which hands the answer on before
        it sets its layout; that layout comes with issue5. */
    private static void answerInWeChat(boolean agree) throws Exception {
        try {
            if (agree) {
                AppHost.tap("button1");
            } else {
                AppHost.back();
            }
        } catch (Resources.NotFoundException noContainerLayoutYet) {
            AppHost.settle();
        }
    }

    @Test
    public void qqLoginGivesTheGameAToken() throws Exception {
        new ThirdPartyLogin(SdkInitManager.getCurrentActivity(), "QQ", null);
        AppHost.settle();
        AppHost.tap("button1");
        assertFalse(token().getString("userid").isEmpty());
    }

    @Test
    public void weChatLoginGivesTheGameAToken() throws Exception {
        new ThirdPartyLogin(AppHost.top(), "WECHAT", null);
        AppHost.settle();
        answerInWeChat(true);
        assertFalse(token().getString("userid").isEmpty());
    }

    @Test
    public void cancelledWeChatAuthShowsTheTip() throws Exception {
        new ThirdPartyLogin(AppHost.top(), "WECHAT", null);
        AppHost.settle();
        answerInWeChat(false);
        assertEquals("第三方登录失败(9004) 授权未完成，请重试或换种方式登录", ShadowToast.getTextOfLatestToast());
        assertTrue(token() == null);
    }
}
