/*
 * Shows a non-cancelable ProgressDialog and returns it. The caller must keep that dialog and pass
 * it to hideProgressTip, because the back key cannot dismiss it.
 */
package com.ly.sdk;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class SDKTools {

	public enum WattingDailogType {
		LOGIN_AUTH
	}

	public static Dialog showProgressTip(Context context, String msg, WattingDailogType type) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	public static void hideProgressTip(Dialog dialog) {
		dialog.dismiss();
	}
}
