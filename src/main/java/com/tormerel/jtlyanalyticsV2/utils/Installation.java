/*
 * Returns GUtils.getDeviceID from com.torrevan.plugin.point.utils, the same call Point.getDeviceId
 * makes, not the GUtils in com.ly.sdk.utils.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;

import com.torrevan.plugin.point.utils.GUtils;

/**
 * 本次安装的设备标识：首次生成后保存，之后不变
 */
public class Installation {

    public static String id(Context context) {
        return GUtils.getDeviceID(context);
    }
}
