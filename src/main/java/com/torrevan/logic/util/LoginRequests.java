/*
 * Sends the SDK's login-related server requests and handles their replies. This covers account
 * register and login, token and saved-account login, guest, SMS, one-key, WeChat and QQ login,
 * verification codes, phone binding, privacy consent and text, PC scan-code reports, activation
 * reports and activation codes. Most methods build a request bean, serialize it with Gson and post
 * it through the ApiClient singleton, then act in an asynchronous GsonCallback: on login success
 * the data goes to LoginUiUtils.saveAccount with a per-channel login type; on failure the code
 * goes to CommonUtils reporting and a server-error display. WeChat login is a chain:
 * fetchWechatToken starts fetchWechatUserInfo, which starts loginWithWechat, each from the
 * previous success callback. GameConfig.isGuest is shared state: visitor login sets it, and
 * convertGuestAccount clears it after a guest binds a phone.
 */
package com.torrevan.logic.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torrevan.baselib.data.MRequestBase;
import com.torrevan.baselib.https.bean.CommonBean;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.ErrorCode;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.logic.http.ApiClient;
import com.torrevan.logic.http.ApiConfig;
import com.torrevan.logic.configs.GameConfig;
import com.torrevan.logic.configs.LoginChannelMapper;
import com.torrevan.logic.login.bean.request.AccountPsdRegister;
import com.torrevan.logic.login.bean.request.ActivationCodeBean;
import com.torrevan.logic.login.bean.request.BindPhoneCodeBean;
import com.torrevan.logic.login.bean.request.GetTipsPrivacyBean;
import com.torrevan.logic.login.bean.request.OneKeyLogin;
import com.torrevan.logic.login.bean.request.PCScanCodeBean;
import com.torrevan.logic.login.bean.request.PCScanCodePayBean;
import com.torrevan.logic.login.bean.request.PhoneCodeLogin;
import com.torrevan.logic.login.bean.request.QqLoginBean;
import com.torrevan.logic.login.bean.request.SendVerifyCode;
import com.torrevan.logic.login.bean.request.TouristLogin;
import com.torrevan.logic.login.bean.request.UpdateAgreePrivacyBean;
import com.torrevan.logic.login.bean.request.WeChatLoginBean;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.login.bean.response.GetPrivacyTextBean;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.bean.response.SdkInitReposeBean;
import com.torrevan.logic.login.bean.response.WeChatAccountBean;
import com.torrevan.logic.login.bean.response.WeChatUserInfoBean;
import com.torrevan.logic.login.ui.dialog.AccountDialog;
import com.torrevan.logic.login.ui.view.ActivationCodeView;
import com.torrevan.logic.login.ui.view.CheckCodeView;
import com.torrevan.logic.login.ui.view.HistoryView;
import com.torrevan.logic.login.ui.view.LoginNavigator;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.logic.manager.impl.SdkInitManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import java.util.ArrayList;

/**
 * Holds only static methods. The one field is the WeChat user-info URL prefix, to which
 * fetchWechatToken appends the access token and openid.
 */
public class LoginRequests {

    // 微信登录获取用户信息接口
    private static final String WECHAT_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo?access_token=";

    /**
     * 账号注册
     *
     * @param context
     * @param account
     * @param password
     */
    public static void registerAccount(Context context, String account, String password) {
        // The same nested bean pair carries account and password for both registration and
        // loginAccount; only the endpoint differs.
        AccountPsdRegister.AccountPsdRegisterBean accountPsdRegisterBean = new AccountPsdRegister.AccountPsdRegisterBean(account, password);
        AccountPsdRegister accountPsdRegister = new AccountPsdRegister(accountPsdRegisterBean);
        // The reply arrives later in the callback, so this method returns before registration is
        // known to succeed or fail.
        ApiClient.getInstance().post(context, "/login/user/register/customer?", new Gson().toJson(accountPsdRegister), new GsonCallback<ResultBean<LoginResult>>() {
            @Override
            public void onFinish(ResultBean<LoginResult> result) {
                // A null result skips only the registration report; the navigator switch below
                // still runs.
                if (result != null) {
                    LoginResult loginResult = result.getData();
                    // The user id is sent as a string, and the channel is mapped from type 2, the
                    // same login type loginAccount saves with.
                    CommonUtils.regist(context, String.valueOf(loginResult.getUserId()), account, null, null, LoginChannelMapper.getLoginChannel(2));
                }
                // Packs the type, account and password into a JSON string so the view that
                // switchTo(13) opens receives the new credentials.
                JsonObject registerInfo = new JsonObject();
                registerInfo.addProperty("type", "register");
                registerInfo.addProperty("account", account);
                registerInfo.addProperty("psd", password);
                LoginNavigator.getInstance().switchTo(13, registerInfo.toString());
            }

            @Override
            public void onFailure(ResultBean result) {
                if (result != null) {
                    // Failures are reported under the channel label "account" before the error is
                    // shown.
                    CommonUtils.registFailed(context, String.valueOf(result.getCode()), result.getMsg(), "account");
                    LoginUiUtils.showServerError(context, result.getCode(), result.getMsg());
                }
            }
        });
    }

