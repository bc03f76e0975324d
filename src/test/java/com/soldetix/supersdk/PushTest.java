/*
 * Checks that JPush registration starts at boot only once the privacy agreement is stored. It also
 * checks that the registration id, token and connection state are logged, that stopPush turns push
 * off, and that a missing app key makes registration fail. Every check reads ShadowLog lines
 * tagged LYSDK.
 */
package com.soldetix.supersdk;

import android.app.Application;
import android.content.Context;

import com.ly.sdk.LYSDK;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.AppHost;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** The player agreed to the privacy terms in an earlier run, as CSSuperSDKSDK records it. */
    private static void agreed() {
        // commit() writes synchronously, so the flag is in place before AppHost.boot reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("lyprotocol", Context.MODE_PRIVATE).edit()
                .putBoolean("protocolstate", true).commit();
    }

    private static boolean logged(String start) {
        // Lines are matched by prefix because their ends carry ids and tokens that change from run
        // to run.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.tag.equals("LYSDK") && l.msg.startsWith(start));
    }

    @Test
    public void consentRegistersPushTheReceiverGetsTheTokenAndStopTurnsItOff() throws Exception {
        agreed();
        AppHost.boot();
        assertTrue(logged("JPush registerToken success"));
        // The id in the log must equal the one JPushInterface reports.
        assertTrue(logged("JPush onRegister Id= " + JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication())));
        assertTrue(logged("获取到 FCM 的token:"));
        assertTrue(logged("[onCommandResult] success = token"));
        assertTrue(logged("JPush onConnected isConnected= true"));
        LYSDK.getInstance().getPush().stopPush();
        // settle runs the pending stop work before the log is checked.
        AppHost.settle();
        assertTrue(logged("JPush turnOffPush success"));
        assertTrue(logged("JPush onConnected isConnected= false"));
    }

    @Test
    public void withoutConsentPushWaitsForTheAgreement() throws Exception {
        AppHost.boot();
        // No agreement is stored, so boot holds registration back.
        assertFalse(logged("JGPush registerPush start"));
        // Calling startPush later starts the registration that boot held back.
        LYSDK.getInstance().startPush();
        AppHost.settle();
        assertTrue(logged("JPush registerToken success"));
    }

    @Test
    public void registrationFailsWithoutTheJPushAppKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The key is removed from the package meta-data before boot, so registration reads the
        // manifest without it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove("JPUSH_APPKEY");
        agreed();
        AppHost.boot();
        assertTrue(logged("JPush registerToken fail code =="));
        // A failed registration never reaches the onRegister callback.
        assertFalse(logged("JPush onRegister"));
    }
}
