/* Stand-in for the Aliyun one-key login SDK (not served here): a plain stand-in; the carrier hands it the phone
   number named by the STANDIN_ONE_KEY_PHONE setting, and its token names that number. */
package com.mobile.auth.gatewayauth.model;

import com.alibaba.fastjson.JSON;

public class TokenRet {
    private String code;
    private String token;

    public static TokenRet fromJson(String json) {
        return JSON.parseObject(json, TokenRet.class);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
