/*
 * Main game activity that exposes static String-returning entry points backed by LySdkAndroidMgr
 * and forwards Activity lifecycle events to the LYSDK singleton. Query methods return the
 * manager's value, with booleans turned into strings by SdkUtility.BooleanToString; action methods
 * call the manager and return null. Every lifecycle override except onCreate calls LYSDK before
 * the superclass; onCreate runs super first, then hands this activity to the manager, runs initSDK
 * and calls LYSDK.onCreate last.
 */
package com.jaltania.sdk.lysdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ly.sdk.LYSDK;
import com.tencent.tauth.Tencent;
import com.jaltania.sdk.common.BaseMainActivity;
import com.jaltania.sdk.common.SdkUtility;

public class GameMainActivity extends BaseMainActivity {

    /**
     * Action-style entry point: the String return carries no result and is always null.
     */
    public static String ShowAndroidTips(String tips) {
        LySdkAndroidMgr.ShowAndroidTips(tips);
        return null;
    }

    /**
     * The manager's boolean is not returned as a primitive but converted by
     * SdkUtility.BooleanToString.
     */
    public static String checkIsHaveExitView() {
        return SdkUtility.BooleanToString(LySdkAndroidMgr.checkIsHaveExitView());
    }

    public static String checkShareSDK() {
        return SdkUtility.BooleanToString(LySdkAndroidMgr.checkShareSDK());
    }

    public static String exitSDK() {
        LySdkAndroidMgr.exitSDK();
        return null;
    }

    public static String getAdId() {
        return LySdkAndroidMgr.getAdId();
    }

    public static String getChannelSortId() {
        return LySdkAndroidMgr.getChannelSortId();
    }

    public static String getCurrChannelSDK() {
        return LySdkAndroidMgr.getCurrChannelSDK();
    }

    /**
     * Passes params to the manager and returns null; no value from the manager is handed back to
     * the caller.
     */
    public static String getInitParamsSDK(String params) {
        LySdkAndroidMgr.getInitParamsSDK(params);
        return null;
    }

    public static String getIsProtocol() {
        return SdkUtility.BooleanToString(LySdkAndroidMgr.getIsProtocol());
    }

    public static String getOaid() {
        return LySdkAndroidMgr.getOaid();
    }

    public static String getUUID(){
        return LySdkAndroidMgr.getUUID();
    }

    public static String isShowAccountCenter() {
        return SdkUtility.BooleanToString(LySdkAndroidMgr.isShowAccountCenter());
    }

    public static String isShowServiceCenter() {
        return SdkUtility.BooleanToString(LySdkAndroidMgr.isShowServiceCenter());
    }

    public static String logoutSDK() {
        LySdkAndroidMgr.logoutSDK();
        return null;
    }

    public static String loingSDK() {
        LySdkAndroidMgr.loingSDK();
        return null;
    }

    public static String paySDK(String payInfo) {
        LySdkAndroidMgr.paySDK(payInfo);
        return null;
    }

    /**
     * Both the share description and the raw byte payload are passed to the manager as received.
     */
    public static String shareSDK(String shareInfo, byte[] data) {
        LySdkAndroidMgr.shareSDK(shareInfo, data);
        return null;
    }

    public static String showAccountCenter() {
        LySdkAndroidMgr.showAccountCenter();
        return null;
    }

    public static String showProtocolSDK() {
        LySdkAndroidMgr.showProtocolSDK();
        return null;
    }

    public static String showServiceCenter(String params) {
        LySdkAndroidMgr.showServiceCenter(params);
        return null;
    }

    public static String showUserAgreementSDK() {
        LySdkAndroidMgr.showUserAgreementSDK();
        return null;
    }

    public static String submitExtraDataSDK(String extraData) {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the LYSDK singleton first, then to the Tencent SDK, then to the
        // superclass.
        LYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        // QQ分享的结果交回QQ SDK，回调分享时传入的监听
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LYSDK.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike the other overrides, super runs first here; the manager gets this activity before
        // initSDK, and LYSDK.onCreate follows both.
        super.onCreate(savedInstanceState);
        SdkUtility.DebugWarring("GameMainActivity OnCreate");
        LySdkAndroidMgr.OnMainActivityCreate(this);
        LySdkAndroidMgr.initSDK(this);
        LYSDK.getInstance().onCreate();
    }

    @Override
    public void onDestroy() {
        // LYSDK is told of destruction before the superclass tears the activity down.
        LYSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        LYSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        LYSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The LYSDK method is spelled onRequestPermissionResult, singular, but receives the same
        // three arguments unchanged.
        LYSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        LYSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    public void onResume() {
        LYSDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    public void onStart() {
        LYSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        LYSDK.getInstance().onStop();
        super.onStop();
    }
}
