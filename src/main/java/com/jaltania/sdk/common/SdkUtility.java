/*
 * Static helpers behind the Unity bridge: messages are serialised with fastjson and delivered with
 * UnitySendMessage to the GameManager object. Calls go to OnAndroidCallFunc as a raw string or
 * CallUnityParams JSON, to a named method, or to the layout-size method. Also provides logging,
 * SIM operator lookup and a screenshot helper; only Debug depends on Const.LOG_ENABLE.
 */
package com.jaltania.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayer;
import com.jaltania.android.common.Utility;
import com.jaltania.sdk.common.params.CallUnityParams;

public class SdkUtility {

  public static String BooleanToString(Boolean b) {
    return Utility.BooleanToString(b);
  }

  public static void CallUnityFunc(int code) {
    // Sends the code with args left null.
    CallUnityFunc(code,null);
  }

  public static  void CallUnityFunc(int code,String message)
  {
    CallUnityParams callUnityParams=new CallUnityParams();
    callUnityParams.code=code;
    // The message becomes the args string, so a JSON payload ends up nested as a string.
    callUnityParams.args=message;
    UnityPlayer.UnitySendMessage(Const.UNITY_SCRIPT_NAME, Const.UNITY_SCRIPT_FUNC_NAME,
        ObjectToJsonString(callUnityParams));
  }

  public static void CallUnityFunc(String message)
  {
    UnityPlayer.UnitySendMessage(Const.UNITY_SCRIPT_NAME, Const.UNITY_SCRIPT_FUNC_NAME, message);
  }

  public static void CallUnityFunc(String method,String message)
  {
    // The only Unity-call overload that logs and catches failures.
    DebugWarring("CallUnityFunc:"+method);
    try
    {
      UnityPlayer.UnitySendMessage(Const.UNITY_SCRIPT_NAME, method, message);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  public static void CallUnityLayoutSizeChange(int width,int height)
  {
    // E.g. 1080 and 2400 become 1080,2400.
    String message=width+","+height;
    UnityPlayer.UnitySendMessage(Const.UNITY_SCRIPT_NAME, Const.UNITY_SCRIPT_LAYOUT_CHANGE_SIZE_FUNC_NAME, message);
  }

  /**
   * 通过Java Obj 获取Json字符串
   * @param obj
   * @return
   */
  public static String ObjectToJsonString(Object obj) {
    // Null returns null without serialising; the text is logged only when LOG_ENABLE is true.
    if(obj==null) return null;
    String data=JSONObject.toJSONString(obj);
    Debug(data);
    return data;
  }

  /**
   * 通过Json字符串装换为Java对象
   * @param <T>
   * @param jsonString
   * @param cls
   * @return
   */
  public static <T> T JsonStringToObject(String jsonString, Class<T> cls) {
    // Logs the text null for null input and then returns null.
    Debug(String.valueOf(jsonString));
    if(jsonString!=null)
      return JSONObject.parseObject(jsonString, cls);
    return  null;
  }

  public static void Debug(String msg) {
    if(Const.LOG_ENABLE)
      Log.v(Const.LOG_TAG, msg);
  }

  public static void DebugWarring(String msg) {
    Log.w(Const.LOG_TAG, msg);
  }

  /**
   * Logs at warning level regardless of LOG_ENABLE, the same as the one-argument form.
   */
  public static void DebugWarring(String msg,boolean force) {
    Log.w(Const.LOG_TAG, msg);
  }

  public static void DebugError(String msg) {
    Log.e(Const.LOG_TAG, msg);
  }

  public static String EnableLog() {
    // Always returns null; nothing here turns logging back off.
    Const.LOG_ENABLE=true;
    return null;
  }


  public static String GetSimOperator(Context context) {

    try {
      TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
      // Any failure, including a null context, is logged and yields null.
      return telephonyManager.getSimOperator();
    }
    catch (Exception e){
      DebugError("GetSimOperator error:" + e.getMessage());
    }
    return null;
  }

  public static  Bitmap screenCapture(Activity activit){
    try
    {
      View view = activit.getWindow().getDecorView();
      view.buildDrawingCache();
      Rect frame = new Rect();
      view.getWindowVisibleDisplayFrame(frame);
      // The height above the visible frame is cut from the top, e.g. a 1080x2400 display with top
      // 80 gives a 1080x2320 bitmap starting at y=80.
      int stautsHeight = frame.top;
      Display display = activit.getWindowManager().getDefaultDisplay();
      int width =display.getWidth();
      int height = display.getHeight();

      // Allow the view to cache copies of the view bitmap
      view.setDrawingCacheEnabled(true);

      // Create a bitmap from the cached bitmap, cutting off the status bar area
      Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(),
          0, stautsHeight, width, height-stautsHeight);

      // Disable future caching of the bitmap
      view.destroyDrawingCache();
      return bmp;

    }
    catch (Exception e)
    {
      DebugError("screenCapture Error! ");
      DebugError(e.toString());
    }
    return null;
  }

}
