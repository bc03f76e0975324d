/*
 * Sends analytics events from Unity through LySdkUnityMgr.reportJtlyAnalyticsData, and directly
 * through Point.doCustomizeEvent. Checks which of the GDT, Gism and AppLog plug-ins receive each
 * event, how each one maps the fields, and how manifest meta-data turns plug-ins on or off.
 * received() reads the log and then clears it, so each call returns only what was logged since the
 * previous call. That is why tests call it once first, to drop the boot's events.
 */
package com.tormerel.jtlyanalyticsV2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import standin.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PointTest {
    private Activity main;

    @Before
    public void bootAgreed() throws Exception {
        // The player agreed to the privacy terms in an earlier run, as CSSuperSDKSDK records it.
        RuntimeEnvironment.getApplication().getSharedPreferences("lyprotocol", Context.MODE_PRIVATE).edit()
                .putBoolean("protocolstate", true).commit();
        main = AppHost.bootAgreed();
    }

    /** The events the GDT, Gism and AppLog stand-ins were given since the last call. */
    private static List<String> received() {
        // Keeps lines from the three plug-in tags, skips their init and setup lines, and drops the
        // first nine characters, a prefix these event lines share.
        List<String> lines = ShadowLog.getLogs().stream()
                .filter(l -> Arrays.asList("GDTAction", "GismSDK", "AppLog").contains(l.tag) && !l.msg.matches("stand-in (init|set).*"))
                .map(l -> l.tag + " " + l.msg.substring(9)).collect(Collectors.toList());
        // Clearing here makes the next call see only new events.
        ShadowLog.clear();
        return lines;
    }

    private static void unity(String json) throws Exception {
        AppHost.call("com.jaltania.sdk.lysdk.LySdkUnityMgr.reportJtlyAnalyticsData", new String[]{json});
    }

    @Test
    public void rechargeAndLevelupFromUnityReachEveryPluginWithAmountAndLevel() throws Exception {
        // Discards the events logged during boot.
        received();
        unity("{\"eventName\":\"recharge\",\"moneyNum\":\"600\",\"buyProductId\":\"gem60\",\"roleId\":\"r1\"}");
        // The same moneyNum of 600 reaches the plug-ins in different units: GDT gets value=600
        // with currency CNY, Gism gets amount=6.0, and AppLog gets amount=6 with currency ¥. So
        // Gism and AppLog receive it divided by 100.
        assertEquals(Arrays.asList(
                "GDTAction onPurchase type= name=gem60 contentId= num=1 channel= currency=CNY value=600 success=true",
                "GismSDK onEvent pay success=true amount=6.0",
                "AppLog onEventPurchase type=null name=null id=null num=1 channel=null currency=¥ success=true amount=6"), received());
        unity("{\"eventName\":\"levelup\",\"roleLevel\":\"12\"}");
        assertEquals(Arrays.asList("GDTAction onUpdateLevel 12", "GismSDK onEvent upgrade level=12", "AppLog onEventUpdateLevel 12"), received());
    }

    @Test
    public void gameEventsFromUnityTakeTheirBranchInEachPlugin() throws Exception {
        received();
        unity("{\"eventName\":\"register\",\"roleName\":\"李雷\"}");
        assertEquals(Arrays.asList("GDTAction onCreateRole 李雷", "GismSDK onEvent role", "AppLog onEventCreateGameRole 李雷"), received());
        // ACTIVATE reaches GDT and Gism only, and AppLog logs nothing for it.
        unity("{\"eventName\":\"ACTIVATE\"}");
        assertEquals(Arrays.asList("GDTAction logAction START_APP", "GismSDK onLaunchApp"), received());
        unity("{\"eventName\":\"finish_launch\"}");
        // finish_launch has no branch in any plug-in, so nothing is logged.
        assertEquals(Arrays.asList(), received());
    }

    @Test
    public void aLoginReachesEveryPluginAsSdkLogin() throws Exception {
        // The tourist login saves an account, so loingSDK below logs in with it automatically.
        AppHost.loginAsTourist();
        received();
        // logged in again with the saved account
        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.loingSDK", new String[0]);
        AppHost.pass(2);
        // Tapping the notice's later button completes the automatic login.
        AppHost.tap("addction_later");
        // The saved-account login reaches only GDT, as a guest action.
        assertEquals(Arrays.asList("GDTAction logAction guest"), received());
        // an SDK event that no plug-in takes
        Point.doCustomizeEvent(main, "initiated_checkout", new HashMap<String, Object>());
        assertEquals(Arrays.asList(), received());
    }

    @Test
    public void anEventWithoutANameIsDropped() throws Exception {
        received();
        // An event from Unity with no eventName and a direct call with an empty name both produce
        // nothing.
        unity("{\"moneyNum\":\"600\"}");
        Point.doCustomizeEvent(main, "", new HashMap<String, Object>());
        assertEquals(Arrays.asList(), received());
    }

    @Test
    public void aPluginTurnedOffGetsNothingWhileTheOthersDo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The string "false" switches Gism off at event time, without a new boot.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("GISM_ENABLE_CONFIG", "false");
        received();
        unity("{\"eventName\":\"levelup\",\"roleLevel\":\"3\"}");
        assertEquals(Arrays.asList("GDTAction onUpdateLevel 3", "AppLog onEventUpdateLevel 3"), received());
    }

    /** The manifest's meta-data, as the app's package manager gives it. */
    private static ApplicationInfo appInfo() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
    }

    /** The plug-ins' inits, and the failures Point caught, in the log. */
    private static List<String> initsAndFailures() {
        // Keeps each plug-in's init line and each Point line containing " fail: ".
        return ShadowLog.getLogs().stream()
                .filter(l -> Arrays.asList("GDTAction", "GismSDK", "AppLog").contains(l.tag) && l.msg.startsWith("stand-in init")
                        || l.tag.equals("Point") && l.msg.contains(" fail: "))
                .map(l -> l.tag + " " + l.msg).collect(Collectors.toList());
    }

    @Test
    public void aPluginMissingAnIdOrChannelIsNotStartedAndATextChannelIsTaken() throws Exception {
        // GDT loses its set ID and Gism its channel, and AppLog's channel is given as plain text.
        appInfo().metaData.remove("gdtActionSetID");
        appInfo().metaData.remove("GismSDKChannel");
        appInfo().metaData.putString("TouTiaoChannel", "douyin");
        ShadowLog.clear();
        // Booting again makes init read the changed meta-data.
        AppHost.bootAgreed();
        // Only AppLog starts, with the text channel. The plug-ins that were skipped log no
        // failure, because their init is never attempted.
        assertEquals(Arrays.asList("AppLog stand-in init aid=386714 channel=douyin enablePlay=true uriConfig=0 imeiEnable=false autoTrack=true log=false"),
                initsAndFailures());
        appInfo().metaData.remove("TouTiaoAppId");
        ShadowLog.clear();
        AppHost.bootAgreed();
        // Without TouTiaoAppId, AppLog is skipped as well, and still no failure is logged.
        assertEquals(Arrays.asList(), initsAndFailures());
    }

    @Test
    public void anAppWithoutMetaDataHasEveryPluginOff() throws Exception {
        // With no meta-data bundle at all, events are neither delivered nor cause any plug-in
        // init.
        appInfo().metaData = null;
        ShadowLog.clear();
        unity("{\"eventName\":\"levelup\",\"roleLevel\":\"3\"}");
        assertEquals(Arrays.asList(), initsAndFailures());
        assertEquals(Arrays.asList(), received());
    }
}
