package com.torrevan.logic;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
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

    /** Shows the camera an NV21 preview frame: the QR code of text (made with zxing), or a blank picture. */
    private static void frame(Activity capture, String text) throws Exception {
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 200);
        BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        for (int y = 0; code != null && y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                nv21[y * size.width + x] = code.get(x, y) ? (byte) 16 : (byte) 235;
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
        AppHost.settle();
    }

    @Test
    public void scanningAPcLoginCodeAsksForTheCameraAndReportsTheScanForItsUuid() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Activity game = loggedIn();
        SdkApiManager.getInstance().scanQRCode(game);
        assertEquals(100, shadowOf(game).getLastRequestedPermission().requestCode);
        // The system's permission screen: the player allows the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        game.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        AppHost.settle();
        Activity capture = AppHost.top();
        assertTrue(capture instanceof CaptureActivity);

        frame(capture, null);
        assertSame(capture, AppHost.top());
        assertNull(ShadowToast.getLatestToast());

        String uuid = UUID.randomUUID().toString();
        frame(capture, new JSONObject().put("type", "login").put("uuid", uuid).toString());
        JSONObject scan = ScanRoutes.scan(uuid);
        assertEquals("SCANNED", scan.getString("state"));
        assertEquals(GameConfig.userId, scan.getLong("userId"));
        assertFalse(AppHost.top() instanceof CaptureActivity);
    }

    @Test
    public void aPcPayCodeReportsItsOrderAndTheNextPayReportsToThatPc() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SdkApiManager.getInstance().scanQRCode(loggedIn());
        AppHost.settle();
        String uuid = UUID.randomUUID().toString();
        frame(AppHost.top(), new JSONObject().put("type", "pay").put("uuid", uuid).put("orderId", "PC-ORDER-1").toString());
        JSONObject scan = ScanRoutes.scan(uuid);
        assertEquals("pay", scan.getString("type"));
        assertEquals("PC-ORDER-1", scan.getString("orderId"));
        assertEquals(uuid, GameConfig.pcPayReportData);
    }

    @Test
    public void aDeviceWithoutACameraGetsTheToast() throws Exception {
        ShadowCamera.clearCameraInfo();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity game = loggedIn();
        SdkApiManager.getInstance().scanQRCode(game);
        AppHost.settle();
        assertEquals("请打开此应用的摄像头权限！", ShadowToast.getTextOfLatestToast());
        assertSame(game, AppHost.top());
    }
}
