/*
 * Base Unity host activity that reports its lifecycle, memory trims, layout sizes and init state
 * to Unity through SdkUtility, and passes key and motion input to GameInputMgr.
 * StartRequestGamePermission reads a shared-preferences first-run flag. On the first run it asks
 * for every listed permission, otherwise only the mandatory ones, and then marks init as
 * succeeded. onRequestPermissionsResult handles results for its two startup request codes and
 * forwards any other code to Unity as JSON. onWindowFocusChanged records a baseline full-screen
 * size, and onGlobalLayout compares against it to choose between reporting the system display
 * metrics (split screen, picture-in-picture) or the real display size.
 */
package com.jaltania.sdk.common;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.jaltania.android.common.GameManager;
import com.jaltania.android.common.Utility;
import com.jaltania.sdk.common.params.RequestPermissionParams;
import com.jaltania.sdk.input.GameInputMgr;

import java.util.ArrayList;

abstract public class BaseMainActivity extends ServiceActivity  implements ViewTreeObserver.OnGlobalLayoutListener {

  /**
   * Assigned in onCreate before super.onCreate; null until an activity is created, and each new
   * instance replaces it.
   */
  private static BaseMainActivity mainActivity;

  /**
   * Last text passed to toast, used to drop an immediate repeat of the same message.
   */
  private String oldMessage; // toast重复处理
  public boolean sdkInitState=false;
  //初始化游戏SDK
  private String  initState=Const.GAME_UN_INIT;
  //第三方sdk所需权限
  String[] GAME_MUST_PERMISSIONS = new String[] {
  };
  //游戏普通权限
  String[] GAME_ORDINARY_PERMISSIONS = new String[] {
  };

  public static BaseMainActivity GetInstance()
  {
    return mainActivity;
  }

  /**
   * Reads through the static instance; before onCreate the context is null, and SdkUtility catches
   * the failure and returns null.
   */
  public static  String  GetSimOperator(){
    return  SdkUtility.GetSimOperator(mainActivity);
  }



  //检测初始化应该是否完成
  private void CheckGameInitState(){
    // Only logs the current flags; called from onResume and onRestart.
    SdkUtility.DebugWarring("checkGameInitState start:"+sdkInitState+"   "+initState);
  }


  private void FirstStartRequestGameAllPermission() {
    // Gathers missing permissions from all three lists in order; the third list is checked with
    // CheckIsNeedRequestPermission instead of CheckIsHavePermission.
    ArrayList<String> needRequestPermissions = new ArrayList<String>();
    //处理需求的权限
    for (int i = 0, len = GAME_MUST_PERMISSIONS.length; i < len; i++) {
      //收集游戏必需权限
      if (!Utility.CheckIsHavePermission(GAME_MUST_PERMISSIONS[i])) {
        SdkUtility.DebugWarring("RequestGameAllPermission-1："+GAME_MUST_PERMISSIONS[i]);
        needRequestPermissions.add(GAME_MUST_PERMISSIONS[i]);
      }
    }
    for (int i = 0, len = GAME_ORDINARY_PERMISSIONS.length; i < len; i++) {
      //收集游戏额外权限
      if (!Utility.CheckIsHavePermission(GAME_ORDINARY_PERMISSIONS[i])) {
        SdkUtility.DebugWarring("RequestGameAllPermission-2："+GAME_ORDINARY_PERMISSIONS[i]);
        needRequestPermissions.add(GAME_ORDINARY_PERMISSIONS[i]);
      }
    }
    for (int i = 0, len = GAME_ACE_PERMISSIONS.length; i < len; i++) {
      //收集游戏额外权限
      if (Utility.CheckIsNeedRequestPermission(GAME_ACE_PERMISSIONS[i])) {
        SdkUtility.DebugWarring("RequestGameAllPermission-3："+GAME_ACE_PERMISSIONS[i]);
        needRequestPermissions.add(GAME_ACE_PERMISSIONS[i]);
      }
    }
    // Kept so onRequestPermissionsResult can subtract the answered count, e.g. one missing
    // permission gives 1, then 0 after a one-entry result.
    GAME_BEGIN_REQUEST_COUNT = needRequestPermissions.size();

    if (GAME_BEGIN_REQUEST_COUNT > 0) {
      String permissions[] = new String[GAME_BEGIN_REQUEST_COUNT];
      for (int i = 0; i < GAME_BEGIN_REQUEST_COUNT; i++) {
        permissions[i] = needRequestPermissions.get(i);
      }

      SdkUtility.DebugWarring("RequestGameAllPermission Start:" + GAME_BEGIN_REQUEST_COUNT);
      // Code 1 routes the result into the local branch of onRequestPermissionsResult. When nothing
      // is missing, no request is made and no result callback follows.
      ActivityCompat.requestPermissions(this, permissions, FIRST_BEGIN_REQUEST_CODE);
      return;
    }
  }


