/*
 * Sends a named event with an empty parameter map through Point.doCustomizeEvent, which queues it
 * until Point.init has loaded plugins.
 */
package com.ly.sdk.eventlog;

import android.content.Context;

import com.tormerel.jtlyanalyticsV2.Point;

import java.util.HashMap;

/**
 * LY SDK 自身的事件，经统计上报
 */
public class LYSDKEvent {

	/** 统计已初始化 */
	public static boolean init = false;

	public static void sdkEvent(Context context, String eventName) {
		Point.doCustomizeEvent(context, eventName, new HashMap<String, Object>());
	}
}
