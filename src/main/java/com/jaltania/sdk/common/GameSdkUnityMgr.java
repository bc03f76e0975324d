/*
 * Static entry points for Unity: initSdk runs the Android-side init and always returns null, and
 * isNeedAndroidInputEvent returns GameInputMgr's answer as a string via Utility.
 */
package com.jaltania.sdk.common;

import com.jaltania.android.common.Utility;
import com.jaltania.sdk.common.listener.AndroidActivityListener;
import com.jaltania.sdk.input.GameInputMgr;

public class GameSdkUnityMgr {
    public static String initSdk(AndroidActivityListener androidActivityListener) {
        GameSdkAndroidMgr.getInstance().initSdkByUnity(androidActivityListener);
        return null;
    }

    public static String isNeedAndroidInputEvent() {
        return Utility.BooleanToString(GameInputMgr.getInstance().isNeedAndroidInputEvent());
    }
}