  // 申请游戏必需权限
  private void StartRequestGameMustPermission() {
    ArrayList<String> needRequestPermissions = new ArrayList<String>();
    //处理需求的权限
    for (int i = 0, len = GAME_MUST_PERMISSIONS.length; i < len; i++) {
      //收集游戏必需权限
      if (!Utility.CheckIsHavePermission(GAME_MUST_PERMISSIONS[i])) {
        SdkUtility.DebugWarring("StartRequestGameMustPermission-1："+GAME_MUST_PERMISSIONS[i]);
          needRequestPermissions.add(GAME_MUST_PERMISSIONS[i]);
      }
    }

    GAME_BEGIN_REQUEST_COUNT = needRequestPermissions.size();

    if (GAME_BEGIN_REQUEST_COUNT > 0) {
      String permissions[] = new String[GAME_BEGIN_REQUEST_COUNT];
      for (int i = 0; i < GAME_BEGIN_REQUEST_COUNT; i++) {
        permissions[i] = needRequestPermissions.get(i);
      }

      SdkUtility.DebugWarring("StartRequestGameMustPermission Start:" + GAME_BEGIN_REQUEST_COUNT);
      // Code 2 marks a later-launch request; its result is handled locally like code 1.
      ActivityCompat.requestPermissions(this, permissions, NOT_FIRST_BEGIN_REQUEST_CODE);
      return;
    }
  }

  //开始请求游戏权限
  public void StartRequestGamePermission() {
    try {
      Boolean firstrun = false;
      SharedPreferences sharedPreferences = getSharedPreferences(Const.ZHJ_SHARE_APP,
          MODE_PRIVATE);
      // An absent key reads as true, so a fresh install counts as the first run.
      firstrun = sharedPreferences.getBoolean(Const.FIRST_RUN_TAG, true);
      SdkUtility.DebugWarring("StartRequestGamePermission:"+firstrun.toString());
      //如果是第一次启动，则申请全部权限
      if (firstrun) {
        //执行一次后将值写入
        SharedPreferences.Editor localEditor = sharedPreferences.edit();
        localEditor.putBoolean(Const.FIRST_RUN_TAG, false);
        // Committed before requesting, so every later launch takes the mandatory-only path even if
        // this launch fails mid-request.
        localEditor.commit();
        FirstStartRequestGameAllPermission();
      }
      else
      {
        StartRequestGameMustPermission();
      }

    }
    catch (Exception e)
    {
      SdkUtility.DebugError("StartRequestGamePermission error ,auto run !"+e.getMessage());
    }
    finally {
      // Runs on every path, including while a permission dialog is still pending or after a caught
      // exception. When a request was sent, onRequestPermissionsResult calls onInitSuccess again.
      onInitSuccess();
    }
  }


  public void onInitError() {
    SdkUtility.DebugWarring("MainActivity Init Error!");
    initState=Const.GAME_INIT_FAIL;
    // Sends the raw GAME_INIT_FINISH string to OnAndroidCallFunc, as success does; only
    // getInitState tells the two outcomes apart.
    SdkUtility.CallUnityFunc(Const.GAME_INIT_FINISH);
  }


  public void onInitSuccess() {
    // GameManager is notified before initState changes, so a getInitState call made during it
    // still sees the old value.
    GameManager.GameMainActivityInitSuccess(this);
    SdkUtility.DebugWarring("MainActivity Init Success!");
    initState=Const.GAME_INIT_SUCCESS;
    SdkUtility.CallUnityFunc(Const.GAME_INIT_FINISH);

  }


  public String getInitState() {
    return initState;
  }

