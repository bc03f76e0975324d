/*
 * toastMsg shows on LYSDK's stored activity, so LYPlatform.init must have run first. isFirstLaunch
 * returns true once: the first call reads the default true and writes false, so the next call
 * returns false.
 */
package com.ly.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.ly.sdk.LYSDK;

public class GUtils {

	public static void toastMsg(String msg) {
		Toast.makeText(LYSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 是否第一次启动：首次调用时为 true 并记下，之后为 false
	 */
	public static boolean isFirstLaunch(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("lysdk", Context.MODE_PRIVATE);
		boolean first = prefs.getBoolean("firstLaunch", true);
		if (first)
			prefs.edit().putBoolean("firstLaunch", false).apply();
		return first;
	}
}
