/*
 * Reads and writes single values in a private SharedPreferences file named on each call. Writes go
 * through apply, which updates the in-memory copy at once and saves to disk asynchronously, so
 * later reads in the same process see the new value immediately.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * description：SharedPreferences 读写，file 为 xml 文件名
 */
public class SharedPreferencesUtils {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void saveValueToXML(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static void saveValueToXML(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static void saveIntValueToXML(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static String getStringValueFormXML(Context context, String file, String key) {
        // Absent keys read back as the defaults used here and in the two getters below. A stored
        // false or 0 therefore cannot be told apart from a missing value.
        return prefs(context, file).getString(key, "");
    }

    public static boolean getBooleanValueFormXML(Context context, String file, String key) {
        return prefs(context, file).getBoolean(key, false);
    }

    public static int getIntValueFormXML(Context context, String file, String key) {
        return prefs(context, file).getInt(key, 0);
    }
}
