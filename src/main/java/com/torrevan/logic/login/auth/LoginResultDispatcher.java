package com.torrevan.logic.login.auth;

import android.app.Activity;
import android.content.Intent;

/**
 * QQ登录
 */
public class LoginResultDispatcher {

    private static final LoginResultDispatcher INSTANCE = new LoginResultDispatcher();

    public static LoginResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
