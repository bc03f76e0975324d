/*
 * Adapts the LY push interface to JPush. Registering turns on JPush debug mode and starts push
 * through the PushImplement singleton, and stopping turns push off there. The start, scheduling,
 * tag and alias calls have empty bodies.
 */
package com.soldetix.supersdk;

import cn.jpush.android.api.JPushInterface;

import com.soldetix.supersdk.implement.PushImplement;
import com.ly.sdk.IPush;
import com.ly.sdk.log.Log;

public class CSSuperPush implements IPush {

    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns false for every name, so no optional push method is reported as supported.
        return false;
    }

    @Override
    public void registerPush() {
        Log.i("LYSDK", "JGPush registerPush start");
        // Debug mode is set before initPush, so JPush logging is already on while push starts.
        JPushInterface.setDebugMode(true);
        PushImplement.getInstance().initPush();
    }

    @Override
    public void startPush() {
    }

    @Override
    public void scheduleNotification(String json) {
    }

    @Override
    public void stopPush() {
        PushImplement.getInstance().turnOffPush();
    }

    @Override
    public void addTags(String... tags) {
    }

    @Override
    public void removeTags(String... tag) {
    }

    @Override
    public void addAlias(String alias) {
    }

    @Override
    public void removeAlias(String alias) {
    }

}
