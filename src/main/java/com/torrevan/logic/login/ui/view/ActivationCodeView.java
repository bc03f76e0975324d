/*
 * Builds the activation-code input from a named layout. On confirm it trims the input, rejects an
 * empty value with a toast and sends the code through LoginRequests. The result callback has three
 * outcomes: no result shows a network message, a non-200 code shows the server error, and 200
 * resumes login through LoginManager's state listener.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.logic.util.LoginUiUtils;

/**
 * 激活码页面：绑定成功后通知登录流程（LoginManager 的状态监听）继续
 */
public class ActivationCodeView extends LinearLayout {

    public interface Callback {
        void onResult(ResultBean result);
    }

    public ActivationCodeView(final Context context, String extra) {
        super(context);
        // Inflated with a null root, so any layout params on the XML root are dropped and replaced
        // by the match-parent params given to addView.
        View view = LayoutInflater.from(context).inflate(
            GetResUtils.getLayoutId(context, "edf_login_activation_code"), null, false);
        final EditText input = view.findViewById(GetResUtils.getId(context, "activation_code_input"));
        view.findViewById(GetResUtils.getId(context, "activation_code_confirm")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, input made only of spaces, such as "   ", counts as empty
                // and is rejected before any request is sent.
                String code = input.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(context, GetResUtils.getString(context, "login_activation_code_null_tips"));
                    return;
                }
                LoginRequests.bindActivationCode(context, code, new Callback() {
                    @Override
                    public void onResult(ResultBean result) {
                        if (result == null) {
                            ToastUtils.show(context, GetResUtils.getString(context, "network_check_retry"));
                        } else if (200 != result.getCode()) {
                            LoginUiUtils.showServerError(context, result.getCode(), result.getMsg());
                        } else if (LoginManager.getInstance().getStateListener() != null) {
                            LoginManager.getInstance().getStateListener().onStateChanged(1);
                        }
                    }
                });
            }
        });
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
