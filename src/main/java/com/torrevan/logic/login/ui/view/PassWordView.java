/*
 * Shows an account-and-password login form inflated from a layout resource and prefills the
 * account from a JSON extra string. The constructor parses the extra before binding views, so the
 * saved name is in place when the account field is first filled. Then it wires listeners and adds
 * the inflated view full-size. One onClick handles every tap. The eye icon switches password
 * visibility, the button checks the input and sends the login request, and the two text links log
 * a point event and navigate. Attaching and detaching the view each log a view or exit event.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.GameConfig;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.logic.util.LoginUiUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import org.json.JSONObject;

/**
 * 账号密码登录View
 */
public class PassWordView extends LinearLayout implements View.OnClickListener {

    private EditText accountInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView registerText;
    private TextView forgetPasswordText;
    private ImageView passwordToggle;
    /**
     * Starts true and is passed to togglePasswordVisibility before being flipped, so the value
     * passed always describes the state before the tap.
     */
    private boolean passwordHidden = true;
    private String accountName;

    public PassWordView(Context context, String extra) {
        super(context);
        View view = LayoutInflater.from(context).inflate(
            GetResUtils.getLayoutId(context, "edf_login_password_view"), null, false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Must run before bindViews, because bindViews reads accountName to prefill the account
        // field.
        readAccountName(extra);
        bindViews(view, context);

        addView(view, layoutParams);
    }

    /**
     * A malformed extra makes the JSONObject constructor throw; the exception is only printed and
     * accountName stays null. A missing key makes optString return an empty string, which
     * bindViews treats the same as null.
     */
    private void readAccountName(String extra) {
        try {
            JSONObject jsonObject = new JSONObject(extra);
            accountName = jsonObject.optString("accountName");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Everything runs inside one try. If any lookup or call throws, the fields and listeners after
     * that step stay unset and only a stack trace is printed.
     */
    private void bindViews(View rootView, Context context) {
        try {
            accountInput = rootView.findViewById(GetResUtils.getId(context, "account_psd_input"));
            if (!TextUtils.isEmpty(accountName)) {
                accountInput.setText(accountName);
            }
            passwordInput = rootView.findViewById(GetResUtils.getId(context, "account_input_psd"));
            LoginUiUtils.setHintWithSize(accountInput, accountInput.getHint().toString());
            LoginUiUtils.setHintWithSize(passwordInput, passwordInput.getHint().toString());
            passwordToggle = rootView.findViewById(GetResUtils.getId(context, "account_psd_visible"));
            loginButton = rootView.findViewById(GetResUtils.getId(context, "account_psd_login"));
            registerText = rootView.findViewById(GetResUtils.getId(context, "account_go_register"));
            forgetPasswordText = rootView.findViewById(GetResUtils.getId(context, "account_go_forget_psd"));
            loginButton.setOnClickListener(this);
            // The forget-password link is shown only when GameConfig.openRetrievePassword is true.
            // Otherwise it is GONE, so it takes no layout space.
            if (GameConfig.openRetrievePassword) {
                forgetPasswordText.setVisibility(View.VISIBLE);
            } else {
                forgetPasswordText.setVisibility(View.GONE);
            }
            registerText.setOnClickListener(this);
            forgetPasswordText.setOnClickListener(this);
            passwordToggle.setOnClickListener(this);

            // This watcher is added after the prefill, so the prefilled name logs nothing. After
            // that, every edit (typing, deleting or pasting) calls beforeTextChanged once and logs
            // 6_003_click.
            accountInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    CommonUtils.doPointClickData(PassWordView.this.getContext(), "6_003_click", null, GameConfig.pointSource + "");
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // Same pattern for the password field: each edit logs 6_004_click and the other
            // callbacks do nothing.
            passwordInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    CommonUtils.doPointClickData(PassWordView.this.getContext(), "6_004_click", null, GameConfig.pointSource + "");
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The toggle is checked first. The other views then go through separate checks, and only
        // one of them can match a given view.
        if (view == passwordToggle) {
            LoginUiUtils.togglePasswordVisibility(getContext(), passwordHidden, passwordInput, passwordToggle, 0);
            passwordHidden = !passwordHidden;
        } else {

            // 登录按钮
            if (view == loginButton) {
                attemptLogin();
            }

            // 忘记密码
            if (view == forgetPasswordText) {
                CommonUtils.doPointClickData(getContext(), "6_008_click", null, GameConfig.pointSource + "");
                // The retrieve-password URL comes from GameConfig and is opened through
                // LoginNavigator after the point event is logged.
                LoginNavigator.getInstance().openWebPage(GameConfig.retrievePasswordUrl);
            }

            // 注册
            else if (view == registerText) {
                CommonUtils.doPointClickData(getContext(), "6_007_click", null, GameConfig.pointSource + "");
                LoginNavigator.getInstance().switchTo(12, null);
            }
        }
    }

    /**
     * 尝试登录
     */
    private void attemptLogin() {
        // A tap that comes too soon after the previous one is silently ignored here. RegisterView
        // shows a toast in the same case.
        if (LoginUiUtils.isNotRapidClick()) {
            // Both values are trimmed, so leading or trailing spaces are never sent, even inside a
            // password.
            String account = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();

            // The false flag and null confirmation select the plain login check. The point event
            // and the request happen only when this check returns true.
            if (LoginUiUtils.checkLoginInput(getContext(), account, password, false, null)) {
                CommonUtils.doPointClickData(getContext(), "6_006_click", null, GameConfig.pointSource + "");
                LoginRequests.loginAccount(getContext(), account, password);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Logs 6_000_view each time the view is attached and 6_000_exit each time it is detached,
        // with GameConfig.pointSource as a string.
        CommonUtils.doPointClickData(getContext(), "6_000_view", null, GameConfig.pointSource + "");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CommonUtils.doPointClickData(getContext(), "6_000_exit", null, GameConfig.pointSource + "");
    }
}
