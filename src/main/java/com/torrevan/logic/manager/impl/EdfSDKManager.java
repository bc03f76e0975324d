/*
 * Implements ISdkManager by checking the activity and handing each request to LoginManager,
 * PayManager, AntiAddictionManager, AccountCenterManager or CaptchaLimitingManager, with results
 * reported through IGameCallBack. Real-name answers come either from GameConfig.realNameInfo or
 * from an InitBean that setRealNameResult turns into a RealNameResult. The privacy flow goes
 * showPrivacyDialog, then showPrivacyDialogMethod, which either relies on a stored agreement flag
 * or fetches agreement text and may show AgreementDialog. It then starts analytics through
 * initPoint before reporting success. Network or request failures detour through the captcha tips
 * view, which retries when it reports 1. QR scanning asks for camera permission with request code
 * 100 and continues in onRequestPermissionsResult.
 */
package com.torrevan.logic.manager.impl;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.AssetsUtils;
import com.torrevan.baselib.utils.DevUtil;
import com.torrevan.baselib.utils.ErrorCode;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.GameConfig;
import com.torrevan.logic.google.zxing.activity.CaptureActivity;
import com.torrevan.logic.google.zxing.camera.CameraSupport;
import com.torrevan.logic.login.auth.LoginResultDispatcher;
import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.login.bean.response.GetPrivacyTextBean;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.ui.dialog.AgreementDialog;
import com.torrevan.logic.login.ui.dialog.DisagreeDialog;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.ISdkManager;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.bean.InitBean;
import com.torrevan.plugin.antiaddiction.bean.RealNameResult;
import com.torrevan.plugin.antiaddiction.bean.RealNameTextBean;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;
import com.torrevan.plugin.point.utils.GUtils;
import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.plugin.PointDataProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SdkManager实现类
 */
public class EdfSDKManager implements ISdkManager {

    /**
     * Set from the activity passed to doInit.
     */
    private Activity mActivity;
    /**
     * Holds the callback from the most recent showWebViewWithUrl. Each call overwrites it, and
     * closeWebViewSuccess reports to whichever one is held.
     */
    IGameCallBack<String> mGameCallBack;

    private EdfSDKManager() {
    }

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static EdfSDKManager mInstance;

    public static EdfSDKManager getInstance() {
        if (mInstance == null) {
            synchronized (EdfSDKManager.class) {
                if (mInstance == null) {
                    mInstance = new EdfSDKManager();
                }
            }
        }
        return mInstance;
    }


    @Override
    public void doLogin(Activity activity, IGameCallBack<LoginResult> loginResultCallBack) {
        // The callback must be non-null; a null activity is reported as failure code -1 instead of
        // starting login.
        if (activity == null) {
            loginResultCallBack.onFailure(-1, "activity is null");
        } else {
            // An activation report goes out on every login attempt, before LoginManager starts the
            // login itself.
            LoginRequests.reportActivation(activity);
            LoginManager.getInstance().login(activity, loginResultCallBack);
        }
    }

    @Override
    public void doPay(Activity activity, PayParams.PreOrderParamBean preOrderParamBean,
                      PayManager.PayCallBackListener payCallBackListener) {
        // A null activity is ignored silently, so payCallBackListener is never called in that
        // case.
        if (activity != null) {
            PayManager.getInstance().doPay(activity, preOrderParamBean, payCallBackListener);
        }
    }

    @Override
    public void doLogout(Activity activity) {
        LoginManager.getInstance().notifyLogout(activity, 2);
    }

    @Override
    public void doSwitchAccount(Activity activity) {
        // Switching accounts goes through LoginManager.logout rather than the notifyLogout call
        // that doLogout uses.
        LoginManager.getInstance().logout(activity);
    }

    @Override
    public void userLogoutStateListener(Context context, IGameCallBack<String> onChannelLogoutListener) {
        // The listener is stored in LoginManager, which reports later logouts to it.
        LoginManager.getInstance().setLogoutCallBack(context, onChannelLogoutListener);
    }

    /**
     * Stores the activity before init so it is kept even if init throws.
     */
    @Override
    public void doInit(Activity activity, boolean isDebug, IGameCallBack<String> gameCallback) {
        this.mActivity = activity;
        SdkInitManager.init(activity, isDebug, gameCallback);
    }

    /**
     * This hook and the empty lifecycle hooks below accept the call and do nothing in this
     * implementation.
     */
    @Override
    public void appOnCreate(Application application) {

    }

