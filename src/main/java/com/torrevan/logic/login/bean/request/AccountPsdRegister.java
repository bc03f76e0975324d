/*
 * Request body for account-and-password registration or login. The account and password sit in a
 * nested object under customerAccountParams, and nothing here validates or changes them.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 账号密码注册、登录请求
 */
public class AccountPsdRegister extends MRequestBase {

    private final AccountPsdRegisterBean customerAccountParams;

    public AccountPsdRegister(AccountPsdRegisterBean customerAccountParams) {
        this.customerAccountParams = customerAccountParams;
    }

    public static class AccountPsdRegisterBean {
        private final String account;
        private final String password;

        public AccountPsdRegisterBean(String account, String password) {
            this.account = account;
            this.password = password;
        }
    }
}
