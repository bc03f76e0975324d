/*
 * Wraps the caller's login callback and runs the post-login steps before reporting success:
 * privacy agreement, activation-code verification, the anti-addiction check and optional phone
 * binding. A LoginResult enters through onSuccess and moves through verifyLogin, then
 * handleActivateStatus, then antiAddictionCheck, then finishLogin. Any stage may pause on a dialog
 * or page and resume from a listener registered on LoginManager or AntiAddictionManager. The
 * stages share the stored activity and read and write static GameConfig flags, while failures from
 * the login itself go straight to the wrapped callback.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.GameConfig;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.ui.dialog.AgreementDialog;
import com.torrevan.logic.login.ui.dialog.DisagreeDialog;
import com.torrevan.logic.login.ui.view.LoginNavigator;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.Constant;

public class LoginCallBackHandler implements IGameCallBack {

    private Activity activity;
    /**
     * Package-visible so that LoginManager.login can unwrap a handler passed back to it instead of
     * nesting one handler inside another.
     */
    IGameCallBack<LoginResult> callBack;

    public LoginCallBackHandler(Activity activity, IGameCallBack<LoginResult> callback) {
        this.activity = activity;
        this.callBack = callback;
    }

    @Override
    public void onSuccess(Object result) {
        // The raw IGameCallBack hands over any Object, and the cast throws ClassCastException for
        // anything that is not a LoginResult.
        handleLoginResult((LoginResult) result);
    }

    public void handleLoginResult(LoginResult loginResult) {
        // If the result, activity or callback is missing, the call returns silently, and the
        // wrapped callback gets neither success nor failure.
        if (loginResult == null
                || activity == null
                || callBack == null
        ) {
            return;
        }
        verifyLogin(loginResult, callBack);
    }

    @Override
    public void onFailure(int code, String message) {
        if (null != callBack) {
            callBack.onFailure(code, message);
        }
    }

    private void verifyLogin(LoginResult result, IGameCallBack<LoginResult> callback) {
        // When privacyAgreed is already set, the agreement is reported once and the flag is reset
        // to false, so the next login takes the dialog path instead.
        if (GameConfig.privacyAgreed) {
            LoginRequests.reportAgreePrivacy(activity, 1);
            GameConfig.privacyAgreed = false;
            handleActivateStatus(result, callback);
        } else {
            long userId = result.userId;
            // forceAgreementAlert decides whether showAuthDialog may show the dialog at all; when
            // it is false, the agreement is answered as accepted straight away.
            boolean needAuth = GameConfig.forceAgreementAlert;

            showAuthDialog(userId, needAuth, new AgreementDialog.AgreementCallback() {
                @Override
                public void onAgreementResult(boolean isAgree) {
                    // On refusal no callback fires, and the flow stops at DisagreeDialog.
                    if (isAgree) {
                        LoginRequests.reportAgreePrivacy(activity, 1);
                        handleActivateStatus(result, callback);
                    } else {
                        //显示不同意协议弹窗
                        if (activity != null) new DisagreeDialog(activity).show();
                    }
                }
            });
        }
    }

    //处理激活码状态
    private void handleActivateStatus(LoginResult result, IGameCallBack<LoginResult> callback) {
        LogUtils.i("EDF", "激活码状态：" + GameConfig.activeStatus);
        // Status -1 and 1 go straight to the anti-addiction check, while 0 and 2 first require
        // activation-code verification. Any other value matches no case, so neither success nor
        // failure is reported.
        switch (GameConfig.activeStatus) {
            case -1:
                antiAddictionCheck(activity, result, callback);
                break;
            case 1:
                antiAddictionCheck(activity, result, callback);
                break;
            case 0:
            // A listener is registered on the LoginManager singleton before the verify page opens.
            // When the page reports a state change, the login UI is closed and the check resumes
            // with the same result and callback; the newState value is not read.
            case 2:
                //设置监听器来处理状态变化
                LoginManager.getInstance().setStateListener(new LoginManager.StateListener() {
                    @Override
                    public void onStateChanged(int newState) {
                        LoginNavigator.getInstance().exitLogin();
                        antiAddictionCheck(activity, result, callback);
                    }
                });
                //跳转到验证界面
                LoginManager.getInstance().openVerifyPage(activity);
                break;
        }
    }


    /**
     * The last stage records autoLogin=1 under "edfdeviceids", so the next LoginManager.login
     * offers the saved account. It then reports success, unless phone binding is enabled and the
     * result has no mobile, in which case success waits for the bind page.
     */
    private void finishLogin(LoginResult result, IGameCallBack<LoginResult> callback) {
        if (activity != null) {
            if (!GameConfig.showBindMobile) {
                SharedPreferencesUtils.saveIntValueToXML(activity, "edfdeviceids", "autoLogin", 1);
                callback.onSuccess(result);
            } else {
                String mobile = result.getMobile();
                // showBindMobile is already true in this branch, so needBind depends only on
                // whether the mobile number is empty.
                boolean needBind = GameConfig.showBindMobile && TextUtils.isEmpty(mobile);
                if (needBind) {//如果未绑定手机号码，先去绑定
                    // The listener clears itself on both outcomes, so a later bind-page result
                    // cannot fire this login's callback again. Closing the page becomes failure
                    // -1.
                    LoginManager.getInstance().setActionListener(new LoginManager.ActionListener() {
                        @Override
                        public void onActionComplete() {
                            SharedPreferencesUtils.saveIntValueToXML(activity, "edfdeviceids", "autoLogin", 1);
                            callback.onSuccess(result);
                            LoginManager.getInstance().clearActionListener();
                        }

                        @Override
                        public void onClose() {
                            LoginManager.getInstance().clearActionListener();
                            callback.onFailure(-1, GetResUtils.getString(activity, "login_failure"));
                        }
                    });
                    // 如果开启了手机号码登录并且用户没有绑定手机号码，则先去绑定手机号码
                    LoginManager.getInstance().openBindPhone(activity, true);
                } else {
                    SharedPreferencesUtils.saveIntValueToXML(activity, "edfdeviceids", "autoLogin", 1);
                    callback.onSuccess(result);
                }
            }
        }
    }


    private void showAuthDialog(long userId, boolean needAuth, AgreementDialog.AgreementCallback callback) {
        // The dialog shows only if it is required, the user has not already agreed
        // (GameConfig.agreeAgreement) and an activity exists. Otherwise the callback is answered
        // as agreed, synchronously.
        if (needAuth && !GameConfig.agreeAgreement && activity != null) {
            //弹出协议弹窗
            AgreementDialog authDialog = new AgreementDialog(activity, userId, callback);
            authDialog.show();
        } else {
            callback.onAgreementResult(true);
        }
    }


    private void antiAddictionCheck(Context context, LoginResult result, IGameCallBack<LoginResult> callback) {
        if (activity != null) {
            // When Constant.NEEDLOGINAUTH is false, the anti-addiction step is skipped and login
            // finishes directly.
            if (!Constant.NEEDLOGINAUTH) {
                finishLogin(result, callback);
            } else {
                // The callback is registered before antiStart is called, so the states
                // AntiAddictionManager reports for this start reach it.
                AntiAddictionManager.getInstance().setAntiCallBack(new AntiAddictionManager.AntiCallBack() {
                    @Override
                    public void state(int state, String msg) {
                        // 200 and 208 finish the login. 203 logs out first and still finishes.
                        // 201, 202, 204, 205 and 206 log out and report their own code as a
                        // failure. 207 resets state without a logout notification. Any unknown
                        // code fails with -1.
                        switch (state) {
                            case 200:
                                finishLogin(result, callback);
                                break;
                            case 201:
                            case 204:
                                exitLogin(activity);
                                callback.onFailure(state, msg);
                                break;
                            case 202:
                                exitLogin(activity);
                                callback.onFailure(state, msg);
                                break;
                            case 203:
                                exitLogin(activity);
                                finishLogin(result, callback);
                                break;
                            case 205:
                                exitLogin(activity);
                                callback.onFailure(state, msg);
                                break;
                            case 206:
                                exitLogin(activity);
                                callback.onFailure(state, msg);
                                break;
                            case 207:
                                // This resets state directly instead of going through exitLogin,
                                // so no logoutCallBack fires and the stored autoLogin preference
                                // is left unchanged.
                                AntiAddictionManager.getInstance().clear(activity);
                                GameConfig.autoLogin = false;
                                GameConfig.clearLoginState();
                                callback.onFailure(state, msg);
                                break;
                            case 208: // 稍后认证：未实名登录成功
                                finishLogin(result, callback);
                                break;
                            default:
                                callback.onFailure(-1, msg);
                        }
                    }
                });
                // The anti-addiction check starts only when both a token and real-name info exist.
                // realNameInfo is serialized to JSON with Gson, and the user id is passed as a
                // string, for example 12345 becomes "12345".
                if (GameConfig.userToken != null && GameConfig.realNameInfo != null) {
                    AntiAddictionManager.getInstance().antiStart(activity, GameConfig.userToken, String.valueOf(result.userId), new Gson().toJson(GameConfig.realNameInfo),
                            GameConfig.serviceUrl, GameConfig.gameConventionUrl, GameConfig.childRuleUrl, GameConfig.privacyAgreementUrl,
                            GameConfig.userAgreementUrl, GameConfig.mobile, GameConfig.showLogo, GameConfig.screenOrientation);
                } else {
                    callback.onFailure(-1, GetResUtils.getString(activity, "login_failure"));
                }
            }
        }
    }


    /**
     * Delegates to LoginManager.logout, which notifies any registered logout callback with state
     * 1.
     */
    private void exitLogin(Activity activity) {
        LoginManager.getInstance().logout(activity);
    }


}
