/*
 * Gathers device identifiers and fixed client details for outgoing requests. init caches the
 * package name, project ID, channel sort ID and a device ID from Point. getDeviceMsg builds a map
 * of hardware and advertising IDs and refreshes the stored uuid. getCommonBean reads only the
 * cached statics, so it gets nulls unless init and getDeviceMsg have run before it.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torrevan.baselib.https.bean.ClientBean;
import com.torrevan.baselib.https.bean.CommonBean;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.plugin.point.utils.GUtils;
import com.tormerel.jtlyanalyticsV2.Point;

import java.util.HashMap;
import java.util.Map;

public class DeviceUtils {
    private static String pakName;
    private static String mSbxx;
    /**
     * Preferences file and key holding the uuid that is put in the map and in getCommonBean.
     */
    private static final String XML_FILE_NAME = "edfdeviceids";
    private static final String DEVICE_ID = "deviceId";
    private static String mDeviceId;
    private static String mProjectId;
    private static String mChannelSortId;

    public static void init(Context pContext) {
        pakName = pContext.getPackageName();
        mProjectId = GUtils.getProjectId(pContext);
        mChannelSortId = AssetsUtils.getChannelSortId(pContext);
        mSbxx = Point.getDeviceId(pContext);
    }

    public static Map<String, String> getDeviceMsg(Context mContext, Map<String, String> deviceIds) {
        // Fills the Point ID lazily when init was skipped or got an empty value.
        if (TextUtils.isEmpty(mSbxx)) {
            mSbxx = Point.getDeviceId(mContext);
        }
        mDeviceId = SharedPreferencesUtils.getStringValueFormXML(mContext, XML_FILE_NAME, DEVICE_ID);
        Map<String, String> deviceMsgMap = new HashMap<>();
        deviceMsgMap.put("imsi", AndroidSystemUtils.getCurrentImsi(mContext));
        deviceMsgMap.put("imei", AndroidSystemUtils.getCurrentImei(mContext));
        deviceMsgMap.put("uuid", mDeviceId);
        deviceMsgMap.put("androidId", AndroidSystemUtils.getAndroidId(mContext));
        // Keys "oaId" and "aaId" are read from the caller's map; an absent key puts null in the
        // result.
        deviceMsgMap.put("oaid", deviceIds.get("oaId"));
        deviceMsgMap.put("aaid", deviceIds.get("aaId"));
        deviceMsgMap.put("idfa", "");
        deviceMsgMap.put("idfv", "");
        deviceMsgMap.put("userAgent", getUserAgent(mContext));
        return deviceMsgMap;
    }

    /**
     * Prefers the UA from GUtils and asks the platform only when that is empty; an exception there
     * leaves the empty or null value in place.
     */
    private static String getUserAgent(Context mContext) {
        String userAgent = GUtils.getWebViewUA(mContext);
        if (TextUtils.isEmpty(userAgent)) {
            try {
                // Below KitKat there is no static default-UA call, so a throwaway WebView is
                // built, read and destroyed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    WebView webView = new WebView(mContext);
                    userAgent = webView.getSettings().getUserAgentString();
                    webView.destroy();
                } else {
                    userAgent = WebSettings.getDefaultUserAgent(mContext);
                }
            } catch (Exception e) {
                LogUtils.e("GetWebViewUserAgent Exception");
                e.printStackTrace();
            }
        }
        return userAgent;
    }

    public static CommonBean getCommonBean() {
        ClientBean mClientVo = new ClientBean("1.5.5", "2022-12-14_11-38",
                "android" + AndroidSystemUtils.getSystemVersion(), "INLAND",
                "zh_CN", "GP", "STANDARD", "MAINLAND");
        CommonBean mCommonBean = new CommonBean(mDeviceId, pakName, "ANDROID", mProjectId, mClientVo,
                ConstantUtils.isGrayVersion, mChannelSortId, mSbxx);
        return mCommonBean;
    }
}
