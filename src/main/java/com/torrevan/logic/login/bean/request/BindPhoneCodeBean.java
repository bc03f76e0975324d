/*
 * Reuses the phone-code login body unchanged, so binding sends mobile and verifyCode in exactly
 * the same shape.
 */
package com.torrevan.logic.login.bean.request;

/**
 * 绑定手机号请求，参数同手机号验证码登录
 */
public class BindPhoneCodeBean extends PhoneCodeLogin {

    public BindPhoneCodeBean(MobileAccountParamsBean mobileAccountParams) {
        super(mobileAccountParams);
    }
}
