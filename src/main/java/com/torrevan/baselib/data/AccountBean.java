/*
 * Public-field holder; a new instance has null strings and mLoginType 0.
 */
package com.torrevan.baselib.data;

/**
 * description：本地保存的最近登录账号
 */
public class AccountBean {
    public String mUserToken;
    public String mUserName;
    public int mLoginType;
}
