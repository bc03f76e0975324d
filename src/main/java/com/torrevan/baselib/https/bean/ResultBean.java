/*
 * Generic server reply with a code, a message and data of type T. The fields are exposed only
 * through getters, with no setters or constructor.
 */
package com.torrevan.baselib.https.bean;

/**
 * className:ResultBean
 * description：服务器返回的公共结构 {code, msg, data}
 */
public class ResultBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
