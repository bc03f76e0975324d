/*
 * Getter and setter holder for a captcha result. ret is text, so checks compare strings such as
 * "0" rather than numbers.
 */
package com.torrevan.baselib.data;

/**
 * description：滑块验证码结果，ret 为 "0" 通过、"2" 用户关闭
 */
public class RequestLimit {
    private String randstr;
    private String ticket;
    private String ret;

    public String getRandstr() {
        return randstr;
    }

    public void setRandstr(String randstr) {
        this.randstr = randstr;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
}
