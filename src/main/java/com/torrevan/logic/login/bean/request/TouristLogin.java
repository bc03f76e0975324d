/*
 * Visitor login request. Only the device id is sent, nested under visitorAccountParams, so the
 * caller's id is the sole value in this body.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 游客登录请求
 */
public class TouristLogin extends MRequestBase {

    private final VisitorAccountParamsBean visitorAccountParams;

    public TouristLogin(VisitorAccountParamsBean visitorAccountParams) {
        this.visitorAccountParams = visitorAccountParams;
    }

    public static class VisitorAccountParamsBean {
        private final String deviceId;

        public VisitorAccountParamsBean(String deviceId) {
            this.deviceId = deviceId;
        }
    }
}
