/*
 * Bridges the LY SDK's account, payment and lifecycle calls to the SdkApiManager channel SDK
 * through one lazily created shared instance. Each action passes LYSDK's context to SdkApiManager
 * and turns the async callback into an LYSDK.onResult code or a dedicated LYSDK callback. initSDK
 * must run first. It starts channel initialisation, registers the logout listener and installs an
 * activity callback that relays lifecycle events using the activity given at init. A successful
 * login hands the user id, timestamp and signature to LYSDK as JSON and then queries real-name
 * status; payment copies PayParams into a channel pre-order bean.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.SdkApiManager;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.plugin.antiaddiction.bean.RealNameResult;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.SDKParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.base.IActivityCallback;
import com.ly.sdk.platform.ICloseCallback;
import com.ly.sdk.protocol.IProtocolListener;
import com.ly.sdk.verify.LRealNameInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CSSuperSDKSDK {

    /**
     * Single shared instance, created on the first getInstance call; no code here ever resets it.
     */
    private static CSSuperSDKSDK instance = null;

    /**
     * The method is synchronized so two threads calling at the same time cannot each create an
     * instance.
     */
    public synchronized static CSSuperSDKSDK getInstance() {
        if (instance == null)
            instance = new CSSuperSDKSDK();
        return instance;
    }

    /**
     * CSSuperSDKUser's constructor calls this with LYSDK's SDKParams. The parameter step runs
     * before any channel call is made.
     */
    public void initSDK(Activity activity, SDKParams params) {
        parseSDKParams(params);
        initSDK(activity);
    }

    private void parseSDKParams(SDKParams params) {
    }

    public void showProtocol(Activity activity, IProtocolListener listener) {
        // On agreement the listener is told first, and only then is "protocolstate" = true saved
        // in the private "lyprotocol" preferences. A listener that reads that flag inside onAgreed
        // still sees the old value.
        SdkApiManager.getInstance().showPrivacyDialog(activity, new IGameCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                listener.onAgreed();
                SharedPreferences preferences = activity.getSharedPreferences("lyprotocol", Context.MODE_PRIVATE); // 私有数据
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("protocolstate", true);
                // commit writes the preference synchronously before returning, so the flag is
                // stored by the time the log line runs.
                editor.commit();
                Log.i("LYSDK", "同意了重构隐私协议");
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the game's listener gets no call at all; the error code and message
                // are only logged.
                Log.i("LYSDK", "隐私协议异常，请检查隐私地址配置，code:" + code + ",msg:" + message);
            }
        });
    }

    /**
     * SDK 初始化
     */
    private void initSDK(Activity activity) {
        Log.i("LYSDK", "init sdk start");
        // The initialisation outcome reaches LYSDK as result code 1 on success or 2 on failure.
        SdkApiManager.getInstance().initSdk(activity, false, new IGameCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("LYSDK", "channel init success");
                LYSDK.getInstance().onResult(1, "init success");
            }

            @Override
            public void onFailure(int code, String message) {
                Log.i("LYSDK", "channel init fail code=" + code + "msg=" + message);
                LYSDK.getInstance().onResult(2, "init fail");
            }
        });


