/*
 * Shows the registration-success screen. The constructor reads the new account name and password
 * from a JSON extra, puts the name into the success tip, and makes the enter button log in with
 * those two values through LoginRequests.loginAccount.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.LinearLayout;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.util.LoginRequests;

import org.json.JSONObject;

/**
 * 注册成功页面：显示新账号，点“进入游戏”用它登录
 */
public class CommonStateView extends LinearLayout {

    /**
     * extra: {"type":"register","account":"…","psd":"…"}，由注册接口成功后传入
     */
    public CommonStateView(final Context context, String extra) {
        super(context);
        View view = LayoutInflater.from(context).inflate(
            GetResUtils.getLayoutId(context, "edf_login_common_state"), null, false);
        JSONObject param;
        // A null or malformed extra falls back to an empty object, so both values become empty
        // strings and the view is still built.
        try {
            param = new JSONObject(extra);
        } catch (Exception e) {
            param = new JSONObject();
        }
        final String account = param.optString("account");
        final String password = param.optString("psd");
        TextView tips = view.findViewById(GetResUtils.getId(context, "common_state_tips"));
        tips.setText(context.getString(GetResUtils.getStringId(context, "login_register_success"), account));
        // The click handler uses the values captured at construction, so each tap sends the same
        // credentials again.
        view.findViewById(GetResUtils.getId(context, "common_state_enter")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginRequests.loginAccount(context, account, password);
            }
        });
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
