/*
 * Activity lifecycle hooks for a channel plugin, registered through LYSDK.setActivityCallback.
 * LYSDK forwards eleven of these fifteen methods; it has no forward for onBackPressed, the two
 * instance-state methods or onWindowFocusChanged.
 */
package com.ly.sdk.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 渠道插件接收游戏主Activity生命周期的回调
 */
public interface IActivityCallback {

	public void onCreate();

	public void onStart();

	public void onPause();

	public void onResume();

	public void onNewIntent(Intent intent);

	public void onStop();

	public void onDestroy();

	public void onRestart();

	public void onBackPressed();

	public void onConfigurationChanged(Configuration newConfig);

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

	public void onSaveInstanceState(Bundle outState);

	public void onRestoreInstanceState(Bundle savedInstanceState);

	public void onWindowFocusChanged(boolean hasFocus);
}
