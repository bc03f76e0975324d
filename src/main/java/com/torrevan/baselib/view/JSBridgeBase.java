/*
 * Bridge object exposed to a web page through DSBridge. The page sends a JSON message naming a
 * method, a platform code and optional content, and jsbridgeParse calls the public method of that
 * name on this object by reflection and returns its String result. Only requests with platform "3"
 * are served, and the replies built here tag themselves with platform "1". The other public
 * methods are the actions the page can call: SDK info, closing the page, encrypting and decrypting
 * through SE, and forwarding tracking events and page codes. Subclasses implement bottomButtonCall
 * to react to page codes.
 */
package com.torrevan.baselib.view;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.torrevan.baselib.encrypt.SE;
import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AssetsUtils;
import com.torrevan.baselib.utils.DeviceUtils;
import com.torrevan.baselib.utils.ErrorCode;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.tormerel.jtlyanalyticsV2.Point;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public abstract class JSBridgeBase {
  private boolean isShowLogo;
  private Activity mActivity;
  private String userToken;
  private String userId="";
  private String realNameStatus = "";
  private String serverUrl;
  private String userAgreementUrl;
  private String privacyAgreementUrl;
  private String gameConventionUrl;
  private String childRuleUrl;
  private String userMobile;
  private String sdkServerDomainUrl;
  public interface JSInterface{
    void updataNoticeView(int statusCode);
  }
  public JSBridgeBase(Activity mActivity, String userToken, String serverUrl,String userId, String gameConventionUrl,
                      String childRuleUrl, String privacyAgreementUrl, String userAgreementUrl, String userMobile,
                      boolean isShowLogo){
    // Delegates with an empty real-name status, so getSDKInfo leaves that key out.
    this(mActivity,userToken,serverUrl,userId,"",gameConventionUrl,childRuleUrl,privacyAgreementUrl,userAgreementUrl,userMobile,isShowLogo);

  }
  public JSBridgeBase(Activity mActivity, String userToken, String serverUrl,String userId,String realNameStatus, String gameConventionUrl,
                      String childRuleUrl, String privacyAgreementUrl, String userAgreementUrl, String userMobile,
                      boolean isShowLogo) {
    this.mActivity = mActivity;
    this.userToken = userToken;
    this.serverUrl = serverUrl;
    this.userId = userId;
    this.realNameStatus = realNameStatus;
    this.gameConventionUrl = gameConventionUrl;
    this.childRuleUrl = childRuleUrl;
    this.privacyAgreementUrl = privacyAgreementUrl;
    this.userAgreementUrl = userAgreementUrl;
    this.userMobile = userMobile;
    this.isShowLogo = isShowLogo;
  }
  /**
   * js向native
   */
  @JavascriptInterface
  public String webCallNativeSyn(Object msg) {
    // A null message returns an empty string without any parsing.
    if (msg == null) {
      return "";
    }
    return jsbridgeParse(msg);
  }
  private CompletionHandler<String> mCompletionHandler;
  @JavascriptInterface
  public void webCallNativeAsyn(Object msg,CompletionHandler<String> handler) {

    if (msg == null) {
      return ;
    }
    // Kept so that returnString(method, obj) can answer this call later; a handler stored by an
    // earlier call is replaced.
    this.mCompletionHandler = handler;
    handler.complete(jsbridgeParse(msg));

  }
  /**
   * Accepts a JSONObject or a JSON string. Any other type fails the cast and, like a parse
   * failure, a missing method or an exception thrown by the invoked method, ends in the catch,
   * which shows an API data error to the user and returns an empty string. For example,
   * {"method":"getSDKInfo","platform":"3"} with no content calls getSDKInfo() with no arguments.
   */
  private String jsbridgeParse(Object msg){
    String returnValue = "";
    try {
      JSONObject json;
      if(msg instanceof  JSONObject){
        json = (JSONObject) msg;
      }else {
        json = new JSONObject((String) msg);
      }
      String method = json.optString("method");
      String appCode = json.optString("platform");
      String params = json.optString("content");
      LogUtils.e("webCallNative ========== " + method + " ======= params: " + params);

      if (!"3".equals(appCode)) {
        return "";
      }

      // 无参和有参调用
      if (!TextUtils.isEmpty(params)&&!"null".equals(params)) {
        returnValue = invorkWithString(method, params);
      } else {
        returnValue = invorkWithoutParams(method);
      }
      LogUtils.e("webCallNative ========== " + method + " ======= returnValue: " + returnValue);
    }catch (Exception e){
      if(mActivity != null) {
        ErrorTipsUtils.showErrorTips(mActivity, GetResUtils.getString(mActivity, "api_data_error"), ErrorCode.API_DATA_ERROR,GetResUtils.getString(mActivity, "get_user_info_fail") );
      }
      e.printStackTrace();
    }
    return returnValue;
  }
  protected String invorkWithString(String methodName, String params) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // getMethod finds only public methods, inherited ones included, so any public method taking
    // one String can be called by name from the page.
    Method method = this.getClass().getMethod(methodName, String.class);
    return (String) method.invoke(this, params);
  }

  protected String invorkWithoutParams(String methodName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    Method method = this.getClass().getMethod(methodName);
    return (String) method.invoke(this);
  }
  /**
   * Acknowledgement reply carrying only the method and platform, used as the return value of the
   * bridge actions below.
   */
  protected String returnString(String method) throws JSONException {
    JSONObject json = new JSONObject();
    json.put("method",method);
    json.put("platform","1");
    return json.toString();
  }
  /**
   * Sends the reply through the handler saved by the last asynchronous call, so webCallNativeAsyn
   * must have run first.
   */
  public void returnString(String method,JSONObject obj) throws JSONException {
    JSONObject json = new JSONObject();
    json.put("method",method);
    json.put("platform","1");
    json.put("content",obj);
    mCompletionHandler.complete(json.toString());
  }
  /**
   * Each optional field is added only when it is non-empty, so the page must treat a missing key
   * as absent. The customer service URL is also left out for the open edition, and the server
   * domain depends on the debug flag. Device details from DeviceUtils are converted through Gson
   * into the common object.
   */
  public String getSDKInfo() throws JSONException {
    JSONObject result = new JSONObject();
    JSONObject json = new JSONObject();
    if (!TextUtils.isEmpty(userToken)) {
      json.put("token", userToken);
    }
    if (!TextUtils.isEmpty(serverUrl)&&!AssetsUtils.getOpenEdition(mActivity)) {
      json.put("customerServiceUrl", serverUrl);
    }
    sdkServerDomainUrl = ConstantUtils.IS_DEBUG ? "https://sdktest.example" : "https://sdkapi.example";
    if (!TextUtils.isEmpty(sdkServerDomainUrl)) {
      json.put("serverDomain", sdkServerDomainUrl);
    }
    if(!TextUtils.isEmpty(realNameStatus)) {
      json.put("realNameStatus", realNameStatus);
    }
    //灰度提审
    if(ConstantUtils.isGrayVersion){
      json.put("isGrayVersion","true");
    }
    if (!TextUtils.isEmpty(gameConventionUrl)) {
      json.put("gameConventionUrl", gameConventionUrl);
    }
    if (!TextUtils.isEmpty(childRuleUrl)) {
      json.put("childRuleUrl", childRuleUrl);
    }
    if (!TextUtils.isEmpty(privacyAgreementUrl)) {
      json.put("privacyAgreementUrl", privacyAgreementUrl);
    }
    if (!TextUtils.isEmpty(userAgreementUrl)) {
      json.put("userAgreementUrl", userAgreementUrl);
    }
    if (!TextUtils.isEmpty(userMobile)) {
      json.put("mobile", userMobile);
    }
    // Added unconditionally, unlike the string fields around it.
    json.put("isShowLogo", isShowLogo);
    //是否是开放版本
    if(AssetsUtils.getOpenEdition(mActivity)){
      json.put("isOpenEdition",true);
    }
    if (!TextUtils.isEmpty(userId)) {
      json.put("userId", userId);
    }
    Gson gson = new Gson();
    JSONObject commonObj = new JSONObject(gson.toJson(DeviceUtils.getCommonBean()));
    json.put("common",commonObj);

    result.put("method", "getSDKInfo");
    result.put("platform", "1");
    result.put("content",json);
    return result.toString();
  }

  public String closeWebView() throws JSONException {
    if (mActivity != null) {
      mActivity.finish();
    }
    return returnString("closeWebView");
  }

  /**
   * Expects content such as {"sourceData":"..."}; if the key is missing, getString throws and the
   * bridge returns an empty string. Line breaks in the Base64 output are stripped before sending.
   * The reply carries only content, without method or platform.
   */
  public String encrptData(String msg) throws JSONException {
    JSONObject json = new JSONObject(msg);
    String data = json.getString("sourceData");
    String encrptData = SE.DO_ENCRYPT_BASE64(data).replaceAll("\\r|\\n", "");
    JSONObject encrptJson = new JSONObject();
    encrptJson.put("encrptData",encrptData);
    JSONObject object = new JSONObject();
    object.put("content",encrptJson);
    LogUtils.d("Content==="+object.toString());
    return object.toString();
  }
  /**
   * Maps each constant to an integer code, which getValue returns.
   */
  public enum MESSAGE_TYPE{
    DEFAULT(0),
    STARTPOLLING(1),
    STOPPOLLING(2);

    int  value;
    MESSAGE_TYPE(int value){
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }
  /**
   * Takes the same request shape as encrptData and returns the decrypted text unchanged under the
   * decrptData key.
   */
  public String decrptData(String msg) throws JSONException {
    JSONObject json = new JSONObject(msg);
    String data = json.getString("sourceData");
    String decrptData = SE.DO_DECRYPT_BASE64(data);
    JSONObject decrptJson = new JSONObject();
    decrptJson.put("decrptData", decrptData);
    JSONObject object = new JSONObject();
    object.put("content",decrptJson);
        return object.toString();
  }

  public abstract void bottomButtonCall(final String action);

  /**
   * Through the bridge, empty content selects the no-argument form, which does not exist, so the
   * call ends in the catch; a direct call with empty text returns null.
   */
  public String dataTrack(String msg) throws JSONException {
    if (TextUtils.isEmpty(msg)) {
      return null;
    }
    JSONObject json = new JSONObject(msg);
    parseData(json);
    return returnString("dataTrack");
  }

  /**
   * Passes the page's pageCode, or an empty string when it is absent, to bottomButtonCall before
   * acknowledging.
   */
  public String uiPageAppear(String msg) throws JSONException {
    if (TextUtils.isEmpty(msg)) {
      return null;
    }
    JSONObject json = new JSONObject(msg);
    String action = json.optString("pageCode");
    bottomButtonCall(action);
    return returnString("uiPageAppear");
  }

  /**
   * A missing values object becomes an empty map, so the event is still reported with its name;
   * errors from Point are printed and swallowed.
   */
  private void parseData(JSONObject json) {
    String eventName = json.optString("eventName");
    JSONObject values = json.optJSONObject("values");
    LogUtils.i("parseData eventName = " + eventName);
    if (values == null) {
      values = new JSONObject();
    }
    Gson gson = new Gson();
    HashMap<String, String> fromJson = gson.fromJson(values.toString(), HashMap.class);
    try {
      Point.doCustomizeEvent(mActivity, eventName,fromJson);
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * 处理耗时统计
   */
  public void parseTypeTwoData(JSONObject json) throws JSONException {
    // getString throws when timeConsumeName is absent, while missing times default to 0.
    String timeConsumeName = json.getString("timeConsumeName");
    long startTime = json.optLong("startTime");
    long endTime = json.optLong("endTime");
    long consumeTime = endTime - startTime;
    if (mActivity != null) {
    }
  }

  /**
   * Dispatches on subType with a case-sensitive match: Click goes to clickEvent and ZF goes to
   * payEvent, while other values are ignored.
   */
  private void parseTypeOneData(JSONObject json) {
    String subType = json.optString("subType");
    String eventName = json.optString("eventName");
    //sub type为click 那么就表示为点击事件
    if ("Click".equals(subType)) {
      clickEvent(eventName, json);
    }
    if ("ZF".equals(subType)) {
      payEvent(eventName, json);
    }
  }

  private void payEvent(String eventName, JSONObject json) {
    // Absent fields read as empty strings, and a missing amount reads as 0.
    String paymnetType = json.optString("zfId");
    int payAmount = json.optInt("zfMn");
    String payType=json.optString("ext");
    if (ConstantUtils.payParams != null && mActivity != null) {
    }
  }

  private void clickEvent(String eventName, JSONObject json) {

    String ext = json.optString("ext");
  }


}
