/*
 * Integer error codes shared across the library. Some equal HTTP status values (429, 500, 504);
 * the rest sit in the 3000, 6000 and 9000 ranges.
 */
package com.torrevan.baselib.utils;

/**
 * @desc unified handle of error code.
 */

public class ErrorCode {

    public static final int API_SERVER_ERROR3002 = 3002;

    public static final int API_SERVER_ERROR500 = 500;

    /**
     * 504 is the HTTP Gateway Timeout status.
     */
    public static final int API_SERVER_ERROR504 = 504;

    public static final int API_SYSTEM_ERROR = 9001;

    public static final int API_SERVER_ERROR = 9002;

    public static final int API_DATA_ERROR = 9003;

    /**
     * 429 is the standard HTTP Too Many Requests status.
     */
    public static final int LIMITING_ERROR = 429;

    public static final int CAPTCHA_ERROR1 = 6001;

    public static final int CAPTCHA_ERROR2 = 6002;

    /**
     * 第三方自定义错误码
     */
    public static final int THIRD_PARTY_CUSTOM_ERROR = 9004;

    /**
     * 第三方SDK错误码
     */
    public static final int THIRD_PARTY_SDK_ERROR = 9005;

    /**
     * 系统错误码
     */
    public static final int CLIENT_SYSTEM_ERROR = 9006;
    /**
     * 超时错误
     */
    public static final int HTTP_TIME_OUT_ERROR = 9007;

    /**
     * 未知错误码
     */
    public static final int CLIENT_UNKNOWN_ERROR = 9009;
    public static final int CLIENT_PAY_LIMIT_ERROR = 9010;



}
