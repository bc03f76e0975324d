/*
 * Called when a page from LYUserAdapter.showWebViewWithUrl closes; LYPlatform passes a callback
 * that only logs.
 */
package com.ly.sdk.platform;

public interface ICloseCallback {

	public void onSuccess();
}
