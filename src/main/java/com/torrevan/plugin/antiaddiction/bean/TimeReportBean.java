/*
 * Write-only report body with four fields filled through setters; the class has no getters.
 */
package com.torrevan.plugin.antiaddiction.bean;

/**
 * 在线时长上报：本次时长（秒）、实名 id、限制模式、用户 id
 */
public class TimeReportBean {
    private int intervalTs;
    private String realNameId;
    /**
     * A plain int; no range check happens here.
     */
    private int limitType;
    private String userId;

    public void setIntervalTs(int intervalTs) {
        this.intervalTs = intervalTs;
    }

    public void setRealNameId(String realNameId) {
        this.realNameId = realNameId;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
