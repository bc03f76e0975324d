package com.torrevan.logic.login.auth;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信登录
 */
public class LoginManager2 {

    private static final LoginManager2 INSTANCE = new LoginManager2();

    public static LoginManager2 getInstance() {
        return INSTANCE;
    }

    public void login() {
    }

    public void attach(Activity activity, Intent intent, IWXAPIEventHandler handler) {
    }

    public void handleNewIntent(Intent intent, IWXAPIEventHandler handler) {
    }
}
