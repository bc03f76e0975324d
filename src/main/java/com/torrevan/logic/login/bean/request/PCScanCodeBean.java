/*
 * Mutable report for a PC scan-code login. Status and uuid start null and can be filled only
 * through their setters.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * PC扫码登录状态上报
 */
public class PCScanCodeBean extends MRequestBase {

    private String pcScanCodeLoginStatus;
    private String uuid;

    public void setPcScanCodeLoginStatus(String pcScanCodeLoginStatus) {
        this.pcScanCodeLoginStatus = pcScanCodeLoginStatus;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