    /**
     * 账号密码登录接口
     *
     * @param context
     * @param account
     * @param password
     */
    public static void loginAccount(Context context, String account, String password) {
        AccountPsdRegister.AccountPsdRegisterBean accountPsdRegisterBean = new AccountPsdRegister.AccountPsdRegisterBean(account, password);
        AccountPsdRegister accountPsdLogin = new AccountPsdRegister(accountPsdRegisterBean);
        ApiClient.getInstance().post(context, "/login/user/login/customer?", new Gson().toJson(accountPsdLogin), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                // Login type 2 is stored with the account name, matching the channel used when the
                // same account was registered.
                LoginUiUtils.saveAccount(account, 2, result.getData());
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> result) {
                if (result != null) {
                    CommonUtils.sdkloginFailed(context, String.valueOf(result.getCode()), result.getMsg(), "account");
                    LoginUiUtils.showServerError(context, result.getCode(), result.getMsg());
                }
            }
        });
    }

    /**
     * token登录
     */
    public static void loginWithToken(Context context, String token, String userName, int loginType, AccountDialog.Callback callback) {
        // The body is an empty base request; the identity is carried by the token passed to
        // postWithToken.
        MRequestBase mRequestBase = new MRequestBase();
        ApiClient.getInstance().postWithToken(context, token, "/login/token/login?", new Gson().toJson(mRequestBase), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                // Type 8 is the type loginAsVisitor saves, so restoring a guest token marks the
                // session as guest again before the account is saved.
                if (8 == loginType) {
                    GameConfig.isGuest = true;
                }
                LoginUiUtils.saveAccount(userName, loginType, result.getData());
                // The caller's callback runs after the save. It also runs on failure with a
                // non-null result, but never on a null failure result.
                callback.onComplete();
            }

            @Override
            public void onFailure(ResultBean result) {
                if (result != null) {
                    // Codes 1101, 1102, 1103 or an HTTP timeout reopen the login activity with
                    // mode 4 instead of showing an error. These cases are not reported as login
                    // failures.
                    if (1101 == result.getCode() || 1102 == result.getCode() || 1103 == result.getCode() || ErrorCode.HTTP_TIME_OUT_ERROR == result.getCode()) {
                        LoginNavigator.getInstance().startLoginActivity(context, 4);
                    } else {
                        LoginUiUtils.showServerError(context, result.getCode(), result.getMsg());
                        CommonUtils.sdkloginFailed(context, String.valueOf(result.getCode()), result.getMsg(), "account");
                    }
                    // Placed after both branches, so the dialog is released whichever way the
                    // failure was handled.
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 使用已保存账号的token登录
     */
    public static void loginWithSavedAccount(Context context, DBHelper.SdkAccount sdkAccount, HistoryView.Callback callback) {
        // Reuses the stored token. The stored user name and login type are saved back, so the
        // history record keeps its identity.
        MRequestBase mRequestBase = new MRequestBase();
        ApiClient.getInstance().postWithToken(context, sdkAccount.userToken, "/login/token/login?", new Gson().toJson(mRequestBase), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                LoginUiUtils.saveAccount(sdkAccount.userName, sdkAccount.loginType, result.getData());
            }

            @Override
            public void onFailure(ResultBean result) {
                if (result != null) {
                    // Unlike loginWithToken, a timeout here is not included. Only these three
                    // codes call the callback, leaving the history view to react, and success or
                    // other errors never call it.
                    if (1101 == result.getCode() || 1102 == result.getCode() || 1103 == result.getCode()) {
                        callback.onComplete();
                    } else {
                        LoginUiUtils.showServerError(context, result.getCode(), result.getMsg());
                        CommonUtils.sdkloginFailed(context, String.valueOf(result.getCode()), result.getMsg(), "account");
                    }
                }
            }
        });
    }

    /**
     * 以游客身份登录到SDK
     *
     * @param deviceId
     */
    public static void loginAsVisitor(Context context, String deviceId) {

        // The device id is the only identity sent for a guest login.
        TouristLogin.VisitorAccountParamsBean visitorAccountParamsBean = new TouristLogin.VisitorAccountParamsBean(deviceId);
        TouristLogin touristLogin = new TouristLogin(visitorAccountParamsBean);

        ApiClient.getInstance().post(context, "/login/user/login/visitor?", new Gson().toJson(touristLogin), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                // isGuest is set before saving. The account is stored with an empty user name and
                // type 8, the type convertGuestAccount later looks for.
                GameConfig.isGuest = true;
                LoginUiUtils.saveAccount("", 8, result.getData());
            }

            @Override
            public void onFailure(ResultBean result) {
                if (result != null) {
                    CommonUtils.sdkloginFailed(context, String.valueOf(result.getCode()), result.getMsg(), "guest");
                    LoginUiUtils.showServerError(context, result.getCode(), result.getMsg());
                }
            }
        });
    }

    /**
     * SDK短信登录
     *
     * @param phone
     * @param code
     * @param callback
     */
    public static void loginWithPhoneCode(Context context, String phone, String code, CheckCodeView.Callback callback) {

        // Phone number and SMS code travel together in the nested mobile bean.
        PhoneCodeLogin.MobileAccountParamsBean mobileAccountParamsBean = new PhoneCodeLogin.MobileAccountParamsBean(phone, code);
        PhoneCodeLogin phoneCodeLogin = new PhoneCodeLogin(mobileAccountParamsBean);
        ApiClient.getInstance().post(context, "/login/user/login/mobile?", new Gson().toJson(phoneCodeLogin), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> result) {
                // The phone number becomes the stored user name with type 1, and the view gets
                // result 1 for success.
                LoginUiUtils.saveAccount(phone, 1, result.getData());
                if (callback != null) {
                    callback.onResult(1);
                }
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> result) {
                if (result != null) {
                    LoginUiUtils.showServerError(context, result.getCode(), result.getMsg());
                    CommonUtils.sdkloginFailed(context, String.valueOf(result.getCode()), result.getMsg(), "phone");
                    // Result 0 is sent unless the failure still carries code 200 with data. For
                    // example, code 1001 gives 0, while code 200 with non-null data leaves the
                    // view without a result.
                    if (result.getCode() != 200 || result.getData() == null) {
                        if (callback != null) {
                            callback.onResult(0);
                        }
                    }
                }
            }
        });
    }

    /**
     * 阿里云一键登录
     *
     * @param token
     */
    public static void loginWithOneKey(Context context, String token,PhoneNumberAuthHelper authHelper) {
        OneKeyLogin.OneKeyParamsBean oneKeyParamsBean = new OneKeyLogin.OneKeyParamsBean(token);
        OneKeyLogin oneKeyLogin = new OneKeyLogin(oneKeyParamsBean);
        // Uses the post overload with an extra true flag, as the WeChat login and scan-code pay
        // report also do.
        ApiClient.getInstance().post(context,"/login/user/login/onekey?", new Gson().toJson(oneKeyLogin), true, new GsonCallback<ResultBean<AccountPsdLoginBean>>(){
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> resultBean) {
                // The one-key auth page is closed on both outcomes. On failure the login UI is
                // also exited, but only when the helper is present.
                if(authHelper != null){
                    authHelper.quitLoginPage();
                }else{
                    LogUtils.e("aliLoginView 对象为空");
                }
                AccountPsdLoginBean loginInfo = resultBean.getData();
                // The mobile number from the response becomes the user name, stored with type 9.
                LoginUiUtils.saveAccount(loginInfo.getMobile(), 9, resultBean.getData());
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> result) {
                if (result != null) {
                    if(authHelper != null){
                        authHelper.quitLoginPage();
                        LoginNavigator.getInstance().exitLogin();
                    }else{
                        LogUtils.e("aliLoginView 对象为空");
                    }
                    CommonUtils.sdkloginFailed(context, String.valueOf(result.getCode()), result.getMsg(), "phone");
                    LoginUiUtils.showServerError(context, result.getCode(), result.getMsg());
                }
            }
        });
    }

    /**
     * 到微信接口获取access_token和openId
     *
     * @param activity
     * @param code
     * @param baseUrl
     */
    public static void fetchWechatToken(Activity activity, String code, String baseUrl) {
        // An empty code or a null activity ends the flow silently, with no callback or report.
        if (TextUtils.isEmpty(code) || activity == null) {
            return;
        }
        // The app id is appended directly, so baseUrl must end just where the app id value
        // belongs, for example after an appid= parameter.
        String weChatTokenUrl = baseUrl + GameConfig.wechatAppId + "&secret=" + GameConfig.wechatAppSecret + "&code=" + code + "&grant_type=authorization_code";
        // 日志中隐藏secret和code
        LogUtils.i("EDF", "wechat_url" + weChatTokenUrl.replaceAll("(secret|code)=[^&]*", "$1=***"));
        // This is a GET to WeChat itself, so the reply is parsed straight into WeChatAccountBean
        // rather than a ResultBean wrapper.
        ApiClient.getInstance().get(activity, weChatTokenUrl, new GsonCallback<WeChatAccountBean>() {
            @Override
            public void onFinish(WeChatAccountBean weChatAccountBean) {
                LogUtils.d("wechatResult=" + weChatAccountBean);
                if (weChatAccountBean != null) {
                    try {
                        // An empty access token is reported to the login callback as -1 and ends
                        // the chain before the user-info request.
                        if (TextUtils.isEmpty(weChatAccountBean.getAccess_token())) {
                            LoginManager.getInstance().getLoginCallBack().onFailure(-1, "登录异常");
                        } else {
                            //根据token和openid获取微信用户信息
                            String weChatInfoUrl = WECHAT_USER_INFO_URL + weChatAccountBean.getAccess_token() + "&openid=" + weChatAccountBean.getOpenid();
                            // Continues the chain with a URL that carries the access token and
                            // openid. The token bean is passed on so the openid and unionid reach
                            // the backend login.
                            fetchWechatUserInfo(activity, weChatInfoUrl, weChatAccountBean);
                        }
                    } catch (Exception e) {
                        LogUtils.d(e);
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(WeChatAccountBean weChatAccountBean) {
                if (weChatAccountBean == null) {
                    LogUtils.e("getWeChatToken onFailure e is null");
                } else {
                    // Only a non-null failure body is reported, under the "wechat" channel.
                    CommonUtils.sdkloginFailed(activity, String.valueOf(weChatAccountBean.getCode()), weChatAccountBean.getMsg(), "wechat");
                    LogUtils.d("weChatLoginGetToken=" + weChatAccountBean);
                }
            }
        });
    }

    /**
     * 获取微信用户信息
     *
     * @param weChatInfoUrl
     */
    public static void fetchWechatUserInfo(Activity activity, String weChatInfoUrl, WeChatAccountBean weChatAccountBean) {
        // 日志中隐藏access_token
        LogUtils.d("weChatInfoUrl=" + (weChatInfoUrl == null ? null : weChatInfoUrl.replaceAll("access_token=[^&]*", "access_token=***")));
        // A plain GET; its URL already holds the token and openid built by fetchWechatToken.
        ApiClient.getInstance().get(activity, weChatInfoUrl, new GsonCallback<WeChatUserInfoBean>() {
            @Override
            public void onFinish(WeChatUserInfoBean weChatUserInfoBean) {
                LogUtils.d("weChatInfo=" + weChatUserInfoBean);
                if (weChatUserInfoBean != null) {
                    // The nickname becomes the stored user name. A null info bean stops the chain
                    // without feedback.
                    loginWithWechat(activity, weChatUserInfoBean.getNickname(), weChatAccountBean);
                }
            }

            @Override
            public void onFailure(WeChatUserInfoBean weChatUserInfoBean) {
                // A failure is only logged, with no report or UI, so the WeChat login ends here.
                if (weChatUserInfoBean != null) {
                    LogUtils.d("获取用户昵称失败,code= " + weChatUserInfoBean.getCode() + ",msg= " + weChatUserInfoBean.getMsg());
                }
            }
        });
    }

    /**
     * 微信登录
     *
     * @param nickname
     * @param weChatAccountBean
     */
    public static void loginWithWechat(Activity activity, String nickname, WeChatAccountBean weChatAccountBean) {
        if (weChatAccountBean != null) {
            String openId = weChatAccountBean.getOpenid();
            String unionId = weChatAccountBean.getUnionid();
            LogUtils.d("openId=" + openId);
            // Without an openid no backend request is made and the caller gets no feedback.
            if (!TextUtils.isEmpty(openId)) {
                // The unionid is passed as returned and may be empty; only the openid is required
                // above.
                WeChatLoginBean.WechatAccountParamsBean wechatAccountParamsBean = new WeChatLoginBean.WechatAccountParamsBean(openId, unionId);
                WeChatLoginBean weChatLoginBean = new WeChatLoginBean(wechatAccountParamsBean);
                ApiClient.getInstance().post(activity, "/login/user/login/wechat?", new Gson().toJson(weChatLoginBean), true, new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
                    @Override
                    public void onFinish(ResultBean<AccountPsdLoginBean> accountPsdLoginBeanResultBean) {
                        // Stored under the WeChat nickname with login type 6.
                        LoginUiUtils.saveAccount(nickname, 6, accountPsdLoginBeanResultBean.getData());
                    }

                    @Override
                    public void onFailure(ResultBean result) {
                        if (result != null) {
                            CommonUtils.sdkloginFailed(activity, String.valueOf(result.getCode()), result.getMsg(), "wechat");
                            LoginUiUtils.showServerError(activity, result.getCode(), result.getMsg());
                        }
                    }
                });
            }
        }
    }


    /**
     * QQ登录
     * @param context
     * @param account
     * @param qqJsonObject
     */
    public static void loginWithQq(Activity context, String account, String... qqJsonObject) {
        // Only the first vararg is sent; calling with no extra arguments throws
        // ArrayIndexOutOfBoundsException before any request.
        QqLoginBean.QqAccountParamsBean qqAccountParamsBean = new QqLoginBean.QqAccountParamsBean(qqJsonObject[0]);
        QqLoginBean qqLoginBean = new QqLoginBean(qqAccountParamsBean);
        ApiClient.getInstance().post(context, "/login/user/login/qq?", new Gson().toJson(qqLoginBean), new GsonCallback<ResultBean<AccountPsdLoginBean>>() {
            @Override
            public void onFinish(ResultBean<AccountPsdLoginBean> accountPsdLoginBeanResultBean) {
                // The given account name is stored with login type 7.
                LoginUiUtils.saveAccount(account, 7, accountPsdLoginBeanResultBean.getData());
            }

            @Override
            public void onFailure(ResultBean<AccountPsdLoginBean> result) {
                if(result!=null){
                    CommonUtils.sdkloginFailed(context, String.valueOf(result.getCode()), result.getMsg(), "QQ");
                    LoginUiUtils.showServerError(context, result.getCode(), result.getMsg());
                }
            }
        });
    }

    /**
     * 发送验证码
     *
     * @param context
     * @param sendVerifyCode
     * @param sendCodeCallbackFlag
     * @param sendCodeCallback
     */
    public static void sendVerifyCode(Context context, SendVerifyCode sendVerifyCode, int sendCodeCallbackFlag, CheckCodeView.Callback sendCodeCallback) {
        // The caller builds the send request. On success the flag is echoed back, so one callback
        // can tell which flow asked for the code. Failures only show the error.
        ApiClient.getInstance().post(context, "/login/verifyCode/send?", new Gson().toJson(sendVerifyCode), new GsonCallback<ResultBean>() {
            @Override
            public void onFinish(ResultBean resultBean) {
                if (sendCodeCallback != null) {
                    sendCodeCallback.onResult(sendCodeCallbackFlag);
                }
            }

            @Override
            public void onFailure(ResultBean result) {
                if (result != null) {
                    LoginUiUtils.showServerError(context, result.getCode(), result.getMsg());
                }
            }
        });
    }

    /**
     * 绑定手机号
     *
     * @param context
     * @param phone
     * @param verifyCode
     * @param bindCallback
     */
    public static void bindPhone(Context context, String phone, String verifyCode, CheckCodeView.Callback bindCallback) {
        BindPhoneCodeBean.MobileAccountParamsBean mobileAccountParamsBean = new BindPhoneCodeBean.MobileAccountParamsBean(phone, verifyCode);
        BindPhoneCodeBean bindPhoneCodeBean = new BindPhoneCodeBean(mobileAccountParamsBean);
        // Phone and code use the bind bean's own nested mobile bean, separate from the SMS login
        // bean.
        ApiClient.getInstance().post(context, "/login/user/bind/mobile?", new Gson().toJson(bindPhoneCodeBean), new GsonCallback<ResultBean>() {
            @Override
            public void onFinish(ResultBean result) {
                // A guest is converted to a phone account first, so the stored record is updated
                // before any listener reacts.
                if (GameConfig.isGuest) {
                    convertGuestAccount(context, phone);
                }
                // Both LoginManager listeners are optional and checked for null on each use.
                if (LoginManager.getInstance().getActionListener() !=null){
                    LoginManager.getInstance().getActionListener().onActionComplete();
                }
                if( LoginManager.getInstance().getBindPhoneCallBack()!=null){
                    // The bind callback receives a result marking the bind as done and carrying
                    // the bound number.
                    BindPhoneResult bindPhoneResult = new BindPhoneResult();
                    bindPhoneResult.setBindPhone(true);
                    bindPhoneResult.setBindPhoneNumber(phone);
                    LoginManager.getInstance().getBindPhoneCallBack().onSuccess(bindPhoneResult);
                }
                // After the listeners, the bind is reported, web status "1" is sent and the login
                // UI is exited, then the view receives result 1.
                CommonUtils.bind(context,"phone");
                LoginUiUtils.notifyWebStatus(context, "1");
                LoginNavigator.getInstance().exitLogin();
                if (bindCallback != null) {
                    bindCallback.onResult(1);
                }
            }

            @Override
            public void onFailure(ResultBean result) {
                if (result != null) {
                    LoginUiUtils.showServerError(context, result.getCode(), result.getMsg());
                    // Same rule as SMS login: result 0 unless the failure carries code 200 with
                    // data.
                    if (result.getCode() != 200 || result.getData() == null) {
                        if (bindCallback != null) {
                            bindCallback.onResult(0);
                        }
                    }
                }
            }
        });
    }

    /**
     * 游客身份绑定手机号后需要将游客账号转成手机号账号
     *
     * @param context
     * @param phone
     */
    private static void convertGuestAccount(Context context, String phone) {
        // Finds the first stored account with type 8 and rewrites it under the phone as user name
        // with type 1. Id, token, privacy flag and last login time are kept, and isGuest is
        // cleared. With no type-8 row, isGuest stays true. An exception also clears isGuest.
        try {
            ArrayList<DBHelper.SdkAccount> accountsList = AccountHelper.getDbAccountsList(context);
            if (accountsList.size() > 0) {
                for (int i = 0; i < accountsList.size(); i++) {
                    if (accountsList.get(i).loginType == 8) {
                        DBHelper.SdkAccount sdkAccount = accountsList.get(i);
                        sdkAccount.loginType = 1;
                        AccountHelper.updateAccount(context, phone, sdkAccount.userId, sdkAccount.userToken, sdkAccount.loginType, sdkAccount.isAgreementPrivacy, sdkAccount.lastLoginTime);
                        GameConfig.isGuest = false;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            GameConfig.isGuest = false;
            e.printStackTrace();
        }
    }


    /**
     * 隐私协议上报
     *
     * @param activity
     */
    public static void reportAgreePrivacy(Activity activity, int privacyType) {
        // A null activity only logs; no request is sent.
        if (activity == null) {
            LogUtils.e("updateAgreePrivacy activity is null");
            return;
        }
        UpdateAgreePrivacyBean bean = new UpdateAgreePrivacyBean();
        // The consent value passed by the caller is sent as is.
        bean.setAgreeAgreement(privacyType);
        // Either reply is only logged; the caller gets no result.
        ApiClient.getInstance().post(activity, ApiConfig.UPDATE_PRIVACY_URL, new Gson().toJson(bean), new GsonCallback<ResultBean>() {
            @Override
            public void onFinish(ResultBean resultBean) {
                if (resultBean != null) {
                    LogUtils.i("隐私协议同意上报成功，状态码：" + resultBean.getCode() + " msg=" + resultBean.getMsg());
                }
            }

            @Override
            public void onFailure(ResultBean resultBean) {
                if (resultBean != null) {
                    LogUtils.i("隐私协议同意上报失败，状态码：" + resultBean.getCode() + " msg=" + resultBean.getMsg());
                }
            }
        });
    }

    /**
     * 从服务器端获取文本内容
     *
     * @param activity
     */
    public static void fetchPrivacyText(Activity activity, IGameCallBack<GetPrivacyTextBean> getPrivacyTextBeanIGameCallBack) {
        if (activity == null) {
            LogUtils.e("getPrivacyText activity is null");
            return;
        }
        GetTipsPrivacyBean bean = new GetTipsPrivacyBean();
        // Only the package name is filled in the common block; the other fields are empty, null or
        // false.
        CommonBean commonBean = new CommonBean("", activity.getPackageName(), "", "", null, false, "", "");
        bean.setCommon(commonBean);
        ApiClient.getInstance().post(activity, ApiConfig.GET_PRIVACY_TEXT_URL, new Gson().toJson(bean), new GsonCallback<ResultBean<GetPrivacyTextBean>>() {
            @Override
            public void onFinish(ResultBean<GetPrivacyTextBean> resultBean) {
                Log.d("EDF", "获取文本信息成功");
                if (resultBean != null) {
                    // The data is passed on even if null. A null result on success calls neither
                    // onSuccess nor onFailure.
                    getPrivacyTextBeanIGameCallBack.onSuccess(resultBean.getData());
                }
            }

            @Override
            public void onFailure(ResultBean<GetPrivacyTextBean> resultBean) {
                if (resultBean != null) {
                    Log.e("EDF", "code=" + resultBean.getCode() + ",msg=" + resultBean.getMsg());
                } else {
                    Log.e("EDF", "GetPrivacyTextBean对象为空");
                }
                // Every failure reaches the callback as -1, whether or not a body came back.
                getPrivacyTextBeanIGameCallBack.onFailure(-1, "接口获取文本信息失败");
            }
        });
    }

    /**
     * 扫码请求过程上报
     *
     * @param activity
     * @param qrCodeState
     * @param uuid
     */
    public static void reportQrCodeState(Activity activity, String qrCodeState, String uuid, IGameCallBack<String> pcScanCodeCallback) {
        // A null activity returns without calling the callback.
        if (activity == null) {
            LogUtils.e("updateQrCodeState activity is null");
            return;
        }
        PCScanCodeBean bean = new PCScanCodeBean();
        bean.setPcScanCodeLoginStatus(qrCodeState);
        bean.setUuid(uuid);
        ApiClient.getInstance().post(activity, ApiConfig.PC_SCAN_CODE_URL, new Gson().toJson(bean), new GsonCallback<ResultBean>() {
            @Override
            public void onFinish(ResultBean resultBean) {
                if (resultBean != null) {
                    LogUtils.d("扫码成功上报");
                    // Success is reported only for a non-null result; onFailure(-1) runs on every
                    // failure.
                    pcScanCodeCallback.onSuccess("上报成功");
                }
            }

            @Override
            public void onFailure(ResultBean resultBean) {
                if (resultBean != null) {
                    LogUtils.d("扫码上报失败:" + resultBean.getMsg());
                }
                pcScanCodeCallback.onFailure(-1, "扫码上报失败");
            }
        });
    }

    /**
     * 扫码请求支付过程上报
     *
     * @param activity
     * @param qrCodeState
     * @param uuid
     */
    public static void reportQrCodePayState(Activity activity, String qrCodeState, String uuid, String orderId, IGameCallBack<String> pcScanCodePayCallback) {
        if (activity == null) {
            LogUtils.e("updateQrCodePayState activity is null");
            return;
        }
        PCScanCodePayBean bean = new PCScanCodePayBean();
        bean.setPcScanCodePayParamStatus(qrCodeState);
        bean.setUuid(uuid);
        // The order id is set only when non-empty; otherwise the bean keeps its default.
        if (!TextUtils.isEmpty(orderId)) {
            bean.setOrderId(orderId);
        }
        // Posted with the extra true flag, unlike the plain scan-code report above.
        ApiClient.getInstance().post(activity, ApiConfig.PC_SCAN_CODE_PAY_URL, new Gson().toJson(bean), true, new GsonCallback<ResultBean>() {
            @Override
            public void onFinish(ResultBean resultBean) {
                if (resultBean != null) {
                    LogUtils.d("扫码支付成功上报");

                    pcScanCodePayCallback.onSuccess("支付上报成功");
                }
            }

            @Override
            public void onFailure(ResultBean resultBean) {
                if (resultBean != null) {
                    LogUtils.d("扫码支付上报失败:" + resultBean.getMsg());
                }
                // Every failure reaches the callback as -1 with a fixed message, whether or not a
                // body came back.
                pcScanCodePayCallback.onFailure(-1, "扫码支付上报失败");

            }
        });
    }

    /**
     * 首次打开游戏时将初始化参数上报激活
     *
     * @param activity
     */
    public static void reportActivation(Activity activity) {
        if (activity == null) {
            LogUtils.e("activationReport activity  is null");
            return;
        }
        // A true flag means activation was already reported. It is written only after a successful
        // report, so a failed report is retried on the next launch.
        boolean isFirstOpenApp = SharedPreferencesUtils.getBooleanValueFormXML(activity, "EDF_AGREEMENT_FILE", "EDF_FIRST_START_APP");
        if (isFirstOpenApp) {
            LogUtils.d("不是首次启动，无需上报激活");
            return;
        }

        // The body comes from SdkInitManager.buildInitBean.
        ApiClient.getInstance().post(activity, ApiConfig.ACTIVATION_REPORT_URL, new Gson().toJson(SdkInitManager.buildInitBean(activity)), new GsonCallback<ResultBean<SdkInitReposeBean>>() {
            @Override
            public void onFinish(ResultBean<SdkInitReposeBean> result) {
                LogUtils.d("激活上报成功");
                // Tracking activation and setting the flag happen only on success.
                CommonUtils.active(activity);
                SharedPreferencesUtils.saveValueToXML(activity, "EDF_AGREEMENT_FILE", "EDF_FIRST_START_APP", true);
            }

            @Override
            public void onFailure(ResultBean<SdkInitReposeBean> result) {
                if (result != null) {
                    // A failure is only logged; the flag stays unset, so the report is tried
                    // again.
                    LogUtils.d("激活上报失败:code= " + result.getCode() + ",msg= " + result.getMsg());
                }

            }
        });
    }

    /**
     * 绑定激活码
     *
     * @param context
     * @param activationCode
     * @param callback
     */
    public static void bindActivationCode(Context context, String activationCode, ActivationCodeView.Callback callback) {
        // A null context gives the callback null and sends no request.
        if (context == null) {
            LogUtils.e("EDF", "bindActivationCode context为空");
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        ActivationCodeBean activationCodeBean = new ActivationCodeBean(activationCode);
        ApiClient.getInstance().post(context, ApiConfig.BIND_ACTIVATION_CODE_URL, new Gson().toJson(activationCodeBean), new GsonCallback<ResultBean>() {
            @Override
            public void onFinish(ResultBean result) {
                LogUtils.i("EDF", "bindActivationCode success");
                if (callback != null) {
                    // On success the whole ResultBean is handed to the view.
                    callback.onResult(result);
                }
            }

            @Override
            public void onFailure(ResultBean result) {
                // A null failure gives the callback null. A failure with any code except 200
                // passes the result. A failure that carries code 200 calls no callback.
                if (result == null) {
                    LogUtils.e("EDF", "bindActivationCode onFailure 返回结果为空");
                    if (callback != null) {
                        callback.onResult(null);
                    }
                } else {
                    if (result.getCode() != 200) {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                }
            }
        });
    }
}
