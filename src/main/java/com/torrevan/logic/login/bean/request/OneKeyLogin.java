/*
 * One-key login request. The token is wrapped in a nested oneKeyParams object, and neither level
 * can change after construction.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 一键登录请求
 */
public class OneKeyLogin extends MRequestBase {

    private final OneKeyParamsBean oneKeyParams;

    public OneKeyLogin(OneKeyParamsBean oneKeyParams) {
        this.oneKeyParams = oneKeyParams;
    }

    public static class OneKeyParamsBean {
        private final String token;

        public OneKeyParamsBean(String token) {
            this.token = token;
        }
    }
}
