/*
 * Application base class that forwards its two lifecycle hooks to the SdkApiProxy singleton.
 * attachBaseContext runs before onCreate, so the proxy sees the application first through
 * appAttachBaseContext.
 */
package com.torrevan.logic;

import android.app.Application;
import android.content.Context;

import com.torrevan.logic.manager.proxy.SdkApiProxy;

/**
 * SDK的Application基类，游戏的Application继承它
 */
public class EdfApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SdkApiProxy.getInstance().appOnCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkApiProxy.getInstance().appAttachBaseContext(this);
    }
}
