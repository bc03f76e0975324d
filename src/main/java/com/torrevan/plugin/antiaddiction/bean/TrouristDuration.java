/*
 * Read-only reply body with three long values, getters and no setters.
 */
package com.torrevan.plugin.antiaddiction.bean;

/**
 * 在线时长上报的应答：累计与当日时长（秒），服务器当前时间（毫秒）
 */
public class TrouristDuration {
    private long totalDuration;
    private long curDayDuration;
    /**
     * Held as a long because a millisecond time does not fit in an int.
     */
    private long currentTime;

    public long getTotalDuration() {
        return totalDuration;
    }

    public long getCurDayDuration() {
        return curDayDuration;
    }

    public long getCurrentTime() {
        return currentTime;
    }
}
