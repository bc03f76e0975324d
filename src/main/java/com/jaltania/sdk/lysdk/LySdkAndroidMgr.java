/*
 * Static bridge between the game's Android activities and the LYPlatform, LYSDK and LYShare
 * singletons, driven by calls from Unity. Calls that open SDK screens (login, logout, pay, exit,
 * protocol and service views) are posted to the UI thread of the activity returned by
 * GameMainActivity.GetInstance(). Queries return the SDK value directly and fall back to null,
 * false or a default when the SDK call throws. Results flow back to Unity through
 * SdkUtility.CallUnityFunc as a code plus a JSON string, wired up in initSDK's listener. Analytics
 * events all funnel into reportJtlyAnalyticsData(Context, JtlyanalyticsParam), and most methods
 * log exceptions rather than let them propagate.
 */
package com.jaltania.sdk.lysdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ly.sdk.LYSDK;
import com.ly.sdk.LYSDKParam;
import com.ly.sdk.PayParams;
import com.ly.sdk.ShareParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.platform.LYInitListener;
import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.plugin.LYShare;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;
import com.jaltania.sdk.common.BaseMainActivity;
import com.jaltania.sdk.common.BaseSplashActivity;
import com.jaltania.sdk.common.Const;
import com.jaltania.sdk.common.GameSdkAndroidMgr;
import com.jaltania.sdk.common.SdkUtility;
import com.jaltania.sdk.common.listener.InitSdkByUnityListener;
import com.jaltania.sdk.lysdk.params.JtlyanalyticsParam;
import com.jaltania.sdk.lysdk.params.ShareBitmapParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * LY SDK 管理类
 */
public class LySdkAndroidMgr {

    /**
     * Main 创建时调用
     */
    public static void OnMainActivityCreate(BaseMainActivity activity) {
        // The event is sent with the main activity as context; if GetHashMap returns null,
        // reportJtlyAnalyticsData sends nothing.
        reportJtlyAnalyticsData(activity, new JtlyanalyticsParam("start_launch"));
    }

    /**
     * Splash 创建时上报启动数据
     */
    public static void OnSplashActivityCreate(BaseSplashActivity activity) {
        try {
            // "session" is reported on each splash creation, while "activate" below is added only
            // when isFirstRun() is true.
            reportJtlyAnalyticsData(activity, new JtlyanalyticsParam("session"));
            if (activity.isFirstRun()) {
                reportJtlyAnalyticsData(activity, new JtlyanalyticsParam("activate"));
            }

            // The three events in onInit are reported in order, and only once GameSdkAndroidMgr
            // invokes this listener; each goes through reportGameJtlyAnalyticsDataByEventName, so
            // nothing is sent if GetInstance() returns null at that moment.
            GameSdkAndroidMgr.getInstance().setInitSdkByUnityListener(new InitSdkByUnityListener() {
                @Override
                public void onInit() {
                    SdkUtility.DebugWarring("InitSdkByUnity success");
                    reportGameJtlyAnalyticsDataByEventName("finish_launch");
                    reportGameJtlyAnalyticsDataByEventName("start_animation");
                    reportGameJtlyAnalyticsDataByEventName("finish_animation");
                }
            });

        } catch (Exception e) {
            SdkUtility.DebugError("OnAppStart error:" + e.getMessage());
        }
    }

    public static void ShowAndroidTips(String msg) {
        try {
            // A null instance or a failing toast ends in the catch below and is only logged.
            GameMainActivity.GetInstance().toast(msg);
        } catch (Exception e) {
            SdkUtility.DebugError("ShowAndroidTips error:" + e.getMessage());
        }
    }

