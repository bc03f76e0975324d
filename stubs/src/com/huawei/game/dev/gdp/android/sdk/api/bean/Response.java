/* Stand-in for the Huawei game GDP SDK (not served here): a plain stand-in that logs what it was asked. */
package com.huawei.game.dev.gdp.android.sdk.api.bean;

public class Response {
    private final int rtnCode;
    private final String msg;

    public Response(int rtnCode, String msg) {
        this.rtnCode = rtnCode;
        this.msg = msg;
    }

    public int getRtnCode() {
        return rtnCode;
    }

    public String getMsg() {
        return msg;
    }
}