    @Override
    public void appAttachBaseContext(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Any exception from the analytics call is printed and swallowed, so it never propagates
        // into the host activity's onResume.
        try {
            Point.onResume(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(Activity activity) {
        try {
            // Same guard as onResume, keeping analytics errors out of the host's onPause.
            Point.onPause(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the login dispatcher receives activity results; the activity argument is not used.
        LoginResultDispatcher.getInstance().dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showUserCenter(Activity activity) {
        // A null activity opens nothing and reports nothing.
        if (activity != null) {
            AccountCenterManager.getInstance().openAccountPage(activity);
        }
    }

    @Override
    public void bindPhoneResult(Activity activity, IGameCallBack<BindPhoneResult> bindPhoneCallBack) {
        if (activity == null) {
            bindPhoneCallBack.onFailure(-1, "activity is null");
        } else {
            LoginManager.getInstance().bindPhone(activity, bindPhoneCallBack);
        }
    }

    @Override
    public void gotoRealNameWithComplete(Activity activity, IGameCallBack<RealNameResult> gameRealNameCallBack) {
        //校验用户是否已经登录
        if (!checkUserLoginState(activity, gameRealNameCallBack)) {
            return;
        }
        // With no cached status, the notice view is shown and the answer arrives later through the
        // registered query callback. Otherwise the cached GameConfig data answers at once. For
        // example, status "THIRD_SUC" gives status 1, while any other non-empty string gives 0.
        if (GameConfig.realNameInfo == null || TextUtils.isEmpty(GameConfig.realNameInfo.getRealNameStatus())) {
            AntiAddictionManager.getInstance().showNoticeView(activity);
            setRealNameCallBack(gameRealNameCallBack);
        } else {
            RealNameResult result = new RealNameResult();
            String resultCode = GameConfig.realNameInfo.getRealNameStatus();
            if ("NPPA_SUC".equals(resultCode) || "THIRD_SUC".equals(resultCode)) {
                result.setRealNameStatus(1);
            } else {
                result.setRealNameStatus(0);
            }
            // The id and age are copied from the cache as stored, unlike setRealNameResult, which
            // derives age from a birthday timestamp.
            result.setRealNameId(GameConfig.realNameInfo.getRealNameId());
            result.setAge(GameConfig.realNameInfo.getAge());
            gameRealNameCallBack.onSuccess(result);
        }
    }

    @Override
    public void checkUserRealNameStatus(Activity activity, IGameCallBack<RealNameResult> gameRealNameCallBack) {
        if (activity == null) {
            // The callback must be non-null; a null activity fails with -1 before the login check.
            gameRealNameCallBack.onFailure(-1, "activity is null");
        } else {
            //校验用户是否已经登录
            if (checkUserLoginState(activity, gameRealNameCallBack)) {
                // The query answers asynchronously through the listener that setRealNameCallBack
                // registers with AntiAddictionManager.
                AntiAddictionManager.getInstance().queryRealNameInfo(activity);
                setRealNameCallBack(gameRealNameCallBack);
            }
        }
    }

    /**
     * 设置实名结果回调
     *
     * @param callback callBack
     */
    public void setRealNameCallBack(final IGameCallBack<RealNameResult> callback) {
        // A null InitBean is reported as failure and leaves the listener registered. A non-null
        // one is delivered and then the listener is cleared, so each registration yields at most
        // one success.
        AntiAddictionManager.getInstance().setRealNameQueryCallBack(new AntiAddictionManager.RealNameQueryResultCallBack() {
            @Override
            public void result(InitBean initBean) {
                if (initBean == null) {
                    callback.onFailure(-1, "No real name info");
                } else {
                    callback.onSuccess(setRealNameResult(initBean));
                    AntiAddictionManager.getInstance().setRealNameQueryCallBackNull();
                }
            }
        });
    }

    /**
     * RealNameResult
     *
     * @param initBean initBean
     * @return RealNameResult
     */
    private RealNameResult setRealNameResult(InitBean initBean) {
        RealNameResult result = new RealNameResult();
        // An empty status falls back to the id: status "" with a non-empty id gives 1, and status
        // "" with an empty id gives 0. A non-empty status counts only "NPPA_SUC" or "THIRD_SUC" as
        // verified.
        if (TextUtils.isEmpty(initBean.getRealNameStatus())) {
            if (!TextUtils.isEmpty(initBean.getRealNameId())) {
                result.setRealNameStatus(1);
            } else {
                result.setRealNameStatus(0);
            }
        } else {
            String resultCode = initBean.getRealNameStatus();
            if ("NPPA_SUC".equals(resultCode) || "THIRD_SUC".equals(resultCode)) {
                result.setRealNameStatus(1);
            } else {
                result.setRealNameStatus(0);
            }
        }
        String birthday = initBean.getBirthday();
        if (!TextUtils.isEmpty(birthday)) {
            try {
                // The birthday is read as epoch milliseconds. Formatting it to yyyy-MM-dd and
                // parsing it back gives midnight of that day in the default time zone, dropping
                // the time of day before the age is computed. A non-numeric birthday throws, the
                // exception is caught, and setAge is never called.
                long timestamp = Long.parseLong(birthday);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr = format.format(new Date(timestamp));
                Date date = format.parse(dateStr);
                int age = CommonUtils.getAgeByBirth(date);
                result.setAge(age);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The id is copied even when it is empty.
        result.setRealNameId(initBean.getRealNameId());

        return result;
    }

    /**
     * 判断用户是否登录
     *
     * @param activity activity
     * @param gameCallBack gameCallBack
     * @return boolean
     */
    private boolean checkUserLoginState(Activity activity, IGameCallBack<RealNameResult> gameCallBack) {
        // A closed login-auth switch fails with the "unopened" text and no toast. A userId of 0
        // counts as logged out, so the user sees a toast and the callback also gets failure -1.
        if (!Constant.NEEDLOGINAUTH) {
            gameCallBack.onFailure(-1, activity.getString(GetResUtils.getStringId(activity, "login_real_name_unopened")));
            return false;
        } else if (0 == GameConfig.userId) {
            ToastUtils.show(activity, activity.getString(GetResUtils.getStringId(activity, "login_user_logout_state")));
            gameCallBack.onFailure(-1, activity.getString(GetResUtils.getStringId(activity, "login_user_logout_state")));
            return false;
        }
        return true;
    }

    @Override
    public void fetchIsAddiction(Activity activity, IGameCallBack<Boolean> getRealNameCallBack) {
        // Answers synchronously from Constant.GAMETIMELIMIT without a request; the activity is not
        // used.
        getRealNameCallBack.onSuccess(Constant.GAMETIMELIMIT);
    }

    @Override
    public void realNameInfoChange(Activity activity, final IGameCallBack<RealNameResult> callback) {
        if (activity == null) {
            callback.onFailure(-1, "activity is null");
        } else {
            // A null InitBean means nothing changed and is reported as failure. Unlike the query
            // listener, this one is not cleared after a success here.
            AntiAddictionManager.getInstance().setRealNameInfoChangeCallBack(new AntiAddictionManager.RealNameInfoChangeCallBack() {

                @Override
                public void result(InitBean initBean) {
                    if (initBean == null) {
                        callback.onFailure(-1, "real name no change");
                    } else {
                        RealNameResult result = setRealNameResult(initBean);
                        callback.onSuccess(result);
                    }
                }
            });
        }
    }

    @Override
    public void submitExtraData(Activity activity, String type, HashMap<String, Object> data) {
        // Reports the event through CommonUtils.doPoint with the type and data unchanged.
        CommonUtils.doPoint(activity, type, data);
    }

    @Override
    public void gotoCustomerService(Activity activity) {
        if (activity != null) {
            AccountCenterManager.getInstance().openServicePage(activity);
        }
    }

    @Override
    public void doExitGame(Activity activity, IGameCallBack<String> gameCallBack) {
        // The callback must be non-null. Anti-addiction state is cleared before GameConfig; if
        // either step throws, failure -1 is sent instead of success.
        if (activity == null) {
            gameCallBack.onFailure(-1, "退出游戏失败");
        } else {
            try {
                AntiAddictionManager.getInstance().clear(activity);
                GameConfig.clearConfig();
                gameCallBack.onSuccess("退出成功");
            } catch (Exception e) {
                gameCallBack.onFailure(-1, "退出游戏异常");
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getChannelSortId(Context context) {
        // A null context yields an empty id rather than an exception.
        return context == null ? "" :
                AssetsUtils.getChannelSortId(context);
    }

    @Override
    public void showPrivacyDialog(final Activity activity, final IGameCallBack<String> gameCallBack) {
        // If either argument is null, the call is only logged and no callback ever fires.
        if (activity == null || gameCallBack == null) {
            LogUtils.e("activity为null，isAgreeCallBack为null");
        } else {
            //判断网络，如果无网络，跳到抖动验证码
            // 如果未同意过隐私政策，请求接口，如果接口请求失败，跳到抖动验证码
            if (!AndroidSystemUtils.isNetworkConnected(activity)) {
                // Without a network, a toast is shown and the captcha tips view takes over; its
                // result of 1 retries the dialog flow.
                ToastUtils.show(activity,
                        activity.getString(GetResUtils.getStringId(activity, "network_check_retry")));
                showErrorTips(activity, gameCallBack);
            } else {
                showPrivacyDialogMethod(activity, gameCallBack);
            }
        }
    }

    private void showErrorTips(final Activity activity, final IGameCallBack<String> gameCallBack) {
        // The retry listener is registered before the view is shown, so the view's result can
        // reach it. Any result other than 1 leaves gameCallBack uncalled.
        CaptchaLimitingManager.getInstance().setInitOrLoginCloseCallBack(1, new CaptchaLimitingManager.CallHttpRequest() {
            @Override
            public void result(int result) {
                if (1 == result) {
                    showPrivacyDialogMethod(activity, gameCallBack);
                }
            }
        });
        // Shows the tips view with the client system error code and ConstantUtils.STATE_CODE_2.
        CaptchaLimitingManager.getInstance().showLimitingTipsView(activity,
                String.valueOf(ErrorCode.CLIENT_SYSTEM_ERROR), ConstantUtils.STATE_CODE_2, true);
    }

    @Override
    public void pcScanQrCode(Activity activity) {
        if (activity == null) {
            LogUtils.e("pcScanQrCode activity is null");
            return;
        }
        //6.0以上需要动态获取相机权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission checks apply only from Android M; earlier versions skip straight
            // to the camera support check.
            boolean checkPermission = DevUtil.checkPermission(activity, Manifest.permission.CAMERA);
            if (checkPermission) {
                // If the camera is not supported, the user gets a toast asking to enable camera
                // permission instead of the scanner.
                if (CameraSupport.isSupported()) {
                    Intent intent = new Intent(activity, CaptureActivity.class);
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, "请打开此应用的摄像头权限！", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Request code 100 is the value onRequestPermissionsResult matches to resume the
                // scan once the user answers.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, 100);
            }
        } else {
            if (CameraSupport.isSupported()) {
                Intent intent = new Intent(activity, CaptureActivity.class);
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "请打开此应用的摄像头权限！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, which is CAMERA because it was listed first in
        // the request. The READ_PHONE_STATE outcome does not affect whether the scanner opens.
        if (100 == requestCode) {
            //判断回调的数组不为空，并且第一个是已授权状态
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtils.i("EDF", "已授权摄像头权限");
                if (CameraSupport.isSupported()) {
                    Intent intent = new Intent(activity, CaptureActivity.class);
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, "请打开此应用的摄像头权限！", Toast.LENGTH_SHORT).show();
                }
            } else {
                LogUtils.i("EDF", "用户没有进行摄像头权限授权");
                Toast.makeText(activity, "拒绝授权将影响该功能使用，请打开此应用的摄像头权限！",
                        Toast.LENGTH_SHORT).show();
            }
        }
        try {
            // Every permission result is passed to the analytics library, whatever its request
            // code.
            Point.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showGameService(Activity activity) {
        if (activity != null) {
            // A null activity opens nothing.
            CaptchaLimitingManager.getInstance().toWebServer(activity);
        }
    }

    @Override
    public void showWebViewWithUrl(Activity activity, String url, IGameCallBack<String> mGameCallBack) {
        // Both the activity and the callback are required; the url is not checked and goes into
        // the "loadUrl" extra with "isGameOpen" set to true.
        if (activity != null && mGameCallBack != null) {
            this.mGameCallBack = mGameCallBack;
            Intent intent = new Intent(activity, WebManagerCenterActivity.class);
            intent.putExtra("loadUrl", url);
            intent.putExtra("isGameOpen", true);
            activity.startActivity(intent);
        } else {
            LogUtils.e("showWebViewWithUrl activity is null or callback is null");
        }
    }


    /**
     * Reports to the callback stored by showWebViewWithUrl. The field is not cleared, so a repeat
     * call reports to the same callback again.
     */
    public void closeWebViewSuccess() {
        if (mGameCallBack != null) {
            mGameCallBack.onSuccess("WebView close success");
        } else {
            LogUtils.e("webview callback is null");
        }
    }

    /**
     * 解析json字符串提取vip等级
     *
     * @param ext ext
     * @return vip level
     */
    private static int getVipLevelFromExt(String ext) {
        // Returns 0 when ext is not valid JSON or has no "vipLevel" key, since optInt defaults to
        // 0.
        int vipLevel = 0;
        try {
            JSONObject json = new JSONObject(ext);
            vipLevel = json.optInt("vipLevel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vipLevel;
    }

    private void showPrivacyDialogMethod(final Activity activity, final IGameCallBack<String> gameCallBack) {
        //判断是否同意过，如果已经同意隐私政策则不再请求接口
        boolean isAgreePrivacy = SharedPreferencesUtils.getBooleanValueFormXML(activity,
                "EDF_AGREEMENT_FILE", "EDF_AGREEMENT_STATE");
        //如果用户未同意协议，需要请求接口获取协议地址
        if (!isAgreePrivacy) {
            // The agreement text is fetched only when the stored flag is false; the raw callback
            // result is cast to GetPrivacyTextBean.
            LoginRequests.fetchPrivacyText(activity, new IGameCallBack() {
                @Override
                public void onSuccess(Object result) {
                    handlePrivacyText((GetPrivacyTextBean) result);
                }

                public void handlePrivacyText(GetPrivacyTextBean bean) {
                    // The agreement URLs and logo flag are stored in GameConfig before any dialog
                    // is built, so dialogs opened later can read them.
                    GameConfig.privacyAgreementUrl = bean.getPrivacyAgreementUrl();
                    GameConfig.userAgreementUrl = bean.getUserAgreementUrl();
                    GameConfig.childRuleUrl = bean.getChildRuleUrl();
                    GameConfig.showLogo = bean.isShowLogo();
                    RealNameTextBean realNameTextBean = new RealNameTextBean();
                    realNameTextBean.setAgreement(bean.getAgreement());
                    ParseTextUtils.parseRealNameText(activity, "0", realNameTextBean);
                    // If the server does not force the alert, analytics starts and success is
                    // reported without showing any dialog.
                    if (!bean.isForceAgreementAlert()) {
                        initPoint(activity);
                        GameConfig.privacyAgreed = false;
                        gameCallBack.onSuccess("已同意隐私协议");
                    } else {
                        // On refusal only DisagreeDialog is shown, and gameCallBack is not called
                        // on that path.
                        AgreementDialog agreementDialog = new AgreementDialog(activity, -1L, new AgreementDialog.AgreementCallback() {
                            @Override
                            public void onAgreementResult(boolean agreed) {
                                if (agreed) {
                                    GameConfig.privacyAgreed = true;
                                    initPoint(activity);
                                    gameCallBack.onSuccess("已同意隐私协议");
                                } else {
                                    DisagreeDialog disagreeDialog = new DisagreeDialog(activity);
                                    disagreeDialog.show();
                                }
                            }
                        });
                        agreementDialog.show();
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    // A failed fetch routes to the captcha tips view, whose result of 1 retries
                    // this method.
                    GameConfig.privacyAgreed = false;
                    showErrorTips(activity, gameCallBack);
                }
            });
        } else {
            // With agreement already stored, analytics starts and the agreed status is recorded in
            // the library. An exception there is printed and success is still reported.
            GameConfig.privacyAgreed = false;
            try {
                initPoint(activity);
                Point.setPrivacyStatusAgree(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            gameCallBack.onSuccess("已同意隐私协议");
        }
    }

    private void initPoint(Activity activity) {
        Log.i("EDF", "初始化 initPoint");
        // Starts analytics on the base context with fixed arguments. The proxy supplies device
        // identifiers on demand, and each of them returns an empty string for a null context,
        // except getLocalUUID.
        Point.init(activity.getBaseContext(), "1.5.5", "2022-12-14_11-36", "GP", new PointDataProxy() {
            @Override
            public String getCurrentImei(Context context) {
                return context == null ? "" :
                        AndroidSystemUtils.getCurrentImei(context);
            }

            @Override
            public String getFirstUUID(Context context) {
                return context == null ? "" :
                        SharedPreferencesUtils.getStringValueFormXML(context, "edfdeviceids", "deviceId");
            }

            @Override
            public String getLocalUUID(Context context) {
                // A new random value is made on every call and never stored, so repeated calls
                // differ.
                return UUID.randomUUID().toString();
            }

            @Override
            public String getIMSI(Context context) {
                return context == null ? "" :
                        AndroidSystemUtils.getCurrentImsi(context);
            }

            @Override
            public String getWebViewUA(Context context) {
                return context == null ? "" : GUtils.getWebViewUA(context);
            }

            @Override
            public String getNetworkTypeName(Context context) {
                return context == null ? "" : GUtils.getNetworkTypeName(context);
            }

            @Override
            public String getPhoneMod(Context context) {
                return context == null ? "" : GUtils.getPhoneMod(context);
            }

            @Override
            public String getOaid(Context context) {
                return context == null ? "" :
                        SharedPreferencesUtils.getStringValueFormXML(context, "edfadeviceids", "MSA_OAID");
            }

            @Override
            public String getAndroidId(Context context) {
                return context == null ? "" : AndroidSystemUtils.getAndroidId(context);
            }
        });
    }
}
