/*
 * Posts a short toast to the main looper, so any thread may call it. The toast appears on a later
 * turn of the main loop, not during the call.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * description：Toast 提示，任意线程调用都在主线程显示
 */
public class ToastUtils {

    public static void show(final Context context, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
