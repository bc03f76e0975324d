/*
 * Read-only privacy-text response combining three agreement addresses, two display flags and the
 * agreement body. Unset booleans read false and unset strings read null.
 */
package com.torrevan.logic.login.bean.response;

/**
 * 隐私协议文本接口返回
 */
public class GetPrivacyTextBean {

    private String privacyAgreementUrl;
    private String userAgreementUrl;
    private String childRuleUrl;
    private boolean showLogo;
    /**
     * A flag with this name also exists in the init response's UI config. The two are separate
     * values.
     */
    private boolean forceAgreementAlert;
    private String agreement; // 协议文本（HTML）

    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public String getChildRuleUrl() {
        return childRuleUrl;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    public boolean isForceAgreementAlert() {
        return forceAgreementAlert;
    }

    public String getAgreement() {
        return agreement;
    }
}
