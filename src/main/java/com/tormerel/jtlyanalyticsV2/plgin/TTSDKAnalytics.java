/*
 * Wraps the ByteDance AppLog (Toutiao) analytics SDK behind one singleton so game events reach it
 * only when it is usable. init and each method that calls into AppLog or HumeSDK first call
 * isEnable. isEnable needs both the AppLog and HumeSDK classes to be loadable and the
 * TOUTIAO_ENABLE_CONFIG flag to be on. init and registPoint also reread the app id and channel
 * through getParams and stop if they are missing. doCustomizeEvent maps SDK event names onto the
 * registration, purchase and role report methods.
 */
package com.tormerel.jtlyanalyticsV2.plgin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;

import java.util.HashMap;

public class TTSDKAnalytics {

    private static final String TOUTIAO = "TOUTIAO_ENABLE_CONFIG";
    private static final String TOUTIAOAPPID = "TouTiaoAppId";
    private static final String TOUTIAOCHANNEL = "TouTiaoChannel";

    /**
     * Filled by getParams and read by init. The configured app id must be stored as an Integer for
     * the cast in getParams to succeed.
     */
    private Integer toutiaoAppID;
    private Object toutiaoChannel;

    private static class TTSDKInstance {
        /**
         * Holder-class idiom: INSTANCE is built when the JVM initializes TTSDKInstance on the
         * first getInstance call, which makes creation lazy and thread-safe without locks.
         */
        static TTSDKAnalytics INSTANCE = new TTSDKAnalytics();
    }

    private TTSDKAnalytics(){}

    public static TTSDKAnalytics getInstance() {
        return TTSDKInstance.INSTANCE;
    }

    public boolean isSupport() {
        String pluginName = "com.bytedance.applog.AppLog";
        String pluginNameII = "com.bytedance.hume.readapk.HumeSDK";
        // Both class names must resolve: AppLog carries the reporting and HumeSDK is read by
        // getProjectId.
        return TTConstants.getClass(pluginName) != null && TTConstants.getClass(pluginNameII) != null;
    }

    public boolean isTurnoff(Context context) {
        return TTConstants.getConfigParamsEnable(context, TOUTIAO);
    }

    public String getAnalyticsPluginName() {
        return "TTSDKAnalytics";
    }

    private boolean getParams(Context context) {

        toutiaoAppID = (Integer) TTConstants.getParams(context, TOUTIAOAPPID);
        toutiaoChannel = TTConstants.getParams(context, TOUTIAOCHANNEL);
        Log.e("egmc", "toutiao getParams toutiaoAppid=" + toutiaoAppID + ",toutiaoChannel=" + toutiaoChannel);
        // The id and channel are re-read into the fields on every call. The return value is true
        // when the app id or the channel is absent or the app id is 0, and callers treat that as
        // not configured and stop.
        return toutiaoAppID == null || toutiaoChannel == null || toutiaoAppID == 0;
    }

    public boolean isEnable(Context context) {
        Log.i("egmc", Thread.currentThread().getStackTrace()[3] + "===>");
        Log.i("egmc", TTSDKAnalytics.class.getSimpleName() + "  isSupport = " + isSupport());
        Log.i("egmc", "isTurnoff = " + isTurnoff(context));
        // isTurnoff returns the configured enable flag, and that flag must be true for any
        // reporting.
        return isSupport() && isTurnoff(context);
    }

    public void init(Context context) {
        if (!isEnable(context)) {
            Log.e("egmc", "toutiao init isEnable is false");
            return;
        }

        if (getParams(context)) {
            Log.e("egmc", "toutiao init getParams toutiao appid is 0");
            return;
        }

        // Both the Integer app id and the channel object are passed to InitConfig as strings.
        InitConfig config = new InitConfig(String.valueOf(toutiaoAppID), String.valueOf(toutiaoChannel)).setEnablePlay(true);
        config.setUriConfig(0);
        config.setImeiEnable(false);
        config.setAutoTrackEnabled(true);
        config.setLogEnable(false);

        // Encryption and compression are a static AppLog setting, applied here before AppLog.init
        // starts the SDK with this config.
        AppLog.setEncryptAndCompress(true);

        AppLog.init(context, config);

        Log.e("egmc", "toutiao init success");
    }

    public void loginPoint(Context context, String useId) {

    }

    public void registPoint(Context context, String type) {
        if (!isEnable(context)) {
            return;
        }

        if (getParams(context)) {
            return;
        }

        GameReportHelper.onEventRegister(type, true);

        Log.e("egmc", "toutiao registPoint success");
    }

    public void preOrder(Context context, HashMap<String, Object> eventParams) {

    }

    public void payPoint(Context context, HashMap<String, Object> eventParams) {
        if (!isEnable(context)) {
            return;
        }

        // zfMn is parsed as an int and divided by 100 with integer division, so 1999 reports 19.
        // An absent zfMn becomes the text "null", and parseInt throws.
        GameReportHelper.onEventPurchase(null,
                null,
                null,
                1,
                null,
                "¥",
                true,
                Integer.parseInt(String.valueOf(eventParams.get("zfMn"))) / 100);

        Log.e("egmc", "toutiao payPoint success");
    }

    public void doPointRole(Context context, String event, HashMap<String, Object> eventParams) {
        if (!isEnable(context)) {
            return;
        }

        // Event names match case-insensitively. levelup reports roleLevel as an int and register
        // reports a created role by roleName; any other name is only logged.
        if (event.equalsIgnoreCase("levelup")) {
            String level = String.valueOf(eventParams.get("roleLevel"));
            GameReportHelper.onEventUpdateLevel(Integer.parseInt(level));
        } else if (event.equalsIgnoreCase("register")) {
            String roleName  = String.valueOf(eventParams.get("roleName"));
            GameReportHelper.onEventCreateGameRole(roleName);
        }

        Log.e("egmc", "toutiao doPointRole success eventName=" + event);

    }

    public void doCustomizeEvent(Context context, String event, HashMap<String, Object> eventParams) {

        if (!isEnable(context)) {
            return;
        }

        // The method value is cast to String for login and registration, and recharge goes to
        // payPoint. Every unmatched name, including levelup and register, falls through to
        // doPointRole, which checks isEnable again.
        if (event.equalsIgnoreCase("sdk_login")) {
            String useId = (String) eventParams.get("method");
            loginPoint(context, useId);
        } else if (event.equalsIgnoreCase("sdk_register")) {
            String type = (String) eventParams.get("method");
            registPoint(context, type);
        } else if (event.equalsIgnoreCase("recharge")) {
            payPoint(context, eventParams);
        } else if (event.equalsIgnoreCase("initiated_checkout")) {
            preOrder(context, eventParams);
        } else {
            doPointRole(context, event, eventParams);
        }

        Log.e("egmc", "toutiao doCustomizeEvent success eventName=" + event);
    }

    public void onPause(Activity activity) {
        if (!isEnable(activity)) {
            return;
        }

        Log.e("egmc", "toutiao onPause success");
    }

    public void onResume(Activity activity) {
        if (!isEnable(activity)) {
            return;
        }

        Log.e("egmc", "toutiao onResume success");
    }

    public String getProjectId(Context context) {
        String channel = null;
        // Returns null when disabled. Otherwise it returns the HumeSDK channel, and the HumeSDK
        // version is only logged.
        if (!isEnable(context)) {
            return channel;
        }

        channel = HumeSDK.getChannel(context);
        String version = HumeSDK.getVersion();
        Log.d(getAnalyticsPluginName(), " channel = " + channel + "version " + version);
        return channel;
    }
}
