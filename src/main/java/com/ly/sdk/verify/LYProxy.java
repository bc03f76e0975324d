/*
 * Yields null when the meta-data is absent or could not be read.
 */
package com.ly.sdk.verify;

import com.ly.sdk.LYSDK;

public class LYProxy {

	/**
	 * LY服务器地址，来自配置 LY_SERVER_URL
	 */
	public static String getLYServerUrl() {
		return LYSDK.getInstance().getMetaData("LY_SERVER_URL");
	}
}
