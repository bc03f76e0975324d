/*
 * Checks SDK start-up as Unity sees it: AppHost.boot starts the game without stored consent, the
 * agreement dialog gates init, and GAME_INIT_FINISH in AppHost.unity or Utility.getGameInitState
 * shows the outcome. InitRoutes can make the server refuse init or leave out the tips version;
 * both are reset after each test so later tests get a normal answer.
 */
package com.torrevan.logic;

import android.content.Context;

import com.jaltania.android.common.Utility;
import com.jaltania.sdk.common.Const;
import com.jaltania.sdk.lysdk.GameMainActivity;
import com.torrevan.baselib.view.captcha.view.LimitingTipsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.AppHost;
import standin.server.InitRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    @After
    public void serverAnswersAgain() {
        InitRoutes.refuse(0);
        InitRoutes.noTipsVersion(false);
    }

    /**
     * Reads a stored boolean, false when the file or key is absent, so a missing write fails the
     * check.
     */
    private static boolean pref(String file, String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    @Test
    public void firstStartAsksForAgreementThenInitReachesUnity() throws Exception {
        AppHost.boot();
        // Before the agree tap init has not reached Unity; it runs only once consent is stored.
        assertFalse(AppHost.unity.contains("GameManager.OnAndroidCallFunc GAME_INIT_FINISH"));
        AppHost.tap("agreement_agree");
        assertTrue(pref("EDF_AGREEMENT_FILE", "EDF_AGREEMENT_STATE"));
        assertTrue(AppHost.unity.contains("GameManager.OnAndroidCallFunc GAME_INIT_FINISH"));
        assertEquals(Const.GAME_INIT_SUCCESS, Utility.getGameInitState());
    }

    @Test
    public void refusedInitShowsTheLimitingPage() throws Exception {
        // Refusing init with 500 leaves the state un-initialised and shows the limiting page
        // instead of the game.
        InitRoutes.refuse(500);
        AppHost.boot();
        assertTrue(AppHost.top() instanceof LimitingTipsActivity);
        assertEquals(Const.GAME_UN_INIT, Utility.getGameInitState());
    }

    @Test
    public void initWithoutTipsVersionFailsAndLoginShowsTheLimitingPage() throws Exception {
        // A reply without a tips version counts as a failed init, not an unrun one, and a later
        // login call is sent to the limiting page.
        InitRoutes.noTipsVersion(true);
        AppHost.boot();
        assertEquals(Const.GAME_INIT_FAIL, Utility.getGameInitState());
        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.loingSDK", new String[0]);
        assertTrue(AppHost.top() instanceof LimitingTipsActivity);
    }

    @Test
    public void privacyDialogFromUnityStoresTheConsent() throws Exception {
        AppHost.boot();
        AppHost.tap("agreement_agree");
        // Clearing the agreement file wipes the stored consent, which getIsProtocol reads as "0"
        // until the dialog is agreed again.
        RuntimeEnvironment.getApplication().getSharedPreferences("EDF_AGREEMENT_FILE", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals("0", GameMainActivity.getIsProtocol());
        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.showProtocolSDK", new String[0]);
        AppHost.tap("agreement_agree");
        assertEquals("1", GameMainActivity.getIsProtocol());
    }

    @Test
    public void aFirstStartsEventsReachAnalyticsOnlyOnceThePlayerAgrees() throws Exception {
        AppHost.boot();
        AppHost.tap("agreement_agree");
        // The boot's own agree tap does not start the analytics; their start is logged only after
        // Unity's showProtocolSDK call.
        assertFalse(logged("GDTAction", "stand-in logAction START_APP"));
        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.showProtocolSDK", new String[0]);
        assertTrue(logged("GDTAction", "stand-in logAction START_APP"));
        assertTrue(logged("GismSDK", "stand-in onLaunchApp"));
    }

    private static boolean logged(String tag, String msg) {
        // Matches tag and message exactly across every captured log line.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.tag.equals(tag) && l.msg.equals(msg));
    }

    @Test
    public void disagreeingLeavesInitUnfinished() throws Exception {
        AppHost.boot();
        // Disagreeing and then choosing exit never lets GAME_INIT_FINISH reach Unity.
        AppHost.tap("agreement_disagree");
        AppHost.tap("disagree_exit");
        assertFalse(AppHost.unity.contains("GameManager.OnAndroidCallFunc GAME_INIT_FINISH"));
    }
}
