/*
 * Wraps the Gism SDK in a lazily created singleton that callers drive through init and named
 * events. init goes ahead only when the SDK class is present and the manifest flag reads "true".
 * It then reads the app ID, name and channel from meta-data and builds a GismConfig from the
 * application context. doCustomizeEvent routes by event name, ignoring case, and each handler
 * checks isEnable again before reporting.
 */
package com.tormerel.jtlyanalyticsV2.plgin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.gism.sdk.event.IGismEvent;

import java.util.HashMap;

public class GismSDKAnalytics {
    /**
     * Holder class: INSTANCE is built once, the first time getInstance touches GismInstance, with
     * thread safety from JVM class initialization.
     */
    private static class GismInstance{
        static GismSDKAnalytics INSTANCE=new GismSDKAnalytics();
    }

    private GismSDKAnalytics(){}

    public static GismSDKAnalytics getInstance(){
        return GismInstance.INSTANCE;
    }

    private static final String GISM = "GISM_ENABLE_CONFIG";
    private static final String GISMSDKAPPID = "GismSDKAppID";
    private static final String GISMSDKAPPNAME = "GismSDKAppName";
    private static final String GISMSDKAPPCHANNEL = "GismSDKChannel";

    private Integer gismSdkAppId;
    private String gismSdkAppName;
    /**
     * Kept as Object so the channel meta-data may be of any type; init converts it with
     * String.valueOf, for example 7 becomes "7".
     */
    private Object gismSdkAppChannel;

    public boolean isEnable(Context context) {
        // Logs the stack frame at index 3 to trace the calling path; which method that is depends
        // on the runtime's frame layout.
        Log.i("egmc",Thread.currentThread().getStackTrace()[3] + "===>");
        Log.i("egmc",GismSDKAnalytics.class.getSimpleName()+"  isSupport = " + isSupport());
        Log.i("egmc","isTurnoff = " + isTurnoff(context));
        return isSupport() && isTurnoff(context);
    }

    public boolean isSupport() {
        String pluginName = "com.gism.sdk.GismSDK";
        return GismConstants.getClass(pluginName)!=null;
    }

    /**
     * Returns true when the GISM_ENABLE_CONFIG meta-data reads "true", which isEnable needs for
     * tracking to run.
     */
    public boolean isTurnoff(Context context) {
        return GismConstants.getConfigParamsEnable(context,GISM);
    }

    public String getAnalyticsPluginName() {
        return "GismSDKAnalytics";
    }

    /**
     * The app ID must be stored as an integer in the meta-data for this cast. Returns true,
     * meaning skip init, when the ID or the channel is absent, the ID is 0 or the name is empty.
     */
    private boolean getParams(Context context) {
        gismSdkAppId = (Integer)GismConstants.getParams(context,GISMSDKAPPID);
        gismSdkAppName = (String)GismConstants.getParams(context,GISMSDKAPPNAME);
        gismSdkAppChannel = GismConstants.getParams(context,GISMSDKAPPCHANNEL);

        return gismSdkAppId == null || gismSdkAppChannel == null || gismSdkAppId == 0 || TextUtils.isEmpty(gismSdkAppName);
    }

    public void init(Context context) {
        if(!isEnable(context)) {
            return;
        }

        if(getParams(context))
            return;

        // The application context must be an Application for this cast; the ID and channel are
        // passed as strings.
        GismSDK.init(
                GismConfig.newBuilder((Application) context.getApplicationContext())
                        .appID(String.valueOf(gismSdkAppId))
                        .appName(gismSdkAppName)
                        .appChannel(String.valueOf(gismSdkAppChannel))
                        .build());
    }

    public void loginPoint(Context context,String useId) {
        // Beyond the gate check, login reports nothing to Gism.
        if(!isEnable(context)) {
            return;
        }
    }

    //注册事件：
    public void registPoint(Context context,String type) {
        if(!isEnable(context)) {
            return;
        }

        // type is the "method" value from the event map and may be null when that entry is absent.
        IGismEvent sdkRegisterEvent = GismEventBuilder.onRegisterEvent()
                .isRegisterSuccess(true)
                .registerType(type)
                .build();

        GismSDK.onEvent(sdkRegisterEvent);
    }

    //预下单
    public void preOrder(Context context, HashMap<String,Object> hashmap) {
    }

    //充值点
    public void payPoint(Context context, HashMap<String,Object> hashmap) {
        if(!isEnable(context)) {
            return;
        }

        // The "zfMn" key is the same string as ZFMN; a missing entry becomes "null" and parseFloat
        // throws NumberFormatException.
        String zfmn = String.valueOf(hashmap.get("zfMn"));
        IGismEvent iGismEvent = GismEventBuilder.onPayEvent()
                .isPaySuccess(true)
                .payAmount(Float.parseFloat(zfmn) / 100)
                .build();

        GismSDK.onEvent(iGismEvent);
    }

    //创建角色
    //角色升级：
    public void  doPointRole(Context context, String eventname, HashMap<String,Object> hashmap) {
        if(!isEnable(context)) {
            return;
        }
        String charRole;
        if(eventname.equalsIgnoreCase(GismConstants.REGISTER)) {
            // The role event is built with no role name from the map.
            IGismEvent iGismEvent = GismEventBuilder.onRoleEVent()
                    .build();
            GismSDK.onEvent(iGismEvent);
        } else if(eventname.equalsIgnoreCase(GismConstants.LEVELUP)) {
            // Accepts an Integer or a String level, for example 12 or "12"; a missing entry
            // becomes "null" and parseInt throws.
            charRole = String.valueOf(hashmap.get(GismConstants.ROLELEVEL));
            IGismEvent iGismEvent = GismEventBuilder.onUpgradeEvent()
                    .level(Integer.parseInt(charRole))
                    .build();
            GismSDK.onEvent(iGismEvent);
        } else if(eventname.equalsIgnoreCase(GismConstants.ACTIVATE)) {
            // Activation reports an app launch; names other than register, levelup and activate do
            // nothing.
            GismSDK.onLaunchApp();
        }
    }

    public void doCustomizeEvent(Context context,String eventName, HashMap<String,Object> hashmap) {
        // Each handler below checks isEnable again, so one event runs the gate, and its logging,
        // twice.
        if(!isEnable(context)) {
            return;
        }
        //上报SDK登陆事件
        if(eventName.equalsIgnoreCase(GismConstants.SDK_LOGIN)) {
            String method = (String) hashmap.get(GismConstants.METHOD);
            loginPoint(context, method);
        }else if(eventName.equalsIgnoreCase(GismConstants.SDK_REGISTER)){
            //上报SDK注册事件
            String method = (String) hashmap.get(GismConstants.METHOD);
            registPoint(context, method);
        }else if(eventName.equalsIgnoreCase(GismConstants.RECHARGE)) {
            //充值事件
            payPoint(context,hashmap);
        }else if(eventName.equalsIgnoreCase(GismConstants.INITIATED_CHECKOUT)) {
            // preOrder does nothing; names not matched above, including pre_initiated_checkout, go
            // to doPointRole.
            preOrder(context, hashmap);
        } else {
            //游戏上报事件
            doPointRole(context, eventName, hashmap);
        }
    }

    /**
     * Both activity callbacks do nothing for this SDK.
     */
    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }
}
