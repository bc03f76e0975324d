/*
 * A pop-up that shows HTML text passed in by its creator. It opens the dialog named PayWebDialog
 * when any link inside that text is tapped, and reports a payment-limited state to the time-limit
 * pay callback held by AntiAddictionManager once the user confirms. The constructor only stores
 * its arguments and picks the layout. Views are bound later in initView, which BaseDialog is
 * expected to call. The confirm click is the only path that closes the dialog and reports back.
 */
package com.torrevan.plugin.antiaddiction.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;

import wendu.dsbridge.DWebView;

public class TimeLimitPayTipsDialog extends BaseDialog implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private Activity activity;
    private Button confirmButton;
    private String content;
    private int payCode;
    private DWebView webView;

    /**
     * The same resource name is passed twice to setLayoutByName, so the layout is found by name at
     * run time rather than by a generated id.
     */
    public TimeLimitPayTipsDialog(Activity activity, String content, int payCode) {
        super(activity, "TimeLimitPayTipsDialog");
        this.activity = activity;
        this.content = content;
        this.payCode = payCode;
        setLayoutByName("time_limit_pay_tips", "time_limit_pay_tips");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        this.titleView = (TextView) findViewId("pay_tips_title");
        this.contentView = (TextView) findViewId("pay_tips_content");
        this.confirmButton = (Button) findViewId("pay_tips_all_btn");
        this.confirmButton.setOnClickListener(this);
        this.webView = (DWebView) findViewId("pay_tips_content_webview");
        LogUtils.d("contentStr ==" + this.content);
        // A null base URL makes the content string render as a standalone HTML document.
        this.webView.loadDataWithBaseURL(null, this.content, "text/html", "utf-8", null);
        // Fixing the zoom at 100 percent stops the system font size setting from scaling the HTML
        // text.
        this.webView.getSettings().setTextZoom(100);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true means the WebView itself never follows the link. Every tapped URL
                // only opens a new PayWebDialog with an empty second argument, and the URL itself
                // is only logged.
                LogUtils.d("url == " + url);
                new PayWebDialog(TimeLimitPayTipsDialog.this.activity, "").show();
                return true;
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, so the callback sees it already
        // closed. Without a registered callback, confirming only closes the dialog.
        if (v == this.confirmButton) {
            dismiss();
            if (AntiAddictionManager.getInstance().getTimeLimitPayCallBack() != null) {
                LogUtils.e("EDF", "getTimeLimitPayCallBack 支付受限");
                // The fixed status code 9010 together with the message is what the callback
                // receives for a payment blocked by the time limit.
                AntiAddictionManager.getInstance().getTimeLimitPayCallBack().state(9010, "支付受限");
            }
        }
    }
}
