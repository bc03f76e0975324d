/*
 * Exposes the channel integration as the LY user plugin. Creating it initialises CSSuperSDKSDK
 * with LYSDK's SDK parameters. Each user action then logs a start line and forwards to that shared
 * instance. isSupportMethod answers from a fixed list of six method names.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.util.Log;

import com.ly.sdk.LYSDK;
import com.ly.sdk.LYUserAdapter;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.platform.ICloseCallback;
import com.ly.sdk.utils.Arrays;

public class CSSuperSDKUser extends LYUserAdapter {
    private Activity context;
    /**
     * isSupportMethod answers from this list, so submitExtraData, which is overridden below but
     * not listed, is not reported as supported.
     */
    private String[] supportedMethods = {"login", "exit", "logout", "showAccountCenter", "showServicer", "showWebViewWithUrl"};

    public CSSuperSDKUser(Activity activity) {
        context = activity;
        // Construction starts channel initialisation. Creating this object twice would run init
        // again and register the logout listener and activity callback a second time.
        CSSuperSDKSDK.getInstance().initSDK(activity, LYSDK.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void login() {
        Log.e("LYSDK", "start login");
        CSSuperSDKSDK.getInstance().login();
    }

    @Override
    public void exit() {
        Log.e("LYSDK", "start exit");
        CSSuperSDKSDK.getInstance().exit();
    }

    @Override
    public void logout() {
        Log.e("LYSDK", "start logout");
        CSSuperSDKSDK.getInstance().logout();
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        Log.e("LYSDK", "start submitExtraData");
        CSSuperSDKSDK.getInstance().submitExtraData(extraData);
    }

    @Override
    public boolean showAccountCenter() {
        Log.e("LYSDK", "start showAccountCenter");
        CSSuperSDKSDK.getInstance().showAccountCenter();
        // Always returns false, after the user center has been asked to open.
        return false;
    }

    @Override
    public void showServicer() {
        Log.e("LYSDK", "start showServicer");
        CSSuperSDKSDK.getInstance().showServicer();
    }

    @Override
    public void showWebViewWithUrl(Activity activity, String url, ICloseCallback callback) {
        // The superclass version runs first, then the channel web view is opened with the same
        // activity, URL and callback.
        super.showWebViewWithUrl(activity, url, callback);
        Log.e("LYSDK", "start showWebViewWithUrl");
        CSSuperSDKSDK.getInstance().showWebViewWithUrl(activity, url, callback);
    }
}
