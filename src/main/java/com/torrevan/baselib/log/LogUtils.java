/*
 * Thin wrappers over android.util.Log at debug, info and error level. The one-argument forms use
 * the default tag, and every message passes through String.valueOf, so a null message is logged as
 * the text null.
 */
package com.torrevan.baselib.log;

import android.util.Log;

/**
 * description：日志工具，默认 tag 为 EDF
 */
public class LogUtils {
    private static final String TAG = "EDF";

    public static void d(Object msg) {
        d(TAG, msg);
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(Object msg) {
        i(TAG, msg);
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        e(TAG, msg);
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
