package com.torrevan.logic.google.zxing.camera;

public class CameraSupport {

    public static boolean isSupported() {
        return false;
    }
}
