/*
 * Single-button dialog whose exit button dismisses the dialog and finishes the activity it was
 * built with.
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.torrevan.baselib.view.BaseDialog;

/**
 * 不同意协议时的提示，只能退出游戏
 */
public class DisagreeDialog extends BaseDialog {

    private final Activity activity;

    public DisagreeDialog(Activity activity) {
        super(activity, "DisagreeDialog");
        this.activity = activity;
        setLayoutByName("edf_disagree_dialog", "edf_disagree_dialog");
    }

    @Override
    public void initView() {
        View exit = findViewId("disagree_exit");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Dismissing first detaches the dialog window before the owning activity closes.
                activity.finish();
            }
        });
    }

    @Override
    public void initData() {
    }
}
