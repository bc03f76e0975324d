/*
 * Extends the scan-code login report. A pay report therefore carries the parent's status and uuid
 * as well as its own pay status and order id.
 */
package com.torrevan.logic.login.bean.request;

/**
 * PC扫码支付状态上报
 */
public class PCScanCodePayBean extends PCScanCodeBean {

    private String pcScanCodePayParamStatus;
    private String orderId;

    public void setPcScanCodePayParamStatus(String pcScanCodePayParamStatus) {
        this.pcScanCodePayParamStatus = pcScanCodePayParamStatus;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
