/*
 * Starts a third-party login as soon as it is constructed: "QQ" goes to LoginResultDispatcher with
 * the activity, "WECHAT" to WeChatLoginManager without it, and any other type does nothing.
 */
package com.torrevan.logic.login.ui.view;

import android.app.Activity;

import com.torrevan.logic.login.auth.LoginResultDispatcher;
import com.torrevan.logic.login.auth.WeChatLoginManager;

public class ThirdPartyLogin {

    public ThirdPartyLogin(Activity context, String type, String param) {
        if ("QQ".equals(type)) {
            loginQq(context);
        } else if ("WECHAT".equals(type)) {
            loginWeChat(context);
        }
    }

    private void loginQq(Activity context) {
        LoginResultDispatcher.getInstance().login(context);
    }

    private void loginWeChat(Activity context) {
        WeChatLoginManager.getInstance().login();
    }
}
