/*
 * Checks the SDK's QR scan for PC login and PC pay: after a tourist login,
 * SdkApiManager.scanQRCode asks for the camera and opens CaptureActivity, then a code fed in with
 * AppHost.qr is reported to the server, where ScanRoutes.scan reads back what arrived for a uuid.
 * Robolectric's camera list and granted permissions decide which branch runs, so each test sets
 * both before scanning.
 */
package com.torrevan.logic;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.torrevan.logic.configs.GameConfig;
import com.torrevan.logic.google.zxing.activity.CaptureActivity;
import com.torrevan.logic.manager.SdkApiManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import standin.AppHost;
import standin.server.ScanRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PcScanTest {

    /** The game after a visitor login, as the SDK's own login request leaves it. */
    private static Activity loggedIn() throws Exception {
        Activity game = AppHost.bootAgreed();
        AppHost.loginAsTourist();
        return game;
    }

    @Test
    public void scanningAPcLoginCodeAsksForTheCameraAndReportsTheScanForItsUuid() throws Exception {
        // Robolectric reports no camera unless one is added; camera 0 lets the capture screen
        // open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Activity game = loggedIn();
        SdkApiManager.getInstance().scanQRCode(game);
        // With the permission not yet granted, the scan only requests it, with request code 100,
        // and waits for the result.
        assertEquals(100, shadowOf(game).getLastRequestedPermission().requestCode);
        // The system's permission screen: the player allows the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The result lists READ_PHONE_STATE as denied beside a granted camera, and the capture
        // screen still opens, so the camera grant alone lets it through.
        game.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        AppHost.settle();
        Activity capture = AppHost.top();
        assertTrue(capture instanceof CaptureActivity);

        // A scan with no content keeps the capture screen open and shows no toast.
        AppHost.qr(null);
        assertSame(capture, AppHost.top());
        assertNull(ShadowToast.getLatestToast());

        String uuid = UUID.randomUUID().toString();
        // A login code carries the PC's uuid; the server then holds the scan as SCANNED under the
        // logged-in user's id, and the capture screen closes.
        AppHost.qr(new JSONObject().put("type", "login").put("uuid", uuid).toString());
        JSONObject scan = ScanRoutes.scan(uuid);
        assertEquals("SCANNED", scan.getString("state"));
        assertEquals(GameConfig.userId, scan.getLong("userId"));
        assertFalse(AppHost.top() instanceof CaptureActivity);
    }

    @Test
    public void aPcPayCodeReportsItsOrderAndTheNextPayReportsToThatPc() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Granting the camera before scanning skips the request, so the capture screen opens at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SdkApiManager.getInstance().scanQRCode(loggedIn());
        AppHost.settle();
        String uuid = UUID.randomUUID().toString();
        AppHost.qr(new JSONObject().put("type", "pay").put("uuid", uuid).put("orderId", "PC-ORDER-1").toString());
        JSONObject scan = ScanRoutes.scan(uuid);
        assertEquals("pay", scan.getString("type"));
        assertEquals("PC-ORDER-1", scan.getString("orderId"));
        // The pay code's uuid stays in GameConfig for the next pay's report to that PC.
        assertEquals(uuid, GameConfig.pcPayReportData);
    }

    @Test
    public void aDeviceWithoutACameraGetsTheToast() throws Exception {
        // With no camera at all, even a granted permission ends in the camera toast and the game
        // stays on top.
        ShadowCamera.clearCameraInfo();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity game = loggedIn();
        SdkApiManager.getInstance().scanQRCode(game);
        AppHost.settle();
        assertEquals("请打开此应用的摄像头权限！", ShadowToast.getTextOfLatestToast());
        assertSame(game, AppHost.top());
    }
}
