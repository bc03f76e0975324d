/*
 * Robolectric tests that boot the app with the privacy agreement already stored and check how the
 * game activity links the SDK to Unity. They cover the messages recorded in AppHost.unity, the
 * init state held by Utility, lifecycle calls forwarded to the LYSDK activity callback, settings
 * lookups, the launch events logged on input init, permission results sent back as JSON, the local
 * service's update ticks, and toasts. Every test starts from the activity that boot() stores in
 * main. Results are read from ShadowLog and AppHost.unity, which also hold what the boot itself
 * logged.
 */
package com.jaltania.sdk.lysdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jaltania.android.common.SDKCallbackListener;
import com.jaltania.android.common.Utility;
import com.jaltania.sdk.common.Const;
import com.jaltania.sdk.common.GameSdkUnityMgr;
import com.jaltania.sdk.common.listener.AndroidActivityListener;
import com.ly.sdk.LYSDK;
import com.ly.sdk.base.IActivityCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    private Activity main;

    @Before
    public void boot() throws Exception {
        // The other tests cast this activity to GameMainActivity, so a boot that lands on a
        // different activity makes them throw ClassCastException.
        main = AppHost.bootAgreed();
    }

    @Test
    public void startOpensTheMainActivityAndReportsInitToUnity() {
        assertTrue(main instanceof GameMainActivity);
        // ShadowLog keeps every line logged since the test began, so this finds the proxy's create
        // log even though the boot wrote it.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("onProxyCreate start!")));
        // Each entry is "object.method argument", and contains() needs the whole string to match
        // exactly.
        assertTrue(AppHost.unity.contains("GameManager.OnActivityCreate OnActivityCreate"));
        assertTrue(AppHost.unity.contains("GameManager.OnActivityStart OnActivityStart"));
        assertTrue(AppHost.unity.contains("GameManager.OnAndroidCallFunc GAME_INIT_FINISH"));
    }

    @Test
    public void aFailedInitIsToldApartFromSuccess() {
        ((GameMainActivity) main).onInitError();
        // onInitError has just run, so the state must be the fail constant. The second check fails
        // if the two constants share a value, which keeps the states apart.
        assertEquals(Const.GAME_INIT_FAIL, Utility.getGameInitState());
        assertNotEquals(Const.GAME_INIT_SUCCESS, Utility.getGameInitState());
        ((GameMainActivity) main).onInitSuccess();
        // A later success overwrites the failure, so the state does not stay stuck on fail.
        assertEquals(Const.GAME_INIT_SUCCESS, Utility.getGameInitState());
    }

    @Test
    public void lifecycleReachesThePluginCallback() {
        // Only the callbacks these steps should reach add entries. Back press, save and restore,
        // and focus are left empty.
        List<String> calls = new ArrayList<>();
        // This replaces the callback on the LYSDK singleton, so the list shows which activity
        // methods forward to it and in what order.
        LYSDK.getInstance().setActivityCallback(new IActivityCallback() {
            public void onCreate() { calls.add("create"); }
            public void onStart() { calls.add("start"); }
            public void onPause() { calls.add("pause"); }
            public void onResume() { calls.add("resume"); }
            public void onNewIntent(Intent intent) { calls.add("intent"); }
            public void onStop() { calls.add("stop"); }
            public void onDestroy() { calls.add("destroy"); }
            public void onRestart() { calls.add("restart"); }
            public void onBackPressed() { }
            public void onConfigurationChanged(Configuration newConfig) { calls.add("config"); }
            public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result " + requestCode); }
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) { calls.add("permission " + requestCode); }
            public void onSaveInstanceState(Bundle outState) { }
            public void onRestoreInstanceState(Bundle savedInstanceState) { }
            public void onWindowFocusChanged(boolean hasFocus) { }
        });
        GameMainActivity activity = (GameMainActivity) main;
        activity.onPause();
        activity.onResume();
        // Request code 100 appears in the entries, which shows it reaches the callback unchanged.
        activity.onActivityResult(100, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(100, new String[0], new int[0]);
        // Create and start ran during boot, before this callback was set, so the list holds
        // exactly the four forwarded calls.
        assertEquals("[pause, resume, result 100, permission 100]", calls.toString());
    }

    @Test
    public void serverInitParamsReachUnity() throws Exception {
        // AppHost.call invokes the static method named by its full class path with these string
        // arguments, as Unity would.
        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.getInitParamsSDK", new String[]{"notice"});
        // The server's JSON comes back escaped as a string under "args", next to the numeric code.
        assertTrue(AppHost.unity.contains("GameManager.OnAndroidCallFunc {\"args\":\"{\\\"notice\\\":\\\"欢迎来到游戏\\\"}\",\"code\":1003}"));
        // Counting the messages first lets the test show that the second request adds none.
        int before = AppHost.unity.size();
        // A name that the server does not hold leaves the request unanswered for Unity.
        AppHost.call("com.jaltania.sdk.lysdk.GameMainActivity.getInitParamsSDK", new String[]{"unknown"});
        assertEquals(before, AppHost.unity.size());
    }

    @Test
    public void infoQueriesAnswerFromTheSettings() {
        assertEquals("5", GameMainActivity.getCurrChannelSDK());
        assertEquals("25", LySdkUnityMgr.getPfId());
        assertEquals("5", GameMainActivity.getChannelSortId());
    }

    @Test
    public void withoutMetaDataThePfIdIsZero() {
        // As in an app whose manifest declares no meta-data.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).applicationInfo.metaData = null;
        // With no meta-data bundle in the application info, getPfId answers "0" instead of
        // failing.
        assertEquals("0", LySdkUnityMgr.getPfId());
    }

    @Test
    public void unityInputInitSendsTheLaunchEvents() {
        // The listener methods are empty because the test checks only what initSdk logs.
        GameSdkUnityMgr.initSdk(new AndroidActivityListener() {
            public void onDeviceChangeEvent(int deviceType, int productId, int vendorId) { }
            public void onKeyEvent(int keycode, int action, int scanCode) { }
            public void onMotionEvent(float x, float y, float rx, float ry) { }
        });
        List<String> events = new ArrayList<>();
        // substring(17) cuts off "doCustomizeEvent:", which is 17 characters long, and keeps the
        // event name.
        ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("doCustomizeEvent:")).forEach(l -> events.add(l.msg.substring(17)));
        assertEquals("[session, activate, start_launch, finish_launch, start_animation, finish_animation]", events.toString());
    }

    @Test
    public void permissionResultFromUnityComesBackAsJson() {
        // Request code 7 is reused in the result below, which ties that result to this request.
        assertEquals("2", Utility.requestPermission("android.permission.CAMERA", 7));
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED.
        main.onRequestPermissionsResult(7, new String[]{"android.permission.CAMERA"}, new int[]{0});
        // The keys appear as grantResults, permissions, requestCode, so their order is part of
        // this exact match.
        assertTrue(AppHost.unity.contains("GameManager.OnAndroidCallFunc {\"args\":\"{\\\"grantResults\\\":[0],\\\"permissions\\\":[\\\"android.permission.CAMERA\\\"],\\\"requestCode\\\":7}\",\"code\":1001001}"));
    }

    @Test
    public void localServiceUpdatesReachUnityWhileOpen() {
        List<String> calls = new ArrayList<>();
        Utility.initListener(new SDKCallbackListener() {
            public void OnInitListener() { calls.add("init"); }
            public void OnOpenServiceCallback() { calls.add("open"); }
            public void OnCloseServiceCallback() { calls.add("close"); }
            public void OnUpdate() { calls.add("update"); }
        });
        Utility.openService();
        // This advances the main looper's clock by two seconds so that the service's delayed
        // updates run while it is open.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Utility.closeService();
        // Idling again after closeService shows that no more updates arrive once the service is
        // closed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[init, open, update, update, close]", calls.toString());
    }

    @Test
    public void androidTipsShowAsToast() {
        GameMainActivity.ShowAndroidTips("提示");
        // ShadowToast reports only the text of the most recent toast.
        assertEquals("提示", ShadowToast.getTextOfLatestToast());
    }
}
