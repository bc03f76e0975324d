/*
 * Base for the app's dialogs. The constructor makes the window transparent, untitled and
 * non-cancelable, and onCreate registers the dialog with DialogManager under its name.
 * setLayoutByName inflates a portrait or landscape layout by resource name and then runs initView
 * followed by initData, and the class also shares the activity's toast, one-second click debounce
 * and resource lookups by name.
 */
package com.torrevan.baselib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;

public abstract class BaseDialog extends Dialog {
	private long lastClick = 0;
	private Activity mActivity;
	public BaseDialog(@NonNull Activity context,String dialogName) {
		super(context);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Requested before any content view is set, because Android rejects window features
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The back key and outside touches do not dismiss the dialog; it closes only when code
		// dismisses it.
		setCancelable(false);
		mActivity = context;
		this.dialogName = dialogName;
		
	}
	private String dialogName;

	public abstract void initView();
	public abstract void initData();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The name given here is the key DialogManager later uses in finishDialog to work out how
		// long the dialog was shown.
		DialogManager.getInstance().addDialog(mActivity,this,dialogName);
	}
	/**
	 * 根据方向设置不同的layout
	 * @param portraitName 竖屏layout名称
	 * @param landscapeName 横屏layout名称
	 */
	public void setLayoutByName(String portraitName,String landscapeName){
		if (!isLandscape()) {
			setContentView(GetResUtils.getLayoutId(mActivity,portraitName));
		} else {
			setContentView(GetResUtils.getLayoutId(mActivity,landscapeName));
		}
		// The hooks run only after the content view exists, so view lookups inside them can
		// resolve.
		initView();
		initData();
	}
	/**
	 * 判断是否是横屏
	 */
	public boolean isLandscape() {
		boolean isLandscape;
		int orientation = mActivity.getResources().getConfiguration().orientation;
		switch (orientation) {
		case Configuration.ORIENTATION_PORTRAIT: // 竖的orientationVertical
			isLandscape = false;
			break;
		case Configuration.ORIENTATION_LANDSCAPE: // 横orientationHorizontal
			isLandscape = true;
			break;
		// An undefined or any other orientation value is treated as portrait.
		default:
			isLandscape = false;
		}
		return isLandscape;
	}

	public void toast(String content) {
		ToastUtils.show(mActivity, content);
	}

	protected boolean isFastClick() {
		boolean isFastClick = true;
		if (System.currentTimeMillis() - lastClick <= 1000) {
			isFastClick = false;
		} else {
			lastClick = System.currentTimeMillis();
		}
		return isFastClick;
	}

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
}
