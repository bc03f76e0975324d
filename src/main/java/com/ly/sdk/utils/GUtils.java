package com.ly.sdk.utils;

import android.widget.Toast;

import com.ly.sdk.LYSDK;

public class GUtils {

	public static void toastMsg(String msg) {
		Toast.makeText(LYSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
