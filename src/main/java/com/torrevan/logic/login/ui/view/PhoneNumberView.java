/*
 * Collects a phone number and asks the server for a verification code, either to log in or to bind
 * the phone, then moves on to the next view once the request reports success. The constructor
 * binds views before initState, because initState changes text and visibility on those views. The
 * mode it chooses (bindMode plus the "type" in params) decides which point events fire and which
 * purpose string is sent. requestVerifyCode checks input, agreement, number format and network in
 * that order, and refuses a second send to the number held in GameConfig.lastVerifyCodePhone. It
 * starts a 10-second VerifyCodeTimer that clears that shared field when it ends. The back link
 * drops the current action listener, leaves this flow and restarts login with the saved callback.
 */
package com.torrevan.logic.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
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

import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.InputCheckerUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.GameConfig;
import com.torrevan.logic.login.bean.request.SendVerifyCode;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.logic.util.LoginUiUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收集手机号页面
 */
public class PhoneNumberView extends LinearLayout implements View.OnClickListener {

    private EditText phoneInput;
    private Button nextButton;
    private ImageView clearButton;
    private TextView backLoginText;
    /**
     * Holds at most one running cooldown. It is replaced and cancelled when a different number is
     * sent, and set back to null when it finishes.
     */
    private VerifyCodeTimer timer = null;
    private Context context;
    private TextView bindTipsText;
    /**
     * JSON handed to the next view. initState puts "type" into it, and a successful send adds
     * "phoneNumber".
     */
    JSONObject params;
    private String phoneNumber;
    /**
     * 是否是绑定模式 true: 绑定 false: 登录
     */
    private boolean bindMode;