  /**
   * Set by getIsInMultiWindowModeState when picture-in-picture is seen; nothing in this class sets
   * it back to false.
   */
  private boolean isSupportPictureInPictureMode =  false;
  public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
    super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    SdkUtility.DebugWarring("更新画中画状态:"+isInPictureInPictureMode);
  }


  /**
   * Baseline real size from onWindowFocusChanged; 0 means not captured yet, which disables the
   * swapped-size check in onGlobalLayout.
   */
  private int initScreenWidth=0;
  private int initScreenHeight=0;
  public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
    super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    SdkUtility.DebugWarring("更新分屏状态："+isInMultiWindowMode);
  }

  private Point outSize=new Point();
  private boolean isActivityStop = false;
  @Override
  public void onWindowFocusChanged(boolean hasFocus){
    super.onWindowFocusChanged(hasFocus);
    //只在非分屏状态得到焦点的时候获取实际屏幕宽高
    if(hasFocus&& (initScreenWidth==0||initScreenHeight==0)&&!getIsInMultiWindowModeState()){
      getWindowManager().getDefaultDisplay().getRealSize(outSize);
      initScreenWidth=outSize.x;
      initScreenHeight=outSize.y;
      SdkUtility.DebugWarring("初始屏幕宽高："+initScreenWidth+"  "+initScreenHeight,true);
    }
  }


  @Override
  public void onGlobalLayout(){
    try
    {
      // These become the size sent to Unity; they stay 0 here when the window is split, in
      // picture-in-picture or stopped.
      int nowShowWidth=0;
      int nowShowHeight=0;

      //首先判断是否处于分屏模式
      boolean isMultiWindow= getIsInMultiWindowModeState();

      //非分屏、非画中画且未到后台时获取实际屏幕宽高
      if(!isMultiWindow&&!isSupportPictureInPictureMode&&!isActivityStop){
        getWindowManager().getDefaultDisplay().getRealSize(outSize);
        nowShowWidth=outSize.x;
        nowShowHeight=outSize.y;
        //实际宽高与初始宽高互换时按分屏处理
        if(initScreenHeight>0&&initScreenWidth>0&&nowShowWidth==initScreenHeight&&nowShowHeight==initScreenWidth){
          isMultiWindow=true;
        }
      }

      int screenWidth;
      int screenHeight;
      if(isMultiWindow){
        //使用系统的显示宽高
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int  widthUnityScreen=dm.widthPixels;
        int  heightUnityScreen=dm.heightPixels;
        // The real size (0x0 if it was not read above) only goes to the log; Unity receives the
        // DisplayMetrics size.
        screenWidth=nowShowWidth;
        screenHeight=nowShowHeight;
        nowShowWidth=widthUnityScreen;
        nowShowHeight=heightUnityScreen;
      }
      else
      {
        // Reached when stopped or after picture-in-picture was seen, so the real size is read
        // here.
        if(nowShowWidth==0||nowShowHeight==0){
          getWindowManager().getDefaultDisplay().getRealSize(outSize);
          nowShowWidth=outSize.x;
          nowShowHeight=outSize.y;
        }
        screenWidth=nowShowWidth;
        screenHeight=nowShowHeight;
      }
      SdkUtility.DebugWarring("分屏状态："+isMultiWindow
          +"   是否支持画中画模式："+isSupportPictureInPictureMode
          +" 实际界面宽: "+nowShowWidth+" 高："+nowShowHeight+" 屏幕宽："+screenWidth
          +"  高："+screenHeight,true);
      SdkUtility.CallUnityLayoutSizeChange(nowShowWidth,nowShowHeight);
    }
    catch (Exception e)
    {
      SdkUtility.DebugError("onGlobalLayout error:"+e.getMessage());
    }
  }


  @Override
  protected void onStart() {
    super.onStart();
    isActivityStop = false;
    // Resumes the Unity player and simulates a focus gain so the baseline size can be captured
    // before real focus arrives.
    mUnityPlayer.resume();
    onWindowFocusChanged(true);
    SdkUtility.CallUnityFunc(Const.OnActivityStart, Const.OnActivityStart);
  }

  @Override
  protected void onStop() {
    // Unity hears of the stop before isActivityStop is set and before super.onStop runs.
    SdkUtility.CallUnityFunc(Const.OnActivityStop, Const.OnActivityStop);
    isActivityStop = true;
    super.onStop();
  }


  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    // The level is passed as its decimal string to the OnTrimMemory Unity method.
    SdkUtility.CallUnityFunc(Const.OnTrimMemory, String.valueOf(level));
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Assigned before super.onCreate, so code running inside it already gets this instance from
    // GetInstance.
    mainActivity=this;
    super.onCreate(savedInstanceState);
    SdkUtility.CallUnityFunc(Const.OnActivityCreate, Const.OnActivityCreate);
    GameSdkAndroidMgr.getInstance().onActivityCreate();
    try {
      // Without this listener onGlobalLayout never runs and Unity receives no layout sizes; a
      // failure here is only printed.
      mUnityPlayer.getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }



  @Override
  protected void onDestroy() {
    // Teardown runs in the reverse of the create order: input manager first, then Unity.
    GameSdkAndroidMgr.getInstance().onActivityDestroy();
    SdkUtility.CallUnityFunc(Const.OnActivityDestroy, Const.OnActivityDestroy);
    super.onDestroy();
  }



  public void onResume(){
    super.onResume();
    CheckGameInitState();
  }

  public void onRestart(){
    super.onRestart();
    CheckGameInitState();
  }


  public boolean onKeyDown(int keyCode, KeyEvent event) {
    //所有针对按键的监听统一添加到此处  就可以
      GameInputMgr.getInstance().onKeyDown(keyCode,event);

    // GameInputMgr sees every key first, but the return value comes from the framework's handling.
    return super.onKeyDown(keyCode, event);
  }

  public boolean onKeyUp(int keyCode, KeyEvent event) {
      GameInputMgr.getInstance().onKeyUp(keyCode,event);

      return super.onKeyUp(keyCode, event);
  }

  public boolean dispatchGenericMotionEvent(MotionEvent ev) {
    GameInputMgr.getInstance().dispatchGenericMotionEvent(ev);
    return super.dispatchGenericMotionEvent(ev);
  }


  //游戏所需权限
  String[] GAME_ACE_PERMISSIONS = new String[] {
    "com.android.permission.GET_INSTALLED_APPS"
  };




  private int GAME_BEGIN_REQUEST_COUNT= 0;

  private int FIRST_BEGIN_REQUEST_CODE = 1;
  private int NOT_FIRST_BEGIN_REQUEST_CODE = 2;


  /**
   * Returns false below API 24. Picture-in-picture counts as multi-window and sets
   * isSupportPictureInPictureMode as a side effect.
   */
  private boolean getIsInMultiWindowModeState(){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      if(isInPictureInPictureMode()){
        //画中画模式时获取不到实际分屏模式 需要单独处理
        isSupportPictureInPictureMode = true;
        return true;
      }
      return isInMultiWindowMode();
    }
    return false;
  }

  public void onRequestPermissionsResult ( int requestCode, final String[] permissions, int[] grantResults) {

    SdkUtility.DebugWarring("onRequestPermissionsResult:"+requestCode+"   "+GAME_BEGIN_REQUEST_COUNT);
    // After the first matching result both codes become -1, so later results carrying 1 or 2 fall
    // to the else branch and go to Unity.
    if(requestCode==FIRST_BEGIN_REQUEST_CODE||requestCode==NOT_FIRST_BEGIN_REQUEST_CODE){
      try
      {
        // A null or mismatched result skips the count update but still reaches the finally block.
        if(grantResults!=null&&permissions!=null&&	grantResults.length==permissions.length)
        {
          GAME_BEGIN_REQUEST_COUNT-=grantResults.length;
          SdkUtility.Debug("onRequestPermissionsResult success! 剩余未返回权限结果个数："+GAME_BEGIN_REQUEST_COUNT);
          for (int i = 0; i < permissions.length; i++ ) {
            // Any value other than PERMISSION_GRANTED is logged as denied.
            if(grantResults[i]==PackageManager.PERMISSION_GRANTED){
              SdkUtility.DebugWarring("onRequestPermissionsResult success!"+permissions[i]);
            }
            else {
              SdkUtility.DebugWarring("onRequestPermissionsResult fail!"+permissions[i]);
            }
          }
        }
      }
      catch (Exception  e){
        SdkUtility.DebugError("onRequestPermissionsResult error:"+e.getMessage());
      }
      finally
      {
        //即使失败了也不要继续请求了
        FIRST_BEGIN_REQUEST_CODE=-1;
        NOT_FIRST_BEGIN_REQUEST_CODE=-1;

        //游戏启动接口一定会被调用
        onInitSuccess();
      }
    }
    else {
      try
      {
        // Sent with code 1001001 (COMMON_BASE_CODE + 1001), so Unity gets this JSON nested as a
        // string inside the CallUnityParams JSON.
        RequestPermissionParams  params=new RequestPermissionParams();
        params.requestCode=requestCode;
        params.permissions=permissions;
        params.grantResults=grantResults;
        SdkUtility.CallUnityFunc(Const.COMMON_REQUEST_PEMISSION_RESULT_CODE, SdkUtility.ObjectToJsonString(params));
      }
      catch (Exception e)
      {
        SdkUtility.DebugError("BaseMainActivity onRequestPermissionsResult error:"+e.getMessage());
      }
    }
  }


  public void toast(String message) {
    // Only a repeat of the previous message is dropped: A, A, B, A shows A, B, A.
    if (oldMessage != null) {
      if (message.equals(oldMessage)) {
        return;
      }
    }
    // Updated before showing, so a repeat is suppressed even when the toast itself fails.
    oldMessage = message;
    try {
      SdkUtility.Debug(message);
      Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    } catch (Exception e) {
      e.printStackTrace();
      SdkUtility.DebugError("toast error:"+e.getMessage());
    }
  }


}
