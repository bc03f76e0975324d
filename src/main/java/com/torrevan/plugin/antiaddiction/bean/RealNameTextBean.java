/*
 * Holds the anti-addiction dialog texts as strings. There are seven charge-limit tips, four of
 * them split by age band and by single or monthly limit. There are also three tips for users
 * without real-name, two real-name prompts, two under-age notices and an agreement text. Every
 * field has a getter; only agreement can also be replaced after the bean is filled.
 */
package com.torrevan.plugin.antiaddiction.bean;

/**
 * 防沉迷弹窗文案（HTML），按版本下发
 */
public class RealNameTextBean {
    private String chargeLimitTip;
    /**
     * The age bands appear in the names as 12_16 and 16_18, each with a Single and a Month
     * variant; under 12 has a single tip.
     */
    private String chargeLimitTipsAge12_16Single;
    private String chargeLimitTipsAge12_16Month;
    private String chargeLimitTipsAge16_18Month;
    private String chargeLimitTipsAge16_18Single;
    private String chargeLimitTipsNoRealName;
    private String chargeLimitTipsUnder12Age;
    private String noRealNameTips;
    private String noRealNameTipsExpires;
    /**
     * TouristLimit asks ParseTextUtils for texts keyed NoRealNameTipsRemaining10Minutes and
     * NoRealNameTipsExpires. These are the names of this field and the one above, with a capital
     * first letter.
     */
    private String noRealNameTipsRemaining10Minutes;
    private String realNameTips;
    private String realNameTipsUnderAge;
    private String underAgeExpires;
    private String agreement;
    private String underAgeNonGameHours;

    public String getChargeLimitTip() {
        return chargeLimitTip;
    }

    public String getChargeLimitTipsAge12_16Single() {
        return chargeLimitTipsAge12_16Single;
    }

    public String getChargeLimitTipsAge12_16Month() {
        return chargeLimitTipsAge12_16Month;
    }

    public String getChargeLimitTipsAge16_18Month() {
        return chargeLimitTipsAge16_18Month;
    }

    public String getChargeLimitTipsAge16_18Single() {
        return chargeLimitTipsAge16_18Single;
    }

    public String getChargeLimitTipsNoRealName() {
        return chargeLimitTipsNoRealName;
    }

    public String getChargeLimitTipsUnder12Age() {
        return chargeLimitTipsUnder12Age;
    }

    public String getNoRealNameTips() {
        return noRealNameTips;
    }

    public String getNoRealNameTipsExpires() {
        return noRealNameTipsExpires;
    }

    public String getNoRealNameTipsRemaining10Minutes() {
        return noRealNameTipsRemaining10Minutes;
    }

    public String getRealNameTips() {
        return realNameTips;
    }

    public String getRealNameTipsUnderAge() {
        return realNameTipsUnderAge;
    }

    public String getUnderAgeExpires() {
        return underAgeExpires;
    }

    public String getAgreement() {
        return agreement;
    }

    public String getUnderAgeNonGameHours() {
        return underAgeNonGameHours;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }
}
