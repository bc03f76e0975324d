/*
 * Read-only anti-addiction settings: five feature flags, six int timings or modes, the restricted
 * hours for minors as text, and a page address for real-name entry. Each is exposed only through a
 * getter.
 */
package com.torrevan.plugin.antiaddiction.bean;

/**
 * 防沉迷配置（SDK 初始化应答中的 realNameConfig），时长单位为秒
 */
public class RealNameConfigBean {
    /**
     * All five flags are primitive booleans, so an unassigned flag reads false.
     */
    private boolean openGameTimeLimit;
    private boolean openLoginRealName;
    private boolean openChargeRealName;
    private boolean resetNoAuthLimit;
    private boolean openShowFloat;
    /**
     * The int settings read 0 when unassigned; for example, reportingInterval then stays 0.
     */
    private int preTipsGameTime;
    private int minorLimitGameTime;
    private int reportingInterval;
    private int noAuthLimitGameTime;
    private int showFloatInterval;
    private int gameTimeLimitType;
    /** 未成年禁止游戏的时段，如 "22-8" */
    private String minorAntiAddictionTime;
    /**
     * Kept as a plain string; nothing here checks that it is a well-formed address.
     */
    private String realNamePageUrl;

    public boolean isOpenGameTimeLimit() {
        return openGameTimeLimit;
    }

    public boolean isOpenLoginRealName() {
        return openLoginRealName;
    }

    public boolean isOpenChargeRealName() {
        return openChargeRealName;
    }

    public boolean isResetNoAuthLimit() {
        return resetNoAuthLimit;
    }

    public boolean isOpenShowFloat() {
        return openShowFloat;
    }

    public int getPreTipsGameTime() {
        return preTipsGameTime;
    }

    public int getMinorLimitGameTime() {
        return minorLimitGameTime;
    }

    public int getReportingInterval() {
        return reportingInterval;
    }

    public int getNoAuthLimitGameTime() {
        return noAuthLimitGameTime;
    }

    public int getShowFloatInterval() {
        return showFloatInterval;
    }

    public int getGameTimeLimitType() {
        return gameTimeLimitType;
    }

    public String getMinorAntiAddictionTime() {
        return minorAntiAddictionTime;
    }

    public String getRealNamePageUrl() {
        return realNamePageUrl;
    }
}
