/*
 * Four int display settings, written through setters only, with no getters here. A field whose
 * setter never runs keeps the default 0, so callers must set each value they rely on.
 */
package com.torrevan.baselib.data;

/**
 * description：网页显示方式，取自地址中的 display_mode
 */
public class WebViewPositionBean {
    private int webUtilsBarVisible;
    private int webUtilsBarPosition;
    private int screenOrientation;
    private int gameScreenOrientation;

    public void setWebUtilsBarVisible(int webUtilsBarVisible) {
        this.webUtilsBarVisible = webUtilsBarVisible;
    }

    public void setWebUtilsBarPosition(int webUtilsBarPosition) {
        this.webUtilsBarPosition = webUtilsBarPosition;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setGameScreenOrientation(int gameScreenOrientation) {
        this.gameScreenOrientation = gameScreenOrientation;
    }
}
