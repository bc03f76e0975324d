/*
 * Both fields are public and non-final, so any code may overwrite them at run time.
 */
package com.ly.sdk.utils;

/**
 * LY SDK 的版本，随统计上报
 */
public class SdkInfo {

	public static String sdkVersion = "1.0.0";

	public static String SDK_BUILD_VERSION = "1.0.0";
}
