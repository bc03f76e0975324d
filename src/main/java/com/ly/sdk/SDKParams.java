/*
 * Has no fields; LYSDK keeps one shared instance and returns it from getSDKParams.
 */
package com.ly.sdk;

public class SDKParams {
}
