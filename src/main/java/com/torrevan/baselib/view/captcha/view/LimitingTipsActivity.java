/*
 * Full-screen dialog for a limited request, driven by the intent extras from
 * CaptchaLimitingManager.showLimitingTipsView. viewType 1 shows a warning with a reconnect button
 * that stays disabled through a 5-second countdown. viewType 2 shows an error with refresh and
 * help buttons and hides close. Buttons report back through callbacks stored on
 * CaptchaLimitingManager: reconnect and refresh send a state code to the HTTP request callback,
 * while close, or refresh with no HTTP callback, calls the init-or-login close callback.
 */
package com.torrevan.baselib.view.captcha.view;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AssetsUtils;
import com.torrevan.baselib.view.BaseActivity;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;

import java.lang.ref.WeakReference;

public class LimitingTipsActivity extends BaseActivity implements View.OnClickListener
{

    private ImageView closeButton;
    private ImageView refreshButton;
    private TextView warningText, errorText, helpButton;
    private TextView reconnectButton;
    private LinearLayout warningLayout, errorLayout;
    /**
     * True when the limit hit the init or login request; it makes refresh send 3 instead of 2.
     */
    private boolean sdkInitRetry;
    private String limitTips;
    private int viewType;


    private ReconnectTimer countDownTimer;
    /**
     * 5000 ms in total, ticked every 1000 ms by startCountDown.
     */
    private long countDownMillis = 5 * 1000;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Window features must be requested before content is set, so this and the fullscreen flag
        // come ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }

