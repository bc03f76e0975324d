/*
 * QQ login request. The QQ response JSON is kept as one unparsed string and nested under
 * qqAccountParams.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * QQ登录请求
 */
public class QqLoginBean extends MRequestBase {

    private final QqAccountParamsBean qqAccountParams;

    public QqLoginBean(QqAccountParamsBean qqAccountParams) {
        this.qqAccountParams = qqAccountParams;
    }

    public static class QqAccountParamsBean {
        private final String qqInfo; // QQ 登录返回的 JSON

        public QqAccountParamsBean(String qqInfo) {
            this.qqInfo = qqInfo;
        }
    }
}
