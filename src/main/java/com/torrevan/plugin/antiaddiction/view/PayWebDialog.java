/*
 * Dialog that shows a web page. initView makes the close button dismiss it. initData loads the
 * address given to the constructor into the DWebView, but only when that address is non-empty; a
 * null or empty address loads nothing.
 */
package com.torrevan.plugin.antiaddiction.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.torrevan.baselib.view.BaseDialog;

import wendu.dsbridge.DWebView;

/**
 * 充值限制说明：在网页中显示给定的地址
 */
public class PayWebDialog extends BaseDialog {
    private String url;

    public PayWebDialog(Activity activity, String url) {
        super(activity, "PayWebDialog");
        this.url = url;
        setLayoutByName("edf_pay_web_dialog", "edf_pay_web_dialog");
    }

    @Override
    public void initView() {
        ((View) findViewId("pay_web_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(url)) {
            ((DWebView) findViewId("pay_web_webview")).loadUrl(url);
        }
    }
}