//      账号注销回调监听
        SdkApiManager.getInstance().setUserLogoutStateListener(activity, new IGameCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // This listener is registered straight after initSdk is called, without waiting
                // for its result, so it is active even if initialisation fails. Success calls
                // onLogout before reporting code 8; failure reports code 9.
                LYSDK.getInstance().onLogout();
                LYSDK.getInstance().onResult(8, "logout success");
                Log.i("LYSDK", "sdk do logout success");
            }

            @Override
            public void onFailure(int code, String message) {
                LYSDK.getInstance().onResult(9, "logout fail");
                Log.i("LYSDK", "sdk do logout fail");
            }
        });


        // Lifecycle events arriving through LYSDK are passed to SdkApiManager with the activity
        // captured at init, not a fresh one. Create, back-press, configuration, saved-state and
        // focus events are ignored.
        LYSDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onCreate() {

            }

            @Override
            public void onStart() {
                SdkApiManager.getInstance().onStart(activity);
            }

            @Override
            public void onPause() {
                SdkApiManager.getInstance().onPause(activity);
            }

            @Override
            public void onResume() {
                SdkApiManager.getInstance().onResume(activity);
            }

            @Override
            public void onNewIntent(Intent intent) {
                SdkApiManager.getInstance().onNewIntent(activity, intent);
            }

            @Override
            public void onStop() {
                SdkApiManager.getInstance().onStop(activity);
            }

            @Override
            public void onDestroy() {
                SdkApiManager.getInstance().onDestroy(activity);
            }

            @Override
            public void onRestart() {
                SdkApiManager.getInstance().onRestart(activity);
            }


            @Override
            public void onBackPressed() {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Activity and permission results are passed on unchanged, with the captured
                // activity added as the first argument.
                SdkApiManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                SdkApiManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {

            }

            @Override
            public void onRestoreInstanceState(Bundle savedInstanceState) {

            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }
        });
    }

    public void login() {
        // Login uses LYSDK's current context, not an activity passed in. A failure reports code 5
        // with the channel's message, which may be null; the null check guards only the log line.
        SdkApiManager.getInstance().doLogin(LYSDK.getInstance().getContext(), new IGameCallBack<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i("LYSDK", "sdk do login success");

                // The LY layer receives a JSON string such as
                // {"userid":"u1","timestamp":123,"sign":"s"}. Each value keeps whatever type
                // LoginResult holds.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("userid", loginResult.userId);
                    obj.put("timestamp", loginResult.timestamp);
                    obj.put("sign", loginResult.sign);
                    LYSDK.getInstance().onLoginResult(obj.toString());
                    // Real-name status is queried only after onLoginResult has been delivered. If
                    // building the JSON throws, neither call happens and the game gets no login
                    // callback.
                    queryRealName();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                LYSDK.getInstance().onResult(5, message);
                if (message != null) {
                    Log.i("LYSDK", "sdk do login fail msg：" + message);
                }
            }
        });


    }

    /**
     * 登录后把实名状态交给游戏
     */
    private void queryRealName() {
        SdkApiManager.getInstance().queryRealNameInfo(LYSDK.getInstance().getContext(), new IGameCallBack<RealNameResult>() {
            @Override
            public void onSuccess(RealNameResult result) {
                // The channel result is copied into LRealNameInfo as status, id and age. On
                // failure the error is only logged, and the game gets no real-name callback.
                LYSDK.getInstance().onRealNameResult(new LRealNameInfo(result.getRealNameStatus(), result.getRealNameId(), result.getAge()));
            }

            @Override
            public void onFailure(int code, String message) {
                Log.i("LYSDK", "real name query fail:" + message);
            }
        });
    }

    public void pay(PayParams data) {
        Log.i("LYSDK", "PayParams data getOrderID:" + data.getOrderID());
        Log.i("LYSDK", "PayParams data getRoleId:" + data.getRoleId());
        Log.i("LYSDK", "PayParams data getRoleName:" + data.getRoleName());
        Log.i("LYSDK", "PayParams data getServerId:" + data.getServerId());
        Log.i("LYSDK", "PayParams data getServerName:" + data.getServerName());
        Log.i("LYSDK", "PayParams data getPrice:" + data.getPrice());
        Log.i("LYSDK", "PayParams data getProductName:" + data.getProductName());
        Log.i("LYSDK", "PayParams data getProductDesc:" + data.getProductDesc());

        // Copies the LY payment fields onto the channel pre-order bean. The LY order ID is used
        // twice: as the CP order ID and as the CP extend parameter.
        com.torrevan.logic.pay.PayParams.PreOrderParamBean payparams = new com.torrevan.logic.pay.PayParams.PreOrderParamBean();
        payparams.setCpOrderId(data.getOrderID());
        payparams.setRoleId(data.getRoleId());
        payparams.setRoleName(data.getRoleName());
        payparams.setServerId(data.getServerId());
        payparams.setServerName(data.getServerName());
        payparams.setMoney(data.getPrice());
        payparams.setGoodName(data.getProductName());
        payparams.setGoodDesc(data.getProductDesc());
        payparams.setCpExtendParam(data.getOrderID());

        SdkApiManager.getInstance().doPay(LYSDK.getInstance().getContext(), payparams, new PayManager.PayCallBackListener() {
            @Override
            public void onPayListener(int payCode, String payMsg) {
                // Code 1004 reports 10. Codes 1001 to 1003, 1005 and 1006 report 11. Code 206 also
                // shows payMsg as a short toast before reporting 11. Any other payCode matches no
                // case, so a 1007 callback sends no result to LYSDK.
                switch (payCode) {
                    case 1004: //支付成功
                        Log.e("LYSDK", "pay success");
                        LYSDK.getInstance().onResult(10, "pay success");
                        break;
                    case 1005:
                    case 1001:
                    case 1002:
                    case 1003:
                    case 1006:
                        Log.e("LYSDK", "pay fail code :" + payCode);
                        Log.e("LYSDK", "pay fail msg :" + payMsg);
                        LYSDK.getInstance().onResult(11, "pay fail");
                        break;
                    case 206:
                        Toast.makeText(LYSDK.getInstance().getContext(), payMsg, Toast.LENGTH_SHORT).show();
                        Log.e("LYSDK", "pay fail code :" + payCode);
                        Log.e("LYSDK", "pay fail msg :" + payMsg);
                        LYSDK.getInstance().onResult(11, "pay fail");
                        break;
                }
            }
        });
    }

    public void submitExtraData(UserExtraData extraData) {
    }

    public void exit() {
        // The exit outcome is reported as code 36 on success or 37 on failure.
        SdkApiManager.getInstance().doExitGame(LYSDK.getInstance().getContext(), new IGameCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LYSDK.getInstance().onResult(36, "exit success");
            }

            @Override
            public void onFailure(int code, String message) {
                LYSDK.getInstance().onResult(37, "exit fail");
            }
        });
    }

    public void logout() {
        // No callback is passed here; the logout outcome arrives through the listener registered
        // in initSDK, which reports code 8 or 9.
        SdkApiManager.getInstance().doLogout(LYSDK.getInstance().getContext());
    }

    public void showAccountCenter() {
        SdkApiManager.getInstance().showGameUserCenter(LYSDK.getInstance().getContext());
    }

    public void showServicer() {
        SdkApiManager.getInstance().showGameService(LYSDK.getInstance().getContext());
    }

    public void showWebViewWithUrl(Activity activity, String url, ICloseCallback callback) {
        // Only a successful close reaches the caller's callback. A failure calls nothing, so
        // callback.onSuccess is the only signal the caller gets.
        SdkApiManager.getInstance().showWebViewWithUrl(activity, url, new IGameCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                com.ly.sdk.log.Log.e("LYSDK", "webview close success");
                callback.onSuccess();
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }
}