        mActivity = this;
        setContentView(findLayoutId("edf_limiting_tips_layout"));
        limitTips = this.getIntent().getStringExtra("limitTips");
        // The default 0 matches neither branch in initView, which leaves only the close button
        // wired.
        viewType = this.getIntent().getIntExtra("viewType", 0);
        sdkInitRetry = this.getIntent().getBooleanExtra("isSdkInitRetry", false);
        LogUtils.d("WarningTips==" + limitTips + " viewType== " + viewType);
        initView();

    }

    /**
     * 点击事件
     */
    @Override public void onClick(View v)
    {

        // The timer is stopped first so its callbacks cannot touch views after finish.
        if (v == closeButton) { // 关闭Activity
            cancelCountDown();
            notifyCallBack();
            this.finish();

        } else if (v == reconnectButton) {// 重连

            // With no HTTP callback, the tap does nothing and the dialog stays open.
            if (CaptchaLimitingManager.getInstance().getCallHttpRequest() != null) {
                CaptchaLimitingManager.getInstance().getCallHttpRequest().result(ConstantUtils.STATE_CODE_1);
                this.finish();
            }

        } else if (v == refreshButton) {// 刷新

            if (CaptchaLimitingManager.getInstance().getCallHttpRequest() != null) {
                // Example: a limited init or login request (sdkInitRetry true) sends STATE_CODE_3;
                // any other request sends STATE_CODE_2.
                int refreshType = ConstantUtils.STATE_CODE_2;
                if (sdkInitRetry) {
                    refreshType = ConstantUtils.STATE_CODE_3;
                }
                if (CaptchaLimitingManager.getInstance().getCallHttpRequest() != null) {
                    CaptchaLimitingManager.getInstance().getCallHttpRequest().result(refreshType);
                }
            } else {
                notifyCallBack();
            }
            // Refresh closes the dialog in both branches.
            this.finish();

        } else if (v == helpButton) {// 帮助
            if (mActivity != null) {
                // toWebServer shows a toast instead when there is no network.
                CaptchaLimitingManager.getInstance().toWebServer(mActivity);
            }
        }

    }

    /**
     * Maps the stored callback type to the code sent: 1 for init, 2 for login. For any other type,
     * including the default 0, nothing is called.
     */
    private void notifyCallBack() {
        switch (CaptchaLimitingManager.getInstance().getCallBackType()) {
            case 1://初始化接口
                if (CaptchaLimitingManager.getInstance().getInitOrLoginCloseCallBack() != null) {
                    CaptchaLimitingManager.getInstance().getInitOrLoginCloseCallBack().result(1);
                }
                break;
            case 2://登录接口
                if (CaptchaLimitingManager.getInstance().getInitOrLoginCloseCallBack() != null) {
                    CaptchaLimitingManager.getInstance().getInitOrLoginCloseCallBack().result(2);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 显示载入中动画
     */
    @Override public void showLoading()
    {
    }

    /**
     * 取消载入中动画
     */
    @Override public void cancelLoading()
    {
    }

    /**
     * 初始化控件
     */
    @Override public void initView()
    {
        closeButton = findViewId("limiting_tips_close");
        closeButton.setOnClickListener(this);
        warningLayout = findViewId("limiting_tips_ll");
        errorLayout = findViewId("error_message_ll");

        // Only the views of the chosen branch are looked up, so the other branch's buttons stay
        // null. onClick compares by identity only, so those nulls do no harm.
        if (ConstantUtils.STATE_CODE_1 == viewType) {
            warningLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            warningText = findViewId("limiting_tips_warning_tips");

            if (!TextUtils.isEmpty(limitTips)) {
                warningText.setText(limitTips);
            }

            reconnectButton = findViewId("limiting_tips_reconnect");
            reconnectButton.setOnClickListener(this);

            // Started after reconnectButton is assigned, because the timer's constructor reads
            // that field.
            startCountDown();

        } else if (ConstantUtils.STATE_CODE_2 == viewType) {
            warningLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            refreshButton = findViewId("error_message_refresh_img");
            refreshButton.setOnClickListener(this);
            helpButton = findViewId("error_message_help_tv");
            helpButton.setOnClickListener(this);
            errorText = findViewId("error_message_tv");

            if (!TextUtils.isEmpty(limitTips)) {
                errorText.setText("("+limitTips+")");
            }

            // Close is hidden on the error screen, so refresh and help are the only ways out.
            closeButton.setVisibility(View.GONE);

            if (AssetsUtils.getOpenEdition(mActivity)) {
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift.
                helpButton.setVisibility(View.INVISIBLE);
            } else {
                helpButton.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 初始化数据
     */
    @Override public void initData()
    {

    }

    @Override protected void onDestroy()
    {
        // Cancelling before super.onDestroy stops ticks from reaching a destroyed view.
        cancelCountDown();
        super.onDestroy();
    }

    //开始倒计时
    private void startCountDown()
    {
        countDownTimer = new ReconnectTimer(reconnectButton, countDownMillis, 1000);
        countDownTimer.start();
    }


    //取消倒计时
    private void cancelCountDown()
    {
        if (countDownTimer != null) {
            countDownTimer.cancelTimer();
            // Nulling the field makes a second call, such as close followed by onDestroy, do
            // nothing.
            countDownTimer = null;
        }
    }

    class ReconnectTimer extends CountDownTimer
    {

        /**
         * Weak, so a pending timer does not keep the view alive; once the view is gone, the timer
         * cancels itself.
         */
        WeakReference<TextView> reconnectViewRef;

        public ReconnectTimer(TextView reconnectView, long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
            this.reconnectViewRef = new WeakReference<>(reconnectButton);
        }


        @Override public void onTick(long millisUntilFinished)
        {
            if (reconnectViewRef.get() == null) {
                cancel();
            } else {
                // Example: with 3000 ms left the label becomes "3" followed by the
                // server_countdown_reconnect string. Integer division drops the remainder, so 3999
                // ms also shows 3. Clicks are disabled again on every tick.
                reconnectViewRef.get().setClickable(false);
                reconnectViewRef.get()
                        .setText((millisUntilFinished / 1000) + mActivity.getString(
                                findStringId("server_countdown_reconnect")));
            }
        }

        @Override public void onFinish()
        {
            if (reconnectViewRef.get() == null) {
                cancel();
            } else {
                // Restores the button: text set by resource id, clicks re-enabled and the
                // background changed to a fixed color.
                reconnectViewRef.get().setText(findStringId("server_is_reconnect"));
                reconnectViewRef.get().setClickable(true);
                reconnectViewRef.get().setBackgroundColor(Color.parseColor("#F29948"));
            }
        }

        /**
         * Wrapper around cancel, called from cancelCountDown.
         */
        public void cancelTimer()
        {
            this.cancel();
        }
    }

}