    /**
     * 是否提供支持退出的弹框界面
     *
     * @return true  提供了
     */
    public static boolean checkIsHaveExitView() {
        // Stays false when the manifest has no meta-data or the lookup fails; Bundle.getBoolean
        // also yields false when "quitdialog" is absent.
        Boolean isProvideExitPopUI = false;
        try {
            BaseMainActivity activity = GameMainActivity.GetInstance();
            ApplicationInfo appInfo = activity.getPackageManager().
                    getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                isProvideExitPopUI = appInfo.metaData.getBoolean("quitdialog");
            }
        } catch (Exception e) {
            SdkUtility.DebugError("checkIsHaveExitView error:" + e.getMessage());
        }
        return isProvideExitPopUI;
    }

    /**
     * 分享检查
     *
     * @return true 成功
     */
    public static boolean checkShareSDK() {
        boolean sta = false;
        try {
            // Reports the share plugin's own init flag; a throwing LYShare leaves the result
            // false.
            sta= LYShare.getInstance().isPluginInited();
            SdkUtility.Debug("checkShareSDK:"+sta);
        } catch (Exception e) {
            SdkUtility.DebugError("checkShareSDK error:" + e.getMessage());
        }
        return sta;
    }

    /**
     * 退出SDK
     *
     */
    public static void exitSDK() {
        try {
            // The Runnable runs later on the UI thread, so an exception inside exitSDK is not
            // caught by this try; only a failure to get the activity or post the task is.
            GameMainActivity.GetInstance().runOnUiThread(()-> {
                SdkUtility.Debug("exitSDK");
                LYPlatform.getInstance().exitSDK();
            });
        } catch (Exception e) {
            SdkUtility.DebugError("exitSDK error:" + e.getMessage());
        }
    }

    /**
     * @return String 广告标识符
     */
    public static String getAdId() {
        try {
            String value = LYPlatform.getInstance().getAdId();
            // An empty string is turned into null, so callers see null for both an empty value and
            // a failed call.
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception e) {
            SdkUtility.DebugError("getAdId error:" + e.getMessage());
        }

        return null;
    }

    /**
     * @return String 获取渠道id
     */
    public static String getChannelSortId() {
        try {
            String value = LYPlatform.getInstance().getChannelSortId();
            // As in getAdId, an empty channel id is reported as null.
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception e) {
            SdkUtility.DebugError("getChannelSortId error:" + e.getMessage());
        }

        return null;
    }

    /**
     * @return String 当前渠道
     */
    public static String getCurrChannelSDK() {
        try {
            // The channel value is converted to its string form; null is returned only when the
            // call throws.
            return String.valueOf(LYSDK.getInstance().getCurrChannel());
        } catch (Exception e) {
            SdkUtility.DebugError("getCurrChannelSDK error:" + e.getMessage());
        }

        return null;
    }

    /**
     * 获取初始化参数，结果回调给 Unity
     */
    public static void getInitParamsSDK(String key) {
        try {
            BaseMainActivity activity =  GameMainActivity.GetInstance();
            activity.runOnUiThread(() -> {
                SdkUtility.Debug("getInitParamsSDK");
                // Only the single requested key is asked for; the returned map goes to Unity as
                // JSON under CODE_GET_INIT_PARAMS, and a null map produces no callback at all.
                LYPlatform.getInstance().getInitParams(activity, new String[]{key}, new LYSDKParam.IParamsContent() {
                    @Override
                    public void getParamsContent(Map<String, String> map) {
                        SdkUtility.Debug("getParamsContent~~~");
                        if(map!=null){
                            SdkUtility.CallUnityFunc(Const.CODE_GET_INIT_PARAMS, SdkUtility.ObjectToJsonString(map));
                        }
                    }
                });
            });
        } catch (Exception e) {
            SdkUtility.DebugError("getInitParamsSDK error:" + e.getMessage());
        }
    }

    /**
     * @return boolean SDK识别玩家同意协议
     */
    public static boolean getIsProtocol() {
        boolean sta = false;
        try {
            sta = LYSDK.getInstance().getIsProtocol();
        } catch (Exception e) {
            SdkUtility.DebugError("getIsProtocol error:" + e.getMessage());
        }

        return sta;
    }

    /**
     * Reads application meta-data from the manifest and converts the stored object with toString,
     * so an integer entry 5 comes back as "5". A missing key gives null, while a key holding an
     * empty string returns "" after the warning is logged.
     */
    public static String getMetaData(String key) {
        if (key == null) {
            SdkUtility.DebugWarring("getMetaData key is null ！");
            return null;
        }
        String value = null;
        try {
            Context context = GameMainActivity.GetInstance();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData.containsKey(key)) {
                Object obj = info.metaData.get(key);
                value = obj.toString();
            }

            if (value != null && !TextUtils.isEmpty(value)) {
                SdkUtility.DebugWarring("getMetaData:" + key + "   value:" + value);
                return value;
            }

        } catch (Exception e) {
            // Failures are only printed, and the method falls through to return whatever value
            // held, normally null.
            e.printStackTrace();
        }

        SdkUtility.DebugWarring("getMetaData is null :" + key);
        return value;
    }

    /**
     * @return String 获取OAID参数
     */
    public static String getOaid() {
        String value = null;
        try {
            // The platform returns the OAID data as a JSON string; if "MSA_OAID" is absent,
            // getString throws a JSONException, which is caught, so value stays null.
            String oaidParams = LYPlatform.getInstance().getOAIDParams();
            if (oaidParams != null) {
                JSONObject json = new JSONObject(oaidParams);
                value = json.getString("MSA_OAID");
            }
        } catch (Exception e) {
            SdkUtility.DebugError("getOaid error:" + e.getMessage());
        }

        return value;
    }

    /**
     * Manifest meta-data key that getPfId reads through getMetaData.
     */
    private static String SDK_CONFIG_PF_ID_KEY = "PartnerID";

    /**
     * @return String 获取当前包配置的渠道值
     */
    public static String getPfId() {
        // Traced cases: a missing or empty "PartnerID" gives "0", "1" also gives "0", and "37"
        // gives "37", so the result is never null.
        String value = "0";
        String pfId = getMetaData(SDK_CONFIG_PF_ID_KEY);
        if (TextUtils.isEmpty(pfId)) {
            SdkUtility.DebugWarring("pfId: null");
        } else {
            if(!pfId.equals("1")){
                value = pfId;
            }
            SdkUtility.DebugWarring("pfId:" + pfId + "  result:" + value);

        }
        return value;
    }

    /**
     * @return String 获取UUID
     */
    public static String getUUID() {
        try {
            BaseMainActivity activity =  GameMainActivity.GetInstance();
            // The UUID is obtained with the main activity as context; null is returned only when
            // this throws.
            return LYPlatform.getInstance().getUUID(activity);

        } catch (Exception e) {
            SdkUtility.DebugError("getUUID error:" + e.getMessage());
        }
        return null;
    }

    /**
     * SDK初始化
     */
    public static void initSDK(final Activity activity) {
        try {
            SdkUtility.DebugWarring("initSDK start");
            // The listener translates SDK events into Unity calls: exit passes the SDK code, login
            // and account switch send the UToken as JSON, and pay passes its code and message. The
            // lambda passed as the third argument runs SdkUtility.screenCapture on the activity
            // given to initSDK.
            LYPlatform.getInstance().init(activity, new LYInitListener() {
                @Override
                public void onExit(int code) {
                    SdkUtility.CallUnityFunc(code);
                }

                @Override
                public void onInitResult(int code, String msg) {
                    // The result is applied to the current main activity rather than to the
                    // activity passed in; if there is none yet, the init result is logged and
                    // dropped.
                    BaseMainActivity act = GameMainActivity.GetInstance();
                    if (null == act) {
                        SdkUtility.DebugError("onInitResult cant find curActivity!" + code);
                        return;
                    }
                    // Only code 1 counts as success; the flag is stored on the activity, then
                    // success moves on to the permission request and any other code to
                    // onInitError.
                    act.sdkInitState = code == 1;
                    SdkUtility.DebugWarring("onInitResult:" + code + "  " + act.sdkInitState);
                    if (act.sdkInitState) {
                        act.StartRequestGamePermission();
                    } else {
                        act.onInitError();
                    }
                }

                @Override
                public void onLoginResult(int code, UToken uToken) {
                    SdkUtility.CallUnityFunc(code, SdkUtility.ObjectToJsonString(uToken));
                }

                @Override
                public void onLogout() {
                    // Logout carries no payload and is signalled to Unity with the fixed code 8.
                    SdkUtility.CallUnityFunc(8);

                }

                @Override
                public void onPayResult(int code, String msg) {
                    SdkUtility.CallUnityFunc(code, msg);
                }

                @Override
                public void onRealNameResult(LRealNameInfo lRealNameInfo) {
                    // The real-name result is sent as JSON under CODE_REAL_NAME.
                    SdkUtility.CallUnityFunc(Const.CODE_REAL_NAME, SdkUtility.ObjectToJsonString(lRealNameInfo));
                }

                @Override
                public void onSwitchAccount(UToken uToken) {
                    // An account switch is reported under CODE_CHANGE_LOGIN, unlike a normal
                    // login, which passes the SDK's own code.
                    SdkUtility.CallUnityFunc(Const.CODE_CHANGE_LOGIN, SdkUtility.ObjectToJsonString(uToken));
                }
            }, () -> {
                SdkUtility.screenCapture(activity);
            });

        } catch (Exception e) {
            SdkUtility.DebugError("initSDK error:" + e.getMessage());
        }
    }

    /**
     * @return boolean SDK是否提供了账号中心
     */
    public static boolean isShowAccountCenter() {
        boolean sta = false;
        try {
            // False when the platform call throws, so Unity hides the account center on error.
            sta = LYPlatform.getInstance().isCanShowAccountCenter();
        } catch (Exception e) {
            SdkUtility.DebugError("isShowAccountCenter error:" + e.getMessage());
        }
        return sta;
    }

    /**
     * @return boolean SDK是否提供了服务中心
     */
    public static boolean isShowServiceCenter() {
        boolean sta = false;
        try {
            // Same fallback as isShowAccountCenter: an exception means false.
            sta = LYPlatform.getInstance().isCanShowServicer();
        } catch (Exception e) {
            SdkUtility.DebugError("isShowServiceCenter error:" + e.getMessage());
        }
        return sta;
    }

    /**
     * 登出SDK
     *
     */
    public static void logoutSDK() {
        try {
            // Posted to the UI thread like the other SDK screens; errors thrown inside the
            // Runnable are not caught here.
            GameMainActivity.GetInstance().runOnUiThread(() -> {
                SdkUtility.Debug("logoutSDK");
                LYPlatform.getInstance().logout();
            });

        } catch (Exception e) {
            SdkUtility.DebugError("logoutSDK error:" + e.getMessage());
        }
    }

    /**
     * 登陆SDK
     */
    public static void loingSDK() {
        try {
            // The activity is captured before posting so login runs against the same instance that
            // queued it.
            BaseMainActivity act = GameMainActivity.GetInstance();
            act.runOnUiThread(()-> {
                SdkUtility.Debug("loingSDK");
                LYPlatform.getInstance().login(act);
            });

        } catch (Exception e) {
            SdkUtility.DebugError("loingSDK error:" + e.getMessage());
        }
    }

    /**
     * 发起支付请求
     *
     * @param json：json字符串
     */
    public static void paySDK(String json) {
        try {
            BaseMainActivity act = GameMainActivity.GetInstance();
            act.runOnUiThread(()-> {
                SdkUtility.Debug("paySDK" + json);
                // The JSON is parsed inside the Runnable on the UI thread, so a parse failure
                // occurs after this method has returned and escapes the catch below.
                PayParams params = SdkUtility.JsonStringToObject(json, PayParams.class);
                LYPlatform.getInstance().pay(act, params);
            });

        } catch (Exception e) {
            SdkUtility.DebugError("paySDK error:" + e.getMessage());
        }
    }


    /**
     * Builds an event carrying only its name; a null name or no main activity means nothing is
     * reported.
     */
    public static void reportGameJtlyAnalyticsDataByEventName(String eventName) {
        if (eventName == null) {
            return;
        }

        try {
            BaseMainActivity activity = GameMainActivity.GetInstance();
            if (activity != null) {
                JtlyanalyticsParam params = new JtlyanalyticsParam(eventName);
                reportJtlyAnalyticsData(activity, params);
            }
        } catch (Exception e) {
            SdkUtility.DebugError("reportJtlyAnalyticsDataForEventName error:" + e.getMessage());
        }
    }


    /**
     * 上传数据分析数据
     */
    public static void reportJtlyAnalyticsData(Context context, JtlyanalyticsParam param) {

        try {
            // Any missing context, param or event name ends the call silently without logging.
            if (context == null || param == null || param.eventName == null) {
                return;
            }
            // A null map from GetHashMap also means nothing is sent, though the call still returns
            // normally.
            HashMap<String, Object> hashMap = param.GetHashMap();
            if (hashMap != null) {
                SdkUtility.DebugWarring("doCustomizeEvent:" + param.eventName);
                LYPlatform.getInstance().doCustomizeEvent(context, param.eventName, hashMap);
            }
        } catch (Exception e) {
            SdkUtility.DebugError("reportJtlyAnalyticsData error:" + e.getMessage());
        }

    }

    /**
     * 上传数据分析数据
     */
    public static void reportJtlyAnalyticsData(String json) {
        try {
            BaseMainActivity activity = GameMainActivity.GetInstance();
            if (activity != null && json != null) {
                SdkUtility.Debug("Android 上报分析数据开始:");
                SdkUtility.Debug(json);
                // Unity's JSON is mapped onto JtlyanalyticsParam and then follows the same path as
                // events built in Java; a result without an event name is dropped.
                JtlyanalyticsParam para = SdkUtility.JsonStringToObject(json, JtlyanalyticsParam.class);
                if (para != null && para.eventName != null) {
                    reportJtlyAnalyticsData(activity, para);
                }
            }
        } catch (Exception e) {
            SdkUtility.DebugError("reportJtlyAnalyticsData error:" + e.getMessage());
        }

    }

    /**
     * 发起分享
     *
     * @param json：json字符串
     */
    public static void shareSDK(String json, byte[] bitmapBytes) {
        // Null or empty JSON and null image bytes are rejected before anything is posted to the UI
        // thread.
        if (json == null || json.isEmpty() || bitmapBytes == null) {
            SdkUtility.Debug("shareSDK args is null !");
            return;
        }
        try {
            GameMainActivity.GetInstance().runOnUiThread(() -> {
                SdkUtility.Debug("shareSDK");
                ShareBitmapParams params = SdkUtility.JsonStringToObject(json, ShareBitmapParams.class);

                // If the JSON does not parse into ShareBitmapParams, nothing is shared and no
                // error is logged.
                if (params != null) {
                    BitmapFactory.decodeByteArray(bitmapBytes, params.bitmapOffect, params.bitmapLength);
                    ShareParams shareParams = new ShareParams();
                    LYShare.getInstance().share(shareParams);

                }

            });

        } catch (Exception e) {
            SdkUtility.DebugError("shareSDK error:" + e.getMessage());
        }
    }

    /**
     * 显示账号中心
     */
    public static void showAccountCenter() {
        try {
            GameMainActivity.GetInstance().runOnUiThread(()-> {
                SdkUtility.Debug("showAccountCenter");
                LYPlatform.getInstance().showAccountCenter();
            });

        } catch (Exception e) {
            SdkUtility.DebugError("showAccountCenter error:" + e.getMessage());
        }
    }

    /**
     * 展示协议界面
     *
     */
    public static void showProtocolSDK() {
        try {
            BaseMainActivity act = GameMainActivity.GetInstance();
            act.runOnUiThread(() -> {
                SdkUtility.Debug("showProtocolSDK");
                // Uses the activity captured before posting, as the other view-opening calls do.
                LYPlatform.getInstance().showProtocolView(act);
            });

        } catch (Exception e) {
            SdkUtility.DebugError("showProtocolSDK error:" + e.getMessage());
        }
    }


    /**
     * 显示服务中心
     */
    public static void showServiceCenter(String json) {
        // Only null is rejected here; empty or malformed JSON is handed to the parser inside the
        // Runnable.
        if (json == null) {
            SdkUtility.DebugWarring("showServiceCenter error: args is null !");
            return;
        }
        try {
            GameMainActivity.GetInstance().runOnUiThread(() -> {
                SdkUtility.Debug("showServiceCenter" + json);
                // The JSON is mapped onto UserExtraData, which is then passed straight to
                // showServicer.
                UserExtraData data = SdkUtility.JsonStringToObject(json, UserExtraData.class);
                LYPlatform.getInstance().showServicer(data);
            });

        } catch (Exception e) {
            SdkUtility.DebugError("showServiceCenter error:" + e.getMessage());
        }
    }

    /**
     * 展示用户协议界面
     *
     */
    public static void showUserAgreementSDK() {
        try {
            BaseMainActivity act = GameMainActivity.GetInstance();
            act.runOnUiThread(()-> {
                SdkUtility.Debug("showUserAgreementSDK");
                // Opens the user agreement with the activity captured before posting.
                LYPlatform.getInstance().showUserAgreementView(act);
            });

        } catch (Exception e) {
            SdkUtility.DebugError("showUserAgreementSDK error:" + e.getMessage());
        }
    }

}
