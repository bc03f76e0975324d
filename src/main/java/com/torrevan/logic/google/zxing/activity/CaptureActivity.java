/*
 * Reads a QR code from the preview frames of camera 0 and reports it to the server. The camera is
 * opened in onResume and released in onPause. The preview starts once both the camera and the
 * surface exist, whichever of onResume or surfaceCreated happens last. Every frame is handed to
 * zxing until one decodes; from then on decoded blocks later frames, report sends the scan state
 * for a login or pay code, and the request callback closes the activity.
 */
package com.torrevan.logic.google.zxing.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.GameConfig;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.util.LoginRequests;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * PC扫码：相机预览，逐帧用 zxing 解码。电脑上的二维码内容为 JSON：
 * 登录 {"type":"login","uuid":"..."}，支付 {"type":"pay","uuid":"...","orderId":"..."}。
 * 登录码上报扫码登录状态，支付码上报扫码支付状态（并记下 uuid，之后的支付完成时再上报），然后关闭页面。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * One reader is reused for every frame. It is reset after each attempt so no state carries
     * into the next frame.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;
    private SurfaceHolder holder;
    /**
     * Tracks whether the surface is alive, so that startPreview runs only when both the surface
     * and the camera are ready.
     */
    private boolean hasSurface;
    /**
     * Set after the first successful decode and never cleared in this class. Later frames are
     * ignored, including those after a pause and resume of the same instance.
     */
    private boolean decoded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GetResUtils.getLayoutId(this, "edf_capture_layout"));
        holder = ((SurfaceView) findViewById(GetResUtils.getId(this, "capture_preview"))).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws a RuntimeException when the camera is busy or permission is
            // missing. In that case the activity shows a hint and closes.
            camera = Camera.open(0);
        } catch (RuntimeException e) {
            LogUtils.e(e);
            Toast.makeText(this, "请打开此应用的摄像头权限！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // 后置摄像头按屏幕方向旋转预览
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        // Subtracts the display rotation in degrees from the sensor orientation and adds 360
        // before the modulo to keep the result in 0..359. For example, sensor 90 with rotation 1
        // (90°) gives (90 - 90 + 360) % 360 = 0, and rotation 0 gives 90.
        camera.setDisplayOrientation((info.orientation - getWindowManager().getDefaultDisplay().getRotation() * 90 + 360) % 360);
        camera.setPreviewCallback(this);
        // When the surface already exists, for example on return from a pause, the preview starts
        // here; otherwise surfaceCreated starts it.
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The frame callback is detached before release, so no frame reaches a camera that has
            // been released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Clearing the field lets surfaceCreated see that there is no camera and skip
            // startPreview.
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            // An IOException here is only logged, which leaves the screen with no preview and no
            // frames.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            LogUtils.e(e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        hasSurface = false;
    }

    /**
     * 预览帧（NV21，前 宽×高 字节为亮度）中找二维码；没有码的帧等下一帧
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (decoded) {
            return;
        }
        // The preview size gives the frame's dimensions. PlanarYUVLuminanceSource reads only the
        // first width × height bytes as luminance, cropped from 0,0 to the full frame and not
        // mirrored.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text;
        try {
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
        } catch (ReaderException e) {
            // ReaderException covers the not-found, checksum and format failures, and any of them
            // just skips this frame.
            return;
        } finally {
            // The reset runs on both the success path and the failure path.
            reader.reset();
        }
        // Set before report, so frames that arrive while the request is running are ignored.
        decoded = true;
        report(text);
    }

    private void report(String text) {
        // Both outcomes show the message and finish, so a single scan always ends the activity.
        IGameCallBack<String> callback = new IGameCallBack<String>() {
            @Override
            public void onSuccess(String msg) {
                Toast.makeText(CaptureActivity.this, msg, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(CaptureActivity.this, msg, Toast.LENGTH_SHORT).show();
                finish();
            }
        };
        try {
            JSONObject code = new JSONObject(text);
            // getString throws when uuid is missing, so that case ends at the generic failure just
            // like malformed JSON.
            String uuid = code.getString("uuid");
            if ("login".equals(code.optString("type"))) {
                LoginRequests.reportQrCodeState(this, "SCANNED", uuid, callback);
                return;
            }
            if ("pay".equals(code.optString("type"))) {
                // Stored in shared config, so the uuid outlives this activity.
                GameConfig.pcPayReportData = uuid;
                LoginRequests.reportQrCodePayState(this, "SCANNED", uuid, code.optString("orderId"), callback);
                return;
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        // Reached for an unknown type, a missing uuid or bad JSON. The callback then shows the
        // message with code -1 and closes the page.
        callback.onFailure(-1, "无法识别的二维码");
    }
}
