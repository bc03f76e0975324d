/*
 * Privacy-consent report whose int flag stays 0 until setAgreeAgreement is called.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 隐私协议同意状态上报
 */
public class UpdateAgreePrivacyBean extends MRequestBase {

    private int agreeAgreement;

    public void setAgreeAgreement(int agreeAgreement) {
        this.agreeAgreement = agreeAgreement;
    }
}
