/*
 * Write-only holder for the bind flag and the bound number. The flag reads false until it is set.
 */
package com.torrevan.logic.login.bean.response;

/**
 * 绑定手机号结果，回调给游戏
 */
public class BindPhoneResult {

    private boolean bindPhone;
    private String bindPhoneNumber;

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setBindPhoneNumber(String bindPhoneNumber) {
        this.bindPhoneNumber = bindPhoneNumber;
    }
}
