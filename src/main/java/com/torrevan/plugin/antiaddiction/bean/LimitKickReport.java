/*
 * Write-only report body with two int durations set through setters; the class has no getters.
 */
package com.torrevan.plugin.antiaddiction.bean;

/**
 * 达到限制时上报的时长（秒）：当日与累计
 */
public class LimitKickReport {
    private int dailyDuration;
    private int totalDuration;

    public void setDailyDuration(int dailyDuration) {
        this.dailyDuration = dailyDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }
}
