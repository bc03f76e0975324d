/*
 * Unity-facing entry points that forward to LySdkAndroidMgr and HuaWeiMgr; methods with no result
 * return null, so every method returns a String.
 */
package com.jaltania.sdk.lysdk;

import com.jaltania.sdk.lysdk.channel.HuaWeiMgr;

/**
 * Unity 调用的方法
 */
public class LySdkUnityMgr {
    public static String reportJtlyAnalyticsData(String json) {
        LySdkAndroidMgr.reportJtlyAnalyticsData(json);
        return null;
    }

    public static String reportGameJtlyAnalyticsDataForEventName(String eventName) {
        LySdkAndroidMgr.reportGameJtlyAnalyticsDataByEventName(eventName);
        return null;
    }

    public static String getPfId() {
        // getPfId never returns null, so this yields its value, which defaults to "0".
        return String.valueOf(LySdkAndroidMgr.getPfId());
    }

    public static String openHuaWeiForumPage(String appKey, String appId, String sign) {
        HuaWeiMgr.getInstance().openForumPage(appKey, appId, sign);
        return null;
    }
}
