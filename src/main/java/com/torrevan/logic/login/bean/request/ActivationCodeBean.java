/*
 * Request carrying one activation code string, set once in the constructor and not changeable
 * afterwards.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 绑定激活码请求
 */
public class ActivationCodeBean extends MRequestBase {

    private final String activationCode;

    public ActivationCodeBean(String activationCode) {
        this.activationCode = activationCode;
    }
}
