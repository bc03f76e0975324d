/*
 * Holds one read-only string, the anti-addiction state, with a getter and no setter.
 */
package com.torrevan.plugin.antiaddiction.bean;

/**
 * 限制上报的应答：服务器判定的防沉迷状态
 */
public class LimitState {
    private String antiAddictState;

    public String getAntiAddictState() {
        return antiAddictState;
    }
}
