/*
 * Static helpers that find the Activity behind a context, put an activity into immersive
 * fullscreen, and read a manifest meta-data string without being given a Context.
 */
package com.torrevan.baselib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.view.View;

import com.torrevan.baselib.log.LogUtils;

/**
 * description：SDK 通用工具
 */
public class SdkTools {

    /**
     * context 所在的 Activity，没有时为 null
     */
    public static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers through getBaseContext until it reaches an Activity. If a
        // base context is not a wrapper, the loop ends and the method returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 隐藏底部导航栏（沉浸式全屏）
     */
    public static void hideBottomUIMenu(Activity activity) {
        // These flags hide the navigation bar and the status bar. The sticky immersive flag makes
        // the bars show only briefly after a swipe and then hide again.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * 应用 manifest 中的 meta-data 设置（服务器地址、密钥），供没有 Context 的调用方使用
     */
    public static String getMetaData(String name) {
        try {
            // Gets the running Application by reflection on ActivityThread.currentApplication. Any
            // failure here, including a missing meta-data bundle, falls into the catch and returns
            // null. A key that is absent also gives null.
            Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(name);
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }
}
