/*
 * Gives the game one entry point to the SDK. Each public method looks up the ISdkManager from
 * SdkApiProxy.getInstance() on every call and forwards its arguments unchanged. Login, payment and
 * the privacy dialog are posted through runOnUiThread, so the proxy call runs on the activity's
 * main thread. Every other call runs on the caller's thread. If the proxy could not build an
 * implementation, getInstance() returns null and any forward throws NullPointerException.
 */
package com.torrevan.logic.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.manager.proxy.SdkApiProxy;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.plugin.antiaddiction.bean.RealNameResult;

import java.util.HashMap;

/**
 * 实际业务管理类SdkApiManager
 */
public class SdkApiManager {
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile SdkApiManager INSTANCE;

    private SdkApiManager() {
    }

    /**
     * The first null check avoids locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static SdkApiManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SdkApiManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SdkApiManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Runs on the caller's thread, unlike doLogin. The callback receives whatever string result
     * the implementation reports for init.
     */
    public void initSdk(Activity activity, boolean isDebug, IGameCallBack<String> gameCallback) {
        SdkApiProxy.getInstance().doInit(activity, isDebug, gameCallback);
    }

    public void doLogin(final Activity activity, IGameCallBack<LoginResult> onChannelLoginListener) {
        // If the caller is already on the UI thread, runOnUiThread runs the task at once;
        // otherwise the task is queued and doLogin returns before login starts. The activity is
        // dereferenced here, so it must be non-null even though the implementation has its own
        // null check.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkApiProxy.getInstance().doLogin(activity, onChannelLoginListener);
            }
        });
    }

    public void doPay(final Activity activity, PayParams.PreOrderParamBean preOrderParamBean,
                      PayManager.PayCallBackListener payCallBackListener) {
        // Same posting as doLogin: a null activity throws here before the implementation can
        // ignore it, and from a background thread doPay returns before payment begins.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkApiProxy.getInstance().doPay(activity, preOrderParamBean, payCallBackListener);
            }
        });
    }

    public void showGameUserCenter(Activity activity) {
        SdkApiProxy.getInstance().showUserCenter(activity);
    }

    public void doLogout(Activity activity) {
        SdkApiProxy.getInstance().doLogout(activity);
    }

    public void setUserLogoutStateListener(Context context, IGameCallBack<String> onChannelLogoutListener) {
        SdkApiProxy.getInstance().userLogoutStateListener(context, onChannelLogoutListener);
    }

    public void bindPhone(Activity activity, IGameCallBack<BindPhoneResult> bindPhoneCallBack) {
        // The bind result comes back only through bindPhoneCallBack, not as a return value.
        SdkApiProxy.getInstance().bindPhoneResult(activity, bindPhoneCallBack);
    }

    public void gotoRealName(Activity activity, IGameCallBack<RealNameResult> gameRealNameCallBack) {
        SdkApiProxy.getInstance().gotoRealNameWithComplete(activity, gameRealNameCallBack);
    }

    public void queryRealNameInfo(Activity activity, IGameCallBack<RealNameResult> gameRealNameCallBack) {
        SdkApiProxy.getInstance().checkUserRealNameStatus(activity, gameRealNameCallBack);
    }

    public void queryRealNameSwitch(Activity activity, IGameCallBack<Boolean> getRealNameCallBack) {
        // The Boolean passed to the callback is chosen by the implementation; EdfSDKManager
        // answers synchronously from a constant.
        SdkApiProxy.getInstance().fetchIsAddiction(activity, getRealNameCallBack);
    }

    public void realNameInfoChange(Activity activity, IGameCallBack<RealNameResult> gameRealNameCallBack) {
        SdkApiProxy.getInstance().realNameInfoChange(activity, gameRealNameCallBack);
    }

    public void submitExtraData(Activity activity, String type, HashMap<String, Object> data) {
        // The event type and map go to the implementation as given; no copy or validation happens
        // here.
        SdkApiProxy.getInstance().submitExtraData(activity, type, data);
    }

    @Deprecated
    public void showCustomerService(Activity activity) {
        SdkApiProxy.getInstance().gotoCustomerService(activity);
    }

    public void doExitGame(Activity activity, IGameCallBack<String> gameCallBack) {
        SdkApiProxy.getInstance().doExitGame(activity, gameCallBack);
    }

    public String getChannelSortId(Context context) {
        // The implementation decides the null case; EdfSDKManager returns an empty string for a
        // null context.
        return SdkApiProxy.getInstance().getChannelSortId(context);
    }

    public void showPrivacyDialog(final Activity activity, IGameCallBack<String> gameCallBack) {
        // Posted to the UI thread because the implementation may show dialogs and toasts.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkApiProxy.getInstance().showPrivacyDialog(activity, gameCallBack);
            }
        });
    }

    public void scanQRCode(Activity activity) {
        // May start a camera permission request whose answer arrives through
        // onRequestPermissionsResult, so the host must forward that callback.
        SdkApiProxy.getInstance().pcScanQrCode(activity);
    }

    public void showGameService(Activity activity) {
        SdkApiProxy.getInstance().showGameService(activity);
    }

    public void showWebViewWithUrl(Activity activity, String url, IGameCallBack<String> mGameCallBack) {
        // The implementation keeps only the latest callback, so a second call replaces the first
        // caller's callback.
        SdkApiProxy.getInstance().showWebViewWithUrl(activity, url, mGameCallBack);
    }

    // Life cycle
    public void onCreate(Activity activity) {
        // The lifecycle forwards below must be called from the host activity's matching callbacks;
        // the implementation uses onResume and onPause for analytics.
        SdkApiProxy.getInstance().onCreate(activity);
    }

    public void onStart(Activity activity) {
        SdkApiProxy.getInstance().onStart(activity);
    }

    public void onResume(Activity activity) {
        SdkApiProxy.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        SdkApiProxy.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        SdkApiProxy.getInstance().onStop(activity);
    }

    public void onRestart(Activity activity) {
        SdkApiProxy.getInstance().onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        SdkApiProxy.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        SdkApiProxy.getInstance().onNewIntent(activity, intent);
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Lets login flows started from other activities deliver their results through the
        // implementation's dispatcher.
        SdkApiProxy.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Needed so a camera grant requested by scanQRCode can go on to open the scanner.
        SdkApiProxy.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
