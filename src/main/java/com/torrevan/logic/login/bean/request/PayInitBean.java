/*
 * Read-only result of pay initialisation: a domain, an H5 address and anti-addiction info. No
 * setters exist, and any field left unset stays null.
 */
package com.torrevan.logic.login.bean.request;

/**
 * 支付初始化接口返回
 */
public class PayInitBean {

    private String domainUrl;
    private String h5Url;
    private AntiAddictInfoBean antiAddictInfo;

    public String getDomainUrl() {
        return domainUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public AntiAddictInfoBean getAntiAddictInfo() {
        return antiAddictInfo;
    }

    public static class AntiAddictInfoBean {
        private String monthMoney; // 本月已充值金额

        public String getMonthMoney() {
            return monthMoney;
        }
    }
}