    /**
     * All construction is inside one try. A failure at any step leaves the view partly built, and
     * the exception is only printed.
     */
    public PhoneNumberView(Context context, String extra) {
        super(context);
        try {
            View view = LayoutInflater.from(context).inflate(
                GetResUtils.getLayoutId(context, "edf_other_number_login_layout"), null, false);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Stored so requestVerifyCode can use it; requestVerifyCode returns silently while it
            // is null.
            this.context = context;
            bindViews(view, context);
            addView(view, layoutParams);
            initState(extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CommonUtils.doPointClickData(getContext(), "2_000_view", null, GameConfig.pointSource + "");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CommonUtils.doPointClickData(getContext(), "2_000_exit", null, GameConfig.pointSource + "");
    }

    /**
     * Covers three cases. An empty extra means login mode with type 1. An extra with no "type"
     * value also means login mode, and its phoneNumber prefills the input. An extra with any
     * non-empty "type" means bind mode with type 14, with the tips and back link shown.
     */
    private void initState(String extra) {
        try {
            params = new JSONObject();
            if (TextUtils.isEmpty(extra)) {
                // 登录模式
                params.put("type", 1);
                bindTipsText.setVisibility(View.GONE);
                bindMode = false;
                backLoginText.setVisibility(View.GONE);
            } else {
                // A non-JSON extra throws JSONException here. The catch then leaves params without
                // a type and leaves the tips and back views as the layout set them.
                JSONObject object = new JSONObject(extra);
                String type = object.optString("type");
                if (TextUtils.isEmpty(type)) {
                    // getString throws when "phoneNumber" is absent, which skips the rest of this
                    // branch in the same way. The prefill below fires the watcher while bindMode
                    // is still false. It therefore logs 2_002_click once and shows the clear
                    // button.
                    phoneNumber = object.getString("phoneNumber");
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        phoneInput.setText(phoneNumber);
                    }
                    params.put("type", 1);
                    bindTipsText.setVisibility(View.GONE);
                    bindMode = false;
                    backLoginText.setVisibility(View.GONE);
                } else {
                    params.put("type", 14);
                    bindTipsText.setVisibility(View.VISIBLE);
                    bindMode = true;
                    backLoginText.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    private void bindViews(View rootView, final Context context) {
        clearButton = rootView.findViewById(GetResUtils.getId(context, "other_number_clear_content"));
        clearButton.setOnClickListener(this);
        phoneInput = rootView.findViewById(GetResUtils.getId(context, "other_number_input"));
        bindTipsText = rootView.findViewById(GetResUtils.getId(context, "bind_phone_tips"));
        LoginUiUtils.setHintWithSize(phoneInput, phoneInput.getHint().toString());
        // The watcher is attached before initState runs, so a programmatic setText also triggers
        // it.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The event id follows the current mode: 9_002_click when binding, 2_002_click
                // when logging in.
                if (bindMode) {
                    CommonUtils.doPointClickData(context, "9_002_click", null, GameConfig.pointSource + "");
                } else {
                    CommonUtils.doPointClickData(context, "2_002_click", null, GameConfig.pointSource + "");
                }

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button shows whenever any text is present. Tapping it calls
                // setText(""), which runs this callback again and hides the button.
                if (editable.length() >= 1) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        nextButton = rootView.findViewById(GetResUtils.getId(context, "other_number_next_step"));
        nextButton.setOnClickListener(this);
        backLoginText = rootView.findViewById(GetResUtils.getId(context, "other_number_back_login"));
        backLoginText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == nextButton) {
            String phone = phoneInput.getText().toString().trim();
            requestVerifyCode(phone);
        } else if (view == clearButton) {
            phoneInput.setText("");
        } else if (view == backLoginText) {
            // The listener is cleared before the login flow is exited and restarted. A new login
            // starts only if LoginManager still holds an activity.
            LoginManager.getInstance().clearActionListener();
            LoginNavigator.getInstance().exitLogin();
            Activity activity = LoginManager.getInstance().getActivity();
            if (activity != null) {
                LoginManager.getInstance().login(activity, LoginManager.getInstance().getLoginCallBack());
            }
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and stops. A too-fast tap or a
     * null context returns with no message.
     */
    private void requestVerifyCode(final String phone) {
        if (!LoginUiUtils.isNotRapidClick()) {
            return;
        }

        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(context,
                    context.getString(GetResUtils.getStringId(context, "login_phone_not_null_tips")));
        } else if (!LoginNavigator.getInstance().isAgreementChecked()) {
            ToastUtils.show(context,
                    context.getString(GetResUtils.getStringId(context, "login_user_terms_tips")));
        } else if (!AndroidSystemUtils.isMobileNO(phone)) {
            ToastUtils.show(context,
                    context.getString(GetResUtils.getStringId(context, "login_phone_error_tips")));
        } else if (!AndroidSystemUtils.isNetworkConnected(context)) {
            ToastUtils.show(context,
                    context.getString(GetResUtils.getStringId(context, "network_disconnect_tips")));
        } else {

            SendVerifyCode code;

            // The purpose string and point event follow bindMode. Both are set even when the
            // repeat check below then refuses the send.
            if (bindMode) {
                code = new SendVerifyCode("BIND", phone);
                CommonUtils.doPointClickData(context, "9_003_click", null, GameConfig.pointSource + "");
            } else {
                code = new SendVerifyCode("LOGIN", phone);
                CommonUtils.doPointClickData(context, "2_003_click", null, GameConfig.pointSource + "");
            }

            // Example: sending to number A stores A, so a second tap on A within 10 seconds shows
            // the limit toast. Sending B in between replaces A with B and cancels A's timer, so A
            // can be sent again straight away.
            if (phone.equals(GameConfig.lastVerifyCodePhone)) {
                ToastUtils.show(context,
                        context.getString(GetResUtils.getStringId(context, "login_send_verify_code_limit")));
            } else {
                GameConfig.lastVerifyCodePhone = phone;
                // The cooldown is 10000 ms with 1000 ms ticks that do nothing. It starts before
                // the request, so it runs whether or not the request succeeds. A running cooldown
                // of the previous number is cancelled, so its finish cannot clear this one.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new VerifyCodeTimer(phone, 10000L, 1000L);
                timer.start();
                // The callback moves on only when the result equals the 4 passed in. It then adds
                // the phone to params and hands the serialized params to the next view.
                LoginRequests.sendVerifyCode(context, code, 4, new CheckCodeView.Callback() {
                    @Override
                    public void onResult(int type) {
                        if (4 == type) {
                            try {
                                params.put("phoneNumber", phone);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            LoginNavigator.getInstance().switchTo(11, params.toString());
                        }
                    }
                });
            }
        }
    }

    /**
     * 验证码重发冷却计时，结束后清空上次发送验证码的手机号
     */
    class VerifyCodeTimer extends CountDownTimer {
        /**
         * Each timer keeps the number it guards, so its finish clears the shared field only if
         * that number is still the most recent one.
         */
        private final String phone;

        public VerifyCodeTimer(String phone, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.phone = phone;
        }

        /**
         * Nothing is shown per tick; the timer only matters when it finishes.
         */
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // Clearing lets the same number be sent again. An empty string never matches, because
            // an empty phone is rejected earlier. A later number's limit is left to its own timer.
            if (phone.equals(GameConfig.lastVerifyCodePhone)) {
                GameConfig.lastVerifyCodePhone = "";
            }
            // A replaced timer was cancelled and so gets no onFinish. The outer field here
            // therefore refers to this timer, and nulling it lets the next send create a fresh
            // one.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

    }

}
