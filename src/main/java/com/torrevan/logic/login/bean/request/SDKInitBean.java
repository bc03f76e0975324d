/*
 * Device-identifier payload for initialisation and activation reporting. Its nine string fields
 * are set in a single constructor call and cannot change afterwards.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 初始化、激活上报请求：设备信息
 */
public class SDKInitBean extends MRequestBase {

    private final String imsi;
    private final String oaid;
    private final String uuid;
    private final String imei;
    private final String androidId;
    private final String aaid;
    private final String idfa;
    private final String idfv;
    private final String userAgent;

    /**
     * All arguments are positional strings, so swapping two of them still compiles. Call sites
     * must keep this exact order.
     */
    public SDKInitBean(String imsi, String oaid, String uuid, String imei, String androidId, String aaid,
                       String idfa, String idfv, String userAgent) {
        this.imsi = imsi;
        this.oaid = oaid;
        this.uuid = uuid;
        this.imei = imei;
        this.androidId = androidId;
        this.aaid = aaid;
        this.idfa = idfa;
        this.idfv = idfv;
        this.userAgent = userAgent;
    }
}
