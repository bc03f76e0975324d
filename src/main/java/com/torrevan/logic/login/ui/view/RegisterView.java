/*
 * Registration form with account, password and confirmation fields. Each of the two password
 * fields has its own visibility toggle with its own state flag. bindViews wires the click
 * handlers, plus focus listeners that log a point event when a field gains focus. attemptRegister
 * trims all three inputs, checks them through LoginUiUtils in registration mode with the
 * confirmation, then logs and sends the request. A tap that comes too soon gets a toast instead.
 * Attaching and detaching the view log view and exit events.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.GameConfig;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.logic.util.LoginUiUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

/**
 * 注册View
 */

public class RegisterView extends LinearLayout implements View.OnClickListener {

    private EditText accountInput;
    private EditText passwordInput;
    private EditText confirmInput;
    private Button confirmButton;
    private ImageView passwordToggle;
    private ImageView confirmToggle;
    /**
     * Each flag is passed to togglePasswordVisibility as the state before the tap and then
     * flipped, so the two fields switch independently.
     */
    private boolean passwordVisible = true;
    private boolean confirmVisible = true;

    public RegisterView(Context context, String extra) {
        super(context);
        View view = LayoutInflater.from(context).inflate(
            GetResUtils.getLayoutId(context, "edf_login_sign_up_now"), null, false);
        // The views are bound before the inflated layout is added to this view, so listeners are
        // already in place when it becomes visible.
        bindViews(view, context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);
    }

    private void bindViews(View rootView, Context context) {
        // With a null context nothing is bound, and every field and listener stays unset.
        if (context != null) {
            accountInput = rootView.findViewById(GetResUtils.getId(context, "sign_up_account_input"));
            passwordInput = rootView.findViewById(GetResUtils.getId(context, "sign_up_password_input"));
            confirmInput = rootView.findViewById(GetResUtils.getId(context, "sign_up_confirm_psd_input"));
            LoginUiUtils.setHintWithSize(accountInput, accountInput.getHint().toString());
            LoginUiUtils.setHintWithSize(passwordInput, passwordInput.getHint().toString());
            LoginUiUtils.setHintWithSize(confirmInput, confirmInput.getHint().toString());
            confirmButton = rootView.findViewById(GetResUtils.getId(context, "sign_up_confirm"));
            confirmButton.setOnClickListener(this);
            passwordToggle = rootView.findViewById(GetResUtils.getId(context, "sign_up_psd_invisible"));
            confirmToggle = rootView.findViewById(GetResUtils.getId(context, "sign_up_confirm_psd_invisible"));
            passwordToggle.setOnClickListener(this);
            confirmToggle.setOnClickListener(this);
            // The event is logged only when the field gains focus (b is true), not when it loses
            // it. Each field logs its own event id.
            accountInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b){
                        CommonUtils.doPointClickData(RegisterView.this.getContext(), "7_001_click", null, GameConfig.pointSource+"");
                    }
                }
            });
            passwordInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b){
                        CommonUtils.doPointClickData(RegisterView.this.getContext(), "7_002_click", null, GameConfig.pointSource+"");
                    }
                }
            });
            confirmInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b){
                        CommonUtils.doPointClickData(RegisterView.this.getContext(), "7_004_click", null, GameConfig.pointSource+"");
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        if (view == passwordToggle) {
            LoginUiUtils.togglePasswordVisibility(getContext(), passwordVisible, passwordInput, passwordToggle, 1);
            passwordVisible = !passwordVisible;
        } else if (view == confirmToggle) {
            LoginUiUtils.togglePasswordVisibility(getContext(), confirmVisible, confirmInput, confirmToggle, 1);
            confirmVisible = !confirmVisible;
        } else if (view == confirmButton) {
            attemptRegister();
        }
    }

    /**
     * 尝试注册账号
     */
    private void attemptRegister() {
        // Unlike PassWordView, a tap that comes too soon is not silent: the else branch shows a
        // fixed toast.
        if (LoginUiUtils.isNotRapidClick()){
            String account = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            // All three values are trimmed, so the confirmation is compared against the trimmed
            // password and spaces at either end are never sent.
            String confirmPassword = confirmInput.getText().toString().trim();

            // 注册前参数校验
            if (LoginUiUtils.checkLoginInput(getContext(), account, password, true, confirmPassword)) {
                CommonUtils.doPointClickData(getContext(), "7_005_click", null, GameConfig.pointSource+"");
                // 发送注册账号密码的请求
                LoginRequests.registerAccount(getContext(), account, password);
            }
        }else {
            ToastUtils.show(getContext(),"亲，您操作太频繁了 ，休息一下再试可好");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Logs 7_000_view on attach and 7_000_exit on detach, with GameConfig.pointSource as a
        // string.
        CommonUtils.doPointClickData(getContext(), "7_000_view", null, GameConfig.pointSource+"");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CommonUtils.doPointClickData(getContext(), "7_000_exit", null, GameConfig.pointSource+"");
    }
}
