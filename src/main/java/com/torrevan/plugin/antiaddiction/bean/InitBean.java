/*
 * Carries a user's real-name data as read-only fields: id, status, anti-addiction state, birthday
 * text and age, with getters and no setters.
 */
package com.torrevan.plugin.antiaddiction.bean;

/**
 * 用户实名信息（登录结果中的 realNameInfo 与实名查询的应答）
 */
public class InitBean {
    private String realNameId;
    /** NPPA_SUC、NPPA_NOT、THIRD_SUC、THIRD_NOT 或空（游客） */
    private String realNameStatus;
    /** NORMAL、NO_AUTH_GAME_TIME_LIMIT、MINOR_GAME_TIME_LIMIT、MINOR_DAILY_LIMIT */
    private String antiAddictState;
    /** 生日的毫秒时间戳（文本） */
    private String birthday;
    /**
     * A primitive int, so it reads 0 when never assigned.
     */
    private int age;

    public String getRealNameId() {
        return realNameId;
    }

    public String getRealNameStatus() {
        return realNameStatus;
    }

    public String getAntiAddictState() {
        return antiAddictState;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getAge() {
        return age;
    }
}
