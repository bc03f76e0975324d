/*
 * Wraps the JPush library behind a lazily created singleton. Every method fetches the Android
 * context from LYSDK.getInstance().getContext() at call time, so LYSDK must hold a context before
 * any call. Token registration, unregistration and turning push off or on go through
 * JPushUPSManager, with callbacks that only log the TokenResult return code; the caller gets
 * nothing back. Alias, tag, channel, lifecycle and permission methods forward straight to
 * JPushInterface.
 */
package com.soldetix.supersdk.implement;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.ups.JPushUPSManager;
import cn.jpush.android.ups.TokenResult;
import cn.jpush.android.ups.UPSRegisterCallBack;
import cn.jpush.android.ups.UPSTurnCallBack;
import cn.jpush.android.ups.UPSUnRegisterCallBack;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;

import java.util.Set;

public class PushImplement {

    /**
     * Private so that the only instance comes from getInstance.
     */
    private PushImplement() {
    }

    /**
     * Holder class: INSTANCE is built when getInstance first touches this class, so the JVM's
     * class-initialization lock makes creation happen once without explicit synchronization.
     */
    private static class PushImplementInstance {
        private static PushImplement INSTANCE = new PushImplement();
    }

    public static PushImplement getInstance() {
        return PushImplementInstance.INSTANCE;
    }

    public void initPush() {
        // The outcome arrives asynchronously in onResult; initPush itself returns before
        // registration finishes.
        JPushUPSManager.registerToken(LYSDK.getInstance().getContext(), null, null, "", new UPSRegisterCallBack() {
            @Override
            public void onResult(TokenResult tokenResult) {
                // A null result is logged and dropped, with no retry.
                if (tokenResult == null) {
                    Log.e("LYSDK", "JPush tokenResult is null");
                    return;
                }
                int code = tokenResult.getReturnCode();
                // Only return code 0 counts as success; any other code is logged with its value,
                // so a code of 1 logs "JPush registerToken fail code ==1".
                if (code == 0) {
                    Log.i("LYSDK", "JPush registerToken success");
                } else {
                    Log.e("LYSDK", "JPush registerToken fail code ==" + code);
                }
            }
        });
    }

    public void pushUnRegisterToken() {
        // Uses the same null-check and code-0 logging as initPush.
        JPushUPSManager.unRegisterToken(LYSDK.getInstance().getContext(), new UPSUnRegisterCallBack() {
            @Override
            public void onResult(TokenResult tokenResult) {
                if (tokenResult == null) {
                    Log.e("LYSDK", "JPush pushUnRegisterToken tokenResult is null");
                    return;
                }
                int code = tokenResult.getReturnCode();
                if (code == 0) {
                    Log.i("LYSDK", "JPush pushUnRegisterToken success");
                } else {
                    Log.e("LYSDK", "JPush pushUnRegisterToken fail code ==" + code);
                }
            }
        });
    }

    /**
     * Unlike the token methods, this is a synchronous read passed straight back to the caller.
     */
    public String getJPushRegistrationID() {
        return JPushInterface.getRegistrationID(LYSDK.getInstance().getContext());
    }

    public void turnOffPush() {
        // Off and on share the UPSTurnCallBack type and the same code-0 check.
        JPushUPSManager.turnOffPush(LYSDK.getInstance().getContext(), new UPSTurnCallBack() {
            @Override
            public void onResult(TokenResult tokenResult) {
                if (tokenResult == null) {
                    Log.e("LYSDK", "JPush turnOffPush tokenResult is null");
                    return;
                }
                int code = tokenResult.getReturnCode();
                if (code == 0) {
                    Log.i("LYSDK", "JPush turnOffPush success");
                } else {
                    Log.e("LYSDK", "JPush turnOffPush fail code ==" + code);
                }
            }
        });
    }

    public void turnOnPush() {
        JPushUPSManager.turnOnPush(LYSDK.getInstance().getContext(), new UPSTurnCallBack() {
            @Override
            public void onResult(TokenResult tokenResult) {
                if (tokenResult == null) {
                    Log.e("LYSDK", "JPush turnOnPush tokenResult is null");
                    return;
                }
                int code = tokenResult.getReturnCode();
                if (code == 0) {
                    Log.i("LYSDK", "JPush turnOnPush success");
                } else {
                    Log.e("LYSDK", "JPush turnOnPush fail code ==" + code);
                }
            }
        });
    }

    public void setJPushChannel(String channelName) {
        // TextUtils.isEmpty is true for both null and "", so either case logs an error and
        // setChannel is never called.
        if (TextUtils.isEmpty(channelName)) {
            Log.e("LYSDK", "JPush channel is null");
        } else {
            JPushInterface.setChannel(LYSDK.getInstance().getContext(), channelName);
        }
    }

    /**
     * The sequence is forwarded as-is and this class keeps no record of it, so matching a later
     * result to its request is up to the caller; the tag methods below follow the same rule.
     */
    public void setJPushAlias(int sequence, String alias) {
        JPushInterface.setAlias(LYSDK.getInstance().getContext(), sequence, alias);
    }

    public void deleteJPushAlias(int sequence) {
        JPushInterface.deleteAlias(LYSDK.getInstance().getContext(), sequence);
    }

    public void addJPushTags(int sequence, Set<String> tags) {
        JPushInterface.addTags(LYSDK.getInstance().getContext(), sequence, tags);
    }

    public void deleteJPushTags(int sequence, Set<String> tags) {
        JPushInterface.deleteTags(LYSDK.getInstance().getContext(), sequence, tags);
    }

    public void cleanJPushTags(int sequence){
        JPushInterface.cleanTags(LYSDK.getInstance().getContext(),sequence);
    }

    public void getJPushAllTags(int sequence) {
        JPushInterface.getAllTags(LYSDK.getInstance().getContext(), sequence);
    }

    public void checkJPusTagBindState(int sequence, String tag) {
        JPushInterface.checkTagBindState(LYSDK.getInstance().getContext(), sequence, tag);
    }

    /**
     * Lifecycle calls pass the SDK-wide context from LYSDK rather than an Activity supplied by the
     * caller.
     */
    public void onJPushResume() {
        JPushInterface.onResume(LYSDK.getInstance().getContext());
    }

    public void onJPushPause() {
        JPushInterface.onPause(LYSDK.getInstance().getContext());
    }

    /**
     * Forwards the permission request with the same LYSDK context as every other method.
     */
    public void requestPermissionJPush() {
        JPushInterface.requestPermission(LYSDK.getInstance().getContext());
    }
}
