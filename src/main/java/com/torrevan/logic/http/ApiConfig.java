/*
 * Holds the two mutable server addresses and the fixed request paths the SDK joins to them. Both
 * address fields are plain static fields, so they read null until something assigns them, and the
 * last assignment wins.
 */
package com.torrevan.logic.http;

/**
 * SDK 服务器地址和接口路径
 */
public class ApiConfig {

    /**
     * 服务器地址，取自清单 meta-data LY_SERVER_URL（ApiClient 首次请求时读取）
     */
    public static String serverAddress;
    /**
     * 支付域名，由支付初始化接口下发
     */
    public static String domainUrl;

    /**
     * Each path ends in '?', so a caller can append a query string right after it with no extra
     * separator.
     */
    public static final String UPDATE_PRIVACY_URL = "/login/user/privacy/update?";
    public static final String GET_PRIVACY_TEXT_URL = "/login/user/privacy/text?";
    public static final String PC_SCAN_CODE_URL = "/login/pc/scanCode/login?";
    public static final String PC_SCAN_CODE_PAY_URL = "/login/pc/scanCode/pay?";
    public static final String ACTIVATION_REPORT_URL = "/login/user/activation?";
    public static final String BIND_ACTIVATION_CODE_URL = "/login/user/bind/activationCode?";
    public static final String PAY_INIT_URL = "/pay/order/init?";
    public static final String PAY_RESULT_URL = "/pay/order/query?";
}
