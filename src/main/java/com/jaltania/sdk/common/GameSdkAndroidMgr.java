/*
 * Lazily created singleton that relays activity create and destroy, and the Unity-side init, to
 * GameInputMgr. After the init it fires an optional listener.
 */
package com.jaltania.sdk.common;

import com.jaltania.sdk.common.listener.AndroidActivityListener;
import com.jaltania.sdk.common.listener.InitSdkByUnityListener;
import com.jaltania.sdk.input.GameInputMgr;

public class GameSdkAndroidMgr  {


    private static GameSdkAndroidMgr instance;

    private GameSdkAndroidMgr() {}

    public static GameSdkAndroidMgr getInstance() {
        if (null == instance) {
            instance = new GameSdkAndroidMgr();
        }
        return instance;
    }

    public void initSdkByUnity(AndroidActivityListener androidActivityListener) {
        GameInputMgr.getInstance().initSdkByUnity(androidActivityListener);

        // A listener set after this call misses the event; only one is held, and setting another
        // replaces it.
        if(null!=initSdkByUnityListener) {
            initSdkByUnityListener.onInit();
        }
    }


    public void onActivityCreate() {
        GameInputMgr.getInstance().onActivityCreate();
    }

    public void onActivityDestroy() {
        GameInputMgr.getInstance().onActivityDestroy();
    }



    private InitSdkByUnityListener initSdkByUnityListener;

    public void setInitSdkByUnityListener(InitSdkByUnityListener listener) {
        // Null is accepted and turns the notification off.
        this.initSdkByUnityListener=listener;
    }

}
