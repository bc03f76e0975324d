/*
 * Base for the app's activities. On creation it hides the bottom system UI, and it routes
 * resources and the base context through DevUtil. It also offers a toast helper, a one-second
 * click debounce and resource lookups by name through GetResUtils, while subclasses supply the
 * loading indicator and the initView/initData hooks.
 */
package com.torrevan.baselib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.torrevan.baselib.utils.DevUtil;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SdkTools;
import com.torrevan.baselib.utils.ToastUtils;

public abstract class BaseActivity extends Activity {
	/**
	 * Never assigned in this class, so a subclass must set it before toast or any find* helper
	 * runs, since each of them passes it on.
	 */
	public Activity mActivity;
	public void toast(String content) {
		ToastUtils.show(mActivity, content);
	}
	/**
	 * 显示加载框
	 */
	public abstract void showLoading();
	/**
	 * 取消加载框
	 */
	public abstract void cancelLoading();
	
	public abstract void initView();
	public abstract void initData();
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SdkTools.hideBottomUIMenu(this);
	}

	/**
	 * Returns true and records the time when more than 1000 ms have passed since the last accepted
	 * call; otherwise it returns false without updating the time. For example, accepted at 5000, a
	 * call at 5800 gives false and one at 6001 gives true; a gap of exactly 1000 still gives
	 * false.
	 */
	protected boolean isFastClick() {
		boolean isFastClick = true;
		if (System.currentTimeMillis() - lastClick <= 1000) {
			isFastClick = false;
		} else {
			lastClick = System.currentTimeMillis();
		}
		return isFastClick;
	}
	private long lastClick = 0;
	protected int findLayoutId(String layoutName) {
		return GetResUtils.getLayoutId(mActivity, layoutName);
	}
	/**
	 * Unchecked cast, so asking for the wrong view type fails with ClassCastException where the
	 * result is used.
	 */
	protected <T> T findViewId(String idName) {
		return (T) findViewById(GetResUtils.getId(mActivity, idName));
	}
	protected int findStringId(String stringName) {
		return GetResUtils.getStringId(mActivity, stringName);
	}
	protected int findColorId(String colorName) {
		return GetResUtils.getColorId(mActivity, colorName);
	}
	protected int findDrawableId(String drawableName) {
		return GetResUtils.getDrawableId(mActivity, drawableName);
	}
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one instead of the
		// launch intent.
		setIntent(intent);
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public Resources getResources() {
		return DevUtil.getResources(this, super.getResources());
	}

	// attachBaseContext
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(DevUtil.attachBaseContext(base));
	}

	// 设置字体
	public void setFontScale() {
		DevUtil.recreate(this);
	}

}
