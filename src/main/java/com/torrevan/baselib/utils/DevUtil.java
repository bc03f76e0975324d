/*
 * Pins the font scale of any context or Resources passed through it to one stored value, so the
 * system font size setting does not change text size here. attachBaseContext swaps in a context
 * built with that scale. getResources rebuilds Resources only when their scale differs.
 * checkPermission wraps a plain permission check.
 */
package com.torrevan.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

public class DevUtil {

    /**
     * Never reassigned in the shown code, so both methods pin the scale to 1.0.
     */
    private static float fontScale = 1.0f;

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static Context attachBaseContext(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            Configuration configuration = context.getResources().getConfiguration();
            configuration.fontScale = fontScale;
            context = context.createConfigurationContext(configuration);
        }
        return context;
    }

    public static Resources getResources(Context context, Resources resources) {
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            Configuration configuration = resources.getConfiguration();
            // A new context is built only on a mismatch, e.g. a system scale of 1.3 against 1.0,
            // not on every call.
            if (configuration.fontScale != fontScale) {
                configuration.fontScale = fontScale;
                context = context.createConfigurationContext(configuration);
                resources = context.getResources();
            }
        }
        return resources;
    }

    public static void recreate(Activity activity) {
        activity.recreate();
    }
}
