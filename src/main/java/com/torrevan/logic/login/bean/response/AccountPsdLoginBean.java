/*
 * Read-only login response. It holds the session token, user id, login time and sign, the bound
 * mobile, new-user and consent flags, the activation state, and real-name info typed as the
 * anti-addiction module's InitBean.
 */
package com.torrevan.logic.login.bean.response;

import com.torrevan.plugin.antiaddiction.bean.InitBean;

/**
 * 登录接口返回
 */
public class AccountPsdLoginBean {

    private String userToken;
    /**
     * userId and loginTime are primitives, so a value left unset reads as 0 rather than null.
     */
    private long userId;
    private long loginTime;
    private String sign;
    private String mobile;
    private boolean newProductUser;
    private boolean agreeAgreement;
    private int activeStatus; // 激活码状态：-1、1 无需激活，0、2 需要输入激活码
    private InitBean realNameInfo;

    public String getUserToken() {
        return userToken;
    }

    public long getUserId() {
        return userId;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getSign() {
        return sign;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isNewProductUser() {
        return newProductUser;
    }

    public boolean isAgreeAgreement() {
        return agreeAgreement;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public InitBean getRealNameInfo() {
        return realNameInfo;
    }
}
