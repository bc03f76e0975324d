/* Stand-in for JPush's UPS manager (not served here): passes each request to the stand-in push
   service (cn.jpush.android.api.JPushInterface.ups), which answers the callback. */
package cn.jpush.android.ups;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JPushUPSManager {

    /** appId and appSecret are not needed here; a null appKey means the manifest's JPUSH_APPKEY. */
    public static void registerToken(Context context, String appId, String appKey, String appSecret, UPSRegisterCallBack callBack) {
        JPushInterface.ups(context, "register", appKey, callBack::onResult);
    }

    public static void unRegisterToken(Context context, UPSUnRegisterCallBack callBack) {
        JPushInterface.ups(context, "unregister", null, callBack::onResult);
    }

    public static void turnOffPush(Context context, UPSTurnCallBack callBack) {
        JPushInterface.ups(context, "turnOff", null, callBack::onResult);
    }

    public static void turnOnPush(Context context, UPSTurnCallBack callBack) {
        JPushInterface.ups(context, "turnOn", null, callBack::onResult);
    }
}
