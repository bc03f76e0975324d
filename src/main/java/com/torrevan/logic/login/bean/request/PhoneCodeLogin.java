/*
 * Phone verification-code login request. mobile and verifyCode travel together in a nested
 * mobileAccountParams object, and BindPhoneCodeBean inherits this exact shape.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 手机号验证码登录请求
 */
public class PhoneCodeLogin extends MRequestBase {

    private final MobileAccountParamsBean mobileAccountParams;

    /**
     * No null or format check happens here; the values are stored exactly as given.
     */
    public PhoneCodeLogin(MobileAccountParamsBean mobileAccountParams) {
        this.mobileAccountParams = mobileAccountParams;
    }

    public static class MobileAccountParamsBean {
        private final String mobile;
        private final String verifyCode;

        public MobileAccountParamsBean(String mobile, String verifyCode) {
            this.mobile = mobile;
            this.verifyCode = verifyCode;
        }
    }
}
