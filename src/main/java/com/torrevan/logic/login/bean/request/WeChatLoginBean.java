/*
 * WeChat login request. openId and unionId are nested together under wechatAccountParams and fixed
 * at construction; either one may be null if the caller passes null.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 微信登录请求
 */
public class WeChatLoginBean extends MRequestBase {

    private final WechatAccountParamsBean wechatAccountParams;

    public WeChatLoginBean(WechatAccountParamsBean wechatAccountParams) {
        this.wechatAccountParams = wechatAccountParams;
    }

    public static class WechatAccountParamsBean {
        private final String openId;
        private final String unionId;

        public WechatAccountParamsBean(String openId, String unionId) {
            this.openId = openId;
            this.unionId = unionId;
        }
    }
}
