/* Stand-in for the Aliyun one-key login SDK (not served here): a plain stand-in; the carrier hands it the phone
   number named by the STANDIN_ONE_KEY_PHONE setting, and its token names that number. */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The number comes from the manifest's STANDIN_ONE_KEY_PHONE meta-data rather than the carrier,
 * tokens are built locally from it, and the view-config, UI-config, loading and logger calls do
 * nothing here.
 */
public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;

    public static class Reporter {
        public void setLoggerEnable(boolean enable) {
        }
    }

    final TokenResultListener listener;
    final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private final Context context;
    private final Reporter reporter = new Reporter();
    ActivityResultListener activityResultListener;
    LoginAuthActivity page;

    private PhoneNumberAuthHelper(Context context, TokenResultListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(context, listener);
        }
        return instance;
    }

    static PhoneNumberAuthHelper current() {
        return instance;
    }

    public Reporter getReporter() {
        return reporter;
    }

    /**
     * Only logs whether a secret was given; the Aliyun SDK uses it to authenticate the app.
     */
    public void setAuthSDKInfo(String secret) {
        Log.i("AliAuth", "stand-in auth info set: " + (secret != null && !secret.isEmpty()));
    }

    /** The carrier's number for this device, or null where the SIM gives none. */
    String phoneNumber() {
        try {
            Object phone = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("STANDIN_ONE_KEY_PHONE");
            return phone == null ? null : phone.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public void checkEnvAvailable(int type) {
        if (phoneNumber() == null) {
            listener.onTokenFailed("{\"code\":\"600008\",\"msg\":\"no SIM number\"}");
        } else {
            listener.onTokenSuccess("{\"code\":\"600024\",\"msg\":\"env available\"}");
        }
    }

    /** Opens the auth page; its login button hands back a token for the carrier's number. */
    public void getLoginToken(Context context, int timeout) {
        if (phoneNumber() == null) {
            listener.onTokenFailed("{\"code\":\"600008\",\"msg\":\"no SIM number\"}");
            return;
        }
        context.startActivity(new Intent(context, LoginAuthActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    void onLoginClicked() {
        String token = "onekey-" + phoneNumber() + "-" + UUID.randomUUID();
        Log.i("AliAuth", "stand-in hands out token " + token);
        listener.onTokenSuccess("{\"code\":\"600000\",\"token\":\"" + token + "\"}");
    }

    public void setActivityResultListener(ActivityResultListener listener) {
        activityResultListener = listener;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void quitLoginPage() {
        if (page != null) {
            page.finish();
            page = null;
        }
    }

    public void hideLoginLoading() {
    }
}
