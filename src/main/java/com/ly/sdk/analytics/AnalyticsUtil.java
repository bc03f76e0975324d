/*
 * Sets up the Point analytics library once per process, supplying a data proxy that reports device
 * and network identifiers. Most proxy getters return an empty string until the user has accepted
 * the LY protocol. That check runs on every call, so identifiers are collected only after consent
 * even though init runs earlier. After Point is set up, a first launch also records an
 * sdk_activate event, and then the static init flag and LYSDKEvent.init are set.
 */
package com.ly.sdk.analytics;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.plugin.PointDataProxy;
import com.tormerel.jtlyanalyticsV2.utils.Installation;
import com.ly.sdk.LYSDK;
import com.ly.sdk.eventlog.LYSDKEvent;
import com.ly.sdk.protocol.LYProtocolDialog;
import com.ly.sdk.utils.SdkInfo;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.plugin.point.utils.GUtils;

import java.util.UUID;

import org.json.JSONObject;

public class AnalyticsUtil {
  private static boolean init = false;

  public static void initAnalytics(final Context context) {
    // Later calls only log and return, so the proxy registered by the first successful call stays
    // in place.
    if (init){
      Log.i("LYSDK", "has initAnalytics,don't call again");
      return;
    }

    Point.init(context, SdkInfo.sdkVersion, SdkInfo.SDK_BUILD_VERSION, "U8", new PointDataProxy() {
      @Override
      public String getWebViewUA(Context ctx) {
        // Every consent check uses the context passed to initAnalytics, not the ctx supplied by
        // Point.
        if (!isAgreeProtocol(context)){
          return "";
        }

       return GUtils.getWebViewUA(ctx);
      }

      @Override
      public String getPhoneMod(Context ctx) {
        if (!isAgreeProtocol(context)){
          return "";
        }

       return GUtils.getPhoneMod(ctx);
      }

      @Override
      public String getOaid(Context ctx) {
        if (!isAgreeProtocol(context)){
          return "";
        }

       return getOaidFormLYSdk();
      }

      @Override
      public String getAndroidId(Context ctx) {
        if (!isAgreeProtocol(context)){
          return "";
        }

       return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      }

      private String getOaidFormLYSdk() {
        String OAIDString = LYSDK.getInstance().getOaidJsonParams();
        String OAID = "";
        // An empty JSON string, a parse error or a missing MSA_OAID key all leave the result as an
        // empty string.
        if (TextUtils.isEmpty(OAIDString)) return OAID;

        try {
          JSONObject oaidJson = new JSONObject(OAIDString);
          OAID = oaidJson.getString("MSA_OAID");
        } catch (Exception e) {
          e.printStackTrace();
        }
        return OAID;
      }

      @Override
      public String getNetworkTypeName(Context ctx) {
        if (!isAgreeProtocol(context)){
          return "";
        }

       return GUtils.getNetworkTypeName(ctx);
      }

      @Override
      public String getLocalUUID(Context ctx) {
       // Not cached: each call returns a new random UUID, unlike getFirstUUID below, which is read
       // through Installation.
       return UUID.randomUUID().toString();
      }

      @Override
      public String getIMSI(Context ctx) {
        if (!isAgreeProtocol(context)){
          return "";
        }

       return AndroidSystemUtils.getCurrentImsi(ctx);
      }

      @Override
      public String getFirstUUID(Context ctx) {
       return Installation.id(ctx);
      }

      @Override
      public String getCurrentImei(Context ctx) {
        if (!isAgreeProtocol(context)){
          return "";
        }

       return AndroidSystemUtils.getCurrentImei(ctx);
      }
    });
    if(com.ly.sdk.utils.GUtils.isFirstLaunch(context)) {
      LYSDKEvent.sdkEvent(context, "sdk_activate");
    }
    // The flags are set only after Point.init and the activation event. If either throws, init
    // stays false and a later call tries again.
    init = true;
    LYSDKEvent.init = true;
    Log.i("LYSDK","Point init success");
  }

  private static boolean isAgreeProtocol(Context context){
    if (context == null){
      Log.i("LYSDK","isAgreeProtocol context is null");
      return false;
    }

    if (LYProtocolDialog.getIsProtocol(context)){
      return true;
    }
    Log.i("LYSDK","must argee Protocol first");
    return false;
  }
}
