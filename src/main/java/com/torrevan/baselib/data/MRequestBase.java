/*
 * Each new request captures DeviceUtils.getCommonBean at construction; setCommon replaces that
 * value afterwards.
 */
package com.torrevan.baselib.data;

import com.torrevan.baselib.https.bean.CommonBean;
import com.torrevan.baselib.utils.DeviceUtils;

/**
 * description：请求体基类，带公共参数 common
 */
public class MRequestBase {
    private CommonBean common = DeviceUtils.getCommonBean();

    public void setCommon(CommonBean common) {
        this.common = common;
    }
}
