/*
 * Token-exchange response from WeChat. It adds the access token, openid and unionid to the shared
 * result base, and its field names follow WeChat's snake_case keys.
 */
package com.torrevan.logic.login.bean.response;

import com.torrevan.baselib.https.bean.ResultBean;

/**
 * 微信 access_token 接口返回（无 code 字段时 code 为 0）
 */
public class WeChatAccountBean extends ResultBean<Object> {

    private String access_token;
    private String openid;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
