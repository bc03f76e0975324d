/*
 * Forwards the app's lifecycle callbacks to the LYSDK singleton, each one after the matching
 * Application superclass method has run. The SDK therefore sees attach, create, configuration
 * changes, memory pressure and termination in the order Android delivers them.
 */
package com.ly.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.torrevan.logic.EdfApplication;

/**
 * 如果要使用 LYSDK，游戏需要在使用Application的时候，继承 此LY类
 */
public class LYApplication extends EdfApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		
		Log.i("LYSDK", "oncreate  11111");
		LYSDK.getInstance().onAppCreate(this);
		
		Log.i("LYSDK", "oncreate  22222");
		
	}
	
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		
		// Android runs this before onCreate, so the SDK gets the base context before its
		// onAppCreate hook.
		LYSDK.getInstance().onAppAttachBaseContext(this , base);
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		LYSDK.getInstance().onAppConfigurationChanged(this , newConfig);
		
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		
		LYSDK.getInstance().onTerminate();
		
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		
		LYSDK.getInstance().onLowMemory();
		
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		
		LYSDK.getInstance().onTrimMemory(level);
		
	}

}
