package com.torrevan.baselib.https.code;

/**
 * className:StatusCodes
 * description：错误码
 */
public class StatusCodes {
    /**
     * 成功
     */
    public static final int HTTP_OK = 200;

    /**
     * 需要重试请求
     */
    public static final int HTTP_TOO_MANY_REQUESTS = 429;
}
