/*
 * Shows a dialog that the user cannot cancel, built from a TouristDialogBuilder. The builder
 * collects the message, the two button texts and their click listeners, and build() constructs the
 * dialog, which shows it at once. The content view is filled from the builder's values and placed
 * in an AlertDialog with a transparent style resource. Point events are logged when the view
 * attaches and detaches. Because back presses and outside taps do not close it, a caller or a
 * listener has to call dismiss().
 */
package com.torrevan.logic.login.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.GameConfig;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

/** 游客模式提示弹窗 */
public class TouristDialog {

    AlertDialog dialog;

    /**
     * The constructor is private, so build() is the only way to create one, and creating it always
     * shows it.
     */
    private TouristDialog(Context context, TouristDialog.TouristDialogBuilder config) {
        // 绘制游客登录的弹窗
        View view = inflateView(context, config);
        showDialog(context, view);
    }

    private View inflateView(Context context, TouristDialogBuilder config) {
        View view = LayoutInflater.from(context).inflate(
            GetResUtils.getLayoutId(context, "edf_login_tourist_dialog"), null, false);
        TextView tips = view.findViewById(GetResUtils.getId(context, "login_tips"));
        Button cancel = view.findViewById(GetResUtils.getId(context, "login_cancel"));
        Button sure = view.findViewById(GetResUtils.getId(context, "login_sure"));
        // Builder values are copied onto the views as they are. An unset text stays null, and a
        // button with no listener does nothing when tapped.
        cancel.setText(config.cancelText);
        sure.setText(config.sureText);
        tips.setText(config.message);
        cancel.setOnClickListener(config.cancelListener);
        sure.setOnClickListener(config.sureListener);
        // Logs 5_000_view when the dialog content is attached and 5_000_exit when it is removed,
        // including on dismiss.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                CommonUtils.doPointClickData(context, "5_000_view", null, GameConfig.pointSource+"");
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                CommonUtils.doPointClickData(context, "5_000_exit", null, GameConfig.pointSource+"");
            }
        });
        return view;
    }

    private void showDialog(Context context, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, GetResUtils.getStyleId(context, "DialogTransparentStyle"));
        // Not cancelable, so neither back nor an outside tap closes it; only dismiss() does.
        builder.setCancelable(false);
        builder.setView(view);
        dialog = builder.create();
        dialog.show();
    }

    /** 关闭对话框 */
    public void dismiss() {
        // dialog is assigned during construction, so it is set on every instance that build()
        // returns.
        dialog.dismiss();
    }

    /** 对话框创建建造器 */
    public static class TouristDialogBuilder {

        /**
         * These fields are package-private and are read directly by inflateView, with no defaults.
         */
        String message;
        String cancelText;
        View.OnClickListener cancelListener;
        String sureText;
        View.OnClickListener sureListener;
        /**
         * Kept only so build() can pass it to the dialog constructor.
         */
        Context context;

        TouristDialogBuilder(Context context) {
            this.context = context;
        }

        TouristDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        TouristDialogBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        TouristDialogBuilder setCancelListener(View.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        TouristDialogBuilder setSureText(String sureText) {
            this.sureText = sureText;
            return this;
        }

        TouristDialogBuilder setSureListener(View.OnClickListener sureListener) {
            this.sureListener = sureListener;
            return this;
        }

        TouristDialog build() {
            return new TouristDialog(context, this);
        }
    }
}
