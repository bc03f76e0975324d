/*
 * User-info response that adds only the WeChat nickname to the shared result base.
 */
package com.torrevan.logic.login.bean.response;

import com.torrevan.baselib.https.bean.ResultBean;

/**
 * 微信用户信息接口返回
 */
public class WeChatUserInfoBean extends ResultBean<Object> {

    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
