package com.tormerel.jtlyanalyticsV2;

import android.content.Context;
import android.util.Log;

import com.torrevan.plugin.point.utils.GUtils;

import java.util.Map;

/**
 * 数据统计入口（这里只有 SDK 基础库用到的方法；统计插件的分发另行接入）
 */
public class Point {

    /**
     * 自定义事件，目前只记录日志
     */
    public static void doCustomizeEvent(Context context, String eventName, Map<String, ?> params) {
        Log.i("Point", "doCustomizeEvent " + eventName + " " + params);
    }

    /**
     * 设备唯一标识
     */
    public static String getDeviceId(Context context) {
        return GUtils.getDeviceID(context);
    }

    /**
     * 统计插件给出的 projectId；没有插件时为空，调用方改读 assets/cpid.t 与 manifest
     */
    public static String getProjectId(Context context) {
        return "";
    }
}
