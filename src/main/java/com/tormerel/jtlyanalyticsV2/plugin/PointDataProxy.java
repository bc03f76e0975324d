/*
 * Point.init stores the latest proxy in a static field, replacing any earlier one even when
 * plugins are already loaded.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;

/**
 * 接入方提供给统计的设备信息
 */
public interface PointDataProxy {

    String getWebViewUA(Context context);

    String getPhoneMod(Context context);

    String getOaid(Context context);

    String getAndroidId(Context context);

    String getNetworkTypeName(Context context);

    String getLocalUUID(Context context);

    String getIMSI(Context context);

    String getFirstUUID(Context context);

    String getCurrentImei(Context context);
}
