/*
 * Shows the screen where the user types the verification code sent to a phone number. The
 * constructor reads the screen type and the phone number from a JSON extra, shows a masked-number
 * tip and wires the confirm button, and onClick checks the trimmed code and sends it. Type 14
 * relabels the button and submits a bind-phone request, while every other type submits a
 * phone-code login; both requests go to LoginRequests with a null callback.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.logic.util.LoginUiUtils;

import org.json.JSONObject;

/**
 * 输入验证码页面：type 1 验证码登录，type 14 绑定手机号
 */
public class CheckCodeView extends LinearLayout implements View.OnClickListener {

    public interface Callback {
        void onResult(int state);
    }

    private EditText codeInput;
    private Button confirmButton;
    private String phoneNumber;
    /**
     * Read from the extra's "type" key, or 1 when the key is missing. It stays 0 if the extra
     * fails to parse, and onClick then sends a login, because only 14 selects binding.
     */
    private int type;

    /**
     * extra: {"type":1|14,"phoneNumber":"…"}，由手机号页面发送验证码成功后传入
     */
    public CheckCodeView(Context context, String extra) {
        super(context);
        View view = LayoutInflater.from(context).inflate(
            GetResUtils.getLayoutId(context, "edf_login_check_code"), null, false);
        try {
            JSONObject object = new JSONObject(extra);
            type = object.optInt("type", 1);
            phoneNumber = object.optString("phoneNumber");
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tips = view.findViewById(GetResUtils.getId(context, "check_code_tips"));
        // String.valueOf turns a null phoneNumber, which is left when the extra fails to parse,
        // into the text "null" before it is masked.
        tips.setText(context.getString(GetResUtils.getStringId(context, "login_code_sent"), LoginUiUtils.maskPhone(String.valueOf(phoneNumber))));
        codeInput = view.findViewById(GetResUtils.getId(context, "check_code_input"));
        confirmButton = view.findViewById(GetResUtils.getId(context, "check_code_confirm"));
        if (14 == type) {
            confirmButton.setText(GetResUtils.getStringId(context, "login_bind_phone"));
        }
        confirmButton.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View view) {
        String code = codeInput.getText().toString().trim();
        // A blank or all-space entry only shows a toast. Otherwise the request is sent only when
        // LoginUiUtils.isNotRapidClick() returns true.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(getContext(), GetResUtils.getString(getContext(), "login_code_not_null_tips"));
        } else if (LoginUiUtils.isNotRapidClick()) {
            if (14 == type) {
                LoginRequests.bindPhone(getContext(), phoneNumber, code, null);
            } else {
                LoginRequests.loginWithPhoneCode(getContext(), phoneNumber, code, null);
            }
        }
    }
}
