/*
 * Declares every call a channel SDK implementation must handle: init, login, pay, logout and
 * account switch, forwarding of Application and Activity lifecycle events, and the account,
 * real-name and service screens. Results come back through an IGameCallBack typed for each call,
 * except payment, which reports through PayManager.PayCallBackListener. getChannelSortId is the
 * only member that returns a value.
 */
package com.torrevan.logic.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.plugin.antiaddiction.bean.RealNameResult;

import java.util.HashMap;

/**
 * 渠道SDK接口，由 SdkApiProxy 加载的实现类（EdfSDKManager）实现
 */
public interface ISdkManager {

    void doInit(Activity activity, boolean isDebug, IGameCallBack<String> gameCallback);

    void doLogin(Activity activity, IGameCallBack<LoginResult> loginResultCallBack);

    /**
     * Takes the whole order bean from PayParams rather than separate values, and uses its own
     * listener type.
     */
    void doPay(Activity activity, PayParams.PreOrderParamBean preOrderParamBean, PayManager.PayCallBackListener payCallBackListener);

    void doLogout(Activity activity);

    void doSwitchAccount(Activity activity);

    /**
     * Registers a listener for logouts. Unlike doLogout, it takes a Context rather than an
     * Activity.
     */
    void userLogoutStateListener(Context context, IGameCallBack<String> onChannelLogoutListener);

    /**
     * Application-level hooks, kept apart from the per-Activity lifecycle methods below.
     */
    void appOnCreate(Application application);

    void appAttachBaseContext(Application application);

    // Life cycle
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * Carries the same arguments as Activity.onActivityResult.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Carries the same arguments as Activity.onRequestPermissionsResult.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void showUserCenter(Activity activity);

    void gotoCustomerService(Activity activity);

    void showGameService(Activity activity);

    void showWebViewWithUrl(Activity activity, String url, IGameCallBack<String> gameCallBack);

    void bindPhoneResult(Activity activity, IGameCallBack<BindPhoneResult> bindPhoneCallBack);

    void gotoRealNameWithComplete(Activity activity, IGameCallBack<RealNameResult> gameRealNameCallBack);

    void checkUserRealNameStatus(Activity activity, IGameCallBack<RealNameResult> gameRealNameCallBack);

    void realNameInfoChange(Activity activity, IGameCallBack<RealNameResult> callback);

    void fetchIsAddiction(Activity activity, IGameCallBack<Boolean> getRealNameCallBack);

    /**
     * Takes a free-form string type and a map of named values.
     */
    void submitExtraData(Activity activity, String type, HashMap<String, Object> data);

    void doExitGame(Activity activity, IGameCallBack<String> gameCallBack);

    String getChannelSortId(Context context);

    void showPrivacyDialog(Activity activity, IGameCallBack<String> gameCallBack);

    void pcScanQrCode(Activity activity);
}
