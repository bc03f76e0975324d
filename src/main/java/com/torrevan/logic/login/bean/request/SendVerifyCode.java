/*
 * Fixed verify-code request holding the purpose type and the target mobile, both passed through
 * without checks.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 发送验证码请求，type：LOGIN 登录 / BIND 绑定手机号
 */
public class SendVerifyCode extends MRequestBase {

    private final String type;
    private final String mobile;

    public SendVerifyCode(String type, String mobile) {
        this.type = type;
        this.mobile = mobile;
    }
}
