/*
 * Static facade over analytics plugins looked up by class name in the plgin package. init loads
 * each plugin once through its getInstance and tells each to init, then replays events that
 * arrived earlier. Until plugins are loaded, doCustomizeEvent queues events instead of sending
 * them. Every plugin call goes through reflection in callPlugins, where one plugin's failure is
 * logged and the rest still run.
 */
package com.tormerel.jtlyanalyticsV2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tormerel.jtlyanalyticsV2.plugin.PointDataProxy;
import com.torrevan.plugin.point.utils.GUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据统计入口：init 之后把事件与生命周期分发给 plgin 包中的各统计插件（广点通、Gism、头条）
 */
public class Point {

    private static final String TAG = "Point";
    private static final String[] PLUGINS = {"GDTSDKAnalytics", "GismSDKAnalytics", "TTSDKAnalytics"};

    /**
     * getMethod matches exact parameter types, so a plugin's doCustomizeEvent must be declared
     * with Context, String and HashMap.
     */
    private static final Class<?>[] EVENT = {Context.class, String.class, HashMap.class};

    private static final List<Object> plugins = new ArrayList<>();
    /** init 之前到的事件，init 启动插件后按到达顺序交给插件 */
    private static final List<Object[]> pending = new ArrayList<>();
    private static PointDataProxy dataProxy;

    /**
     * 保存设备信息代理，经各插件的 getInstance 取得插件并初始化，再交给它们 init 之前到的事件；插件只加载、初始化一次
     */
    public static void init(Context context, String sdkVersion, String buildVersion, String platform, PointDataProxy proxy) {
        Log.i(TAG, "init platform=" + platform + " sdkVersion=" + sdkVersion + " buildVersion=" + buildVersion);
        // The proxy is replaced on every call, even when the early return below skips reloading.
        dataProxy = proxy;
        if (!plugins.isEmpty()) {
            return;
        }
        for (String name : PLUGINS) {
            try {
                plugins.add(plugin(name));
            } catch (Exception e) {
                Log.e(TAG, "load plugin fail: " + name + " " + e);
            }
        }
        callPlugins("init", new Class[]{Context.class}, context);
        for (Object[] event : pending) {
            // Passing the stored Object[] as the varargs array spreads it back into context, name
            // and params.
            callPlugins("doCustomizeEvent", EVENT, event);
        }
        // The queue is cleared even when no plugin loaded; the queued events are then lost, and
        // new events queue again until another init.
        pending.clear();
    }

    /**
     * 自定义事件，交给每个插件；init 之前的事件留到 init，没有事件名时丢弃
     */
    public static void doCustomizeEvent(Context context, String eventName, HashMap<String, ?> params) {
        if (TextUtils.isEmpty(eventName)) {
            Log.i(TAG, "doCustomizeEvent dropped an event without a name");
            return;
        }
        if (plugins.isEmpty()) {
            Log.i(TAG, "doCustomizeEvent kept " + eventName + " until init");
            // The caller's context and map are held by reference until init.
            pending.add(new Object[]{context, eventName, params});
            return;
        }
        callPlugins("doCustomizeEvent", EVENT, context, eventName, params);
    }

    public static void onResume(Activity activity) {
        callPlugins("onResume", new Class[]{Activity.class}, activity);
    }

    public static void onPause(Activity activity) {
        callPlugins("onPause", new Class[]{Activity.class}, activity);
    }

    private static Object plugin(String name) throws Exception {
        // Each call resolves the class again and asks its static getInstance for the object.
        return Class.forName("com.tormerel.jtlyanalyticsV2.plgin." + name).getMethod("getInstance").invoke(null);
    }

    /** 插件一个出错时其余插件照常收到 */
    private static void callPlugins(String method, Class<?>[] types, Object... args) {
        for (Object plugin : plugins) {
            try {
                plugin.getClass().getMethod(method, types).invoke(plugin, args);
            } catch (Exception e) {
                // getCause unwraps InvocationTargetException so the log shows the plugin's own
                // exception.
                Log.e(TAG, plugin.getClass().getSimpleName() + "." + method + " fail: " + (e.getCause() != null ? e.getCause() : e));
            }
        }
    }

    /**
     * 隐私协议已同意；插件没有对应的接口，只记录
     */
    public static void setPrivacyStatusAgree(Context context) {
        Log.i(TAG, "setPrivacyStatusAgree");
    }

    /**
     * 权限结果；插件不申请权限，只记录
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult requestCode=" + requestCode);
    }

    /**
     * 设备唯一标识
     */
    public static String getDeviceId(Context context) {
        return GUtils.getDeviceID(context);
    }

    /**
     * 头条插件从安装包读到的渠道作 projectId；插件未开启或读不到时为空，调用方改读 assets/cpid.t 与 manifest
     */
    public static String getProjectId(Context context) {
        try {
            Object tt = plugin("TTSDKAnalytics");
            return (String) tt.getClass().getMethod("getProjectId", Context.class).invoke(tt, context);
        } catch (Exception e) {
            // Any failure, including a missing plugin class, becomes an empty string.
            return "";
        }
    }
}
