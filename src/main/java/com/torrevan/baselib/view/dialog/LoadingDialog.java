/*
 * Dialog with no title bar whose content is the edf_loading_dialog layout, found by name. The
 * title feature must be requested before setContentView.
 */
package com.torrevan.baselib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.torrevan.baselib.utils.GetResUtils;

/**
 * description：请求进行中的加载框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(GetResUtils.getLayoutId(context, "edf_loading_dialog"));
    }
}
