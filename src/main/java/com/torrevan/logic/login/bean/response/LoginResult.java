/*
 * Mixes public fields (userId, timestamp, sign) with private fields reachable only through
 * accessors. mobile is the only private field with a getter, and newProductUser can be set but not
 * read.
 */
package com.torrevan.logic.login.bean.response;

/**
 * 登录结果，回调给游戏；也是注册接口的返回
 */
public class LoginResult {

    public long userId;
    public long timestamp;
    public String sign;
    private String mobile;
    private boolean newProductUser;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNewProductUser(boolean newProductUser) {
        this.newProductUser = newProductUser;
    }
}
