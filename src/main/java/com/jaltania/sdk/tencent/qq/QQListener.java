/*
 * Receives share results through the IUiListener callbacks. Each result is logged with the
 * instance name, and the outcome is reported through SdkUtility.CallUnityFunc as a success, error
 * or cancel constant.
 */
package com.jaltania.sdk.tencent.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.jaltania.sdk.common.Const;
import com.jaltania.sdk.common.SdkUtility;

/**
 * QQ、QQ空间分享的回调，把分享结果通过 OnAndroidCallFunc 发给 Unity
 */
public class QQListener implements IUiListener {
    /**
     * Both shared instances send the same constants, so only the log text tells qqShare from
     * qZoneShare.
     */
    public static IUiListener qqShareListener = new QQListener("qqShare");
    public static IUiListener qZoneShareListener = new QQListener("qZoneShare");

    private final String name;

    private QQListener(String name) {
        this.name = name;
    }

    @Override
    public void onComplete(Object response) {
        SdkUtility.DebugWarring(name + " onComplete:" + response);
        SdkUtility.CallUnityFunc(Const.QQ_SHARE_SUCCESS);
    }

    @Override
    public void onError(UiError error) {
        SdkUtility.DebugWarring(name + " onError:" + error.errorCode + " " + error.errorMessage);
        // Only errorMessage is passed on; errorCode appears in the log alone.
        SdkUtility.CallUnityFunc(Const.QQ_SHARE_ERROR, error.errorMessage);
    }

    @Override
    public void onCancel() {
        SdkUtility.DebugWarring(name + " onCancel");
        SdkUtility.CallUnityFunc(Const.QQ_SHARE_CANCEL);
    }
}
