/*
 * Reports true only when at least one camera exists and camera 0 opens; it releases the camera at
 * once, and a failure to open gives false.
 */
package com.torrevan.logic.google.zxing.camera;

import android.hardware.Camera;

/**
 * 设备是否有可用的摄像头：有摄像头，且能打开（未被占用或禁用）
 */
public class CameraSupport {

    public static boolean isSupported() {
        if (Camera.getNumberOfCameras() == 0) {
            return false;
        }
        try {
            Camera.open(0).release();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
