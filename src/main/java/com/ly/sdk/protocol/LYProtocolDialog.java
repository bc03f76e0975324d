/*
 * The flag defaults to false, so a fresh install counts as not agreed.
 */
package com.ly.sdk.protocol;

import android.content.Context;

public class LYProtocolDialog {

	/**
	 * 玩家是否同意了隐私协议，同意时渠道写入 lyprotocol / protocolstate
	 */
	public static boolean getIsProtocol(Context context) {
		return context.getSharedPreferences("lyprotocol", Context.MODE_PRIVATE).getBoolean("protocolstate", false);
	}
}
