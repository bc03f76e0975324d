/*
 * A singleton that drives the SDK's login UI and holds the callbacks and listeners that the login
 * flow reads back. login records the activity and screen orientation and wraps the caller's
 * callback in a LoginCallBackHandler. It then picks a LoginContainerActivity mode based on init
 * status, network, the stored autoLogin flag and any saved account. Logout clears login state and
 * reports to the callback set by setLogoutCallBack. The action and state listeners are single
 * slots, where setting one replaces the previous one; LoginCallBackHandler uses them to resume
 * after the bind-phone and verify pages.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.torrevan.baselib.data.AccountBean;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.ErrorCode;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.GameConfig;
import com.torrevan.logic.login.bean.response.BindPhoneResult;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.ui.dialog.AccountDialog;
import com.torrevan.logic.login.ui.activity.LoginContainerActivity;
import com.torrevan.logic.login.ui.view.LoginNavigator;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;

import org.json.JSONObject;

import java.util.HashMap;

public class LoginManager {
    /**
     * Holds the wrapping handler rather than the caller's own callback, and getLoginCallBack
     * exposes it.
     */
    private IGameCallBack<LoginResult> loginCallBack;
    private IGameCallBack<String> logoutCallBack;
    /**
     * The last activity passed to login. openLoginPage and getActivity use it, so it is null until
     * login has run.
     */
    private Activity activity;
    private IGameCallBack<BindPhoneResult> bindPhoneCallBack;
    /**
     * Filled by init under the keys MSA_OAID and MSA_AAID, and exposed through getOaidMap.
     */
    private final HashMap<String, String> oaidMap = new HashMap<>();

    private static volatile LoginManager instance;

    private LoginManager() {

    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    //对外调用的登录方法
    public void login(Activity ctx, IGameCallBack<LoginResult> loginCallBack) {
        this.activity = ctx;
        // The orientation is recorded first because antiAddictionCheck later passes
        // GameConfig.screenOrientation to AntiAddictionManager.
        saveOrientation(activity);
        // 已包装过的回调（绑定手机页“返回登录”传回的）只包装一次
        this.loginCallBack = new LoginCallBackHandler(activity, loginCallBack instanceof LoginCallBackHandler ? ((LoginCallBackHandler) loginCallBack).callBack : loginCallBack);
        // Before init succeeds, the limiting view is shown. The caller's own callback, not the
        // wrapper, gets -1 "SDK NOT INIT", and only when that view reports close code 2.
        if (!SdkInitManager.initSuccess) {
            // 对接口调用者回调登录失败
            CaptchaLimitingManager.getInstance().setInitOrLoginCloseCallBack(2, new CaptchaLimitingManager.CallHttpRequest() {
                @Override
                public void result(int code) {
                    if (2 == code) {
                        //关闭
                        if (loginCallBack != null) {
                            loginCallBack.onFailure(-1, "SDK NOT INIT");
                        }
                    }
                }
            });
            //增加现在不登录的ui
            CaptchaLimitingManager.getInstance().showLimitingTipsView(activity, String.valueOf(ErrorCode.CLIENT_SYSTEM_ERROR), ConstantUtils.STATE_CODE_2, true);
            ToastUtils.show(activity, activity.getString(GetResUtils.getStringId(activity, "sdk_init_fail_tips")));
        } else {
            // Without a network connection only a toast is shown, and no callback fires.
            if (!AndroidSystemUtils.isNetworkConnected(activity)) {
                ToastUtils.show(activity, activity.getString(GetResUtils.getStringId(activity, "network_check_retry")));
            } else {
                //退出现有登录窗口，为打开新的登录窗口做准备
                LoginNavigator.getInstance().exitLogin();
                try {
                    int autoLogin = SharedPreferencesUtils.
                            getIntValueFormXML(activity, "edfdeviceids", "autoLogin");
                    // Only a stored value of exactly 1, which finishLogin writes, enables auto
                    // login. A read error leaves GameConfig.autoLogin as it was.
                    if (1 == autoLogin) {
                        GameConfig.autoLogin = true;
                    } else {
                        GameConfig.autoLogin = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With autoLogin set, a saved account with a token shows AccountDialog, and a
                // missing account or token opens the main login type. Without autoLogin, a saved
                // account opens type 4 and no account opens the main type. AccountDialog state -1
                // also falls back to type 4.
                AccountBean accountBean = AccountHelper.initAccount(SdkInitManager.getAppContext());
                //プレイヤーがログアウトしてない場合はAutoLoginをtrueに設しています
                if (GameConfig.autoLogin) {
                    if (accountBean == null) {
                        openLoginPage(SdkInitManager.mainLoginType);
                    } else {
                        if (TextUtils.isEmpty(accountBean.mUserToken)) {
                            openLoginPage(SdkInitManager.mainLoginType);
                        } else {
                            AccountDialog loginDialog = new AccountDialog(activity, accountBean, new AccountDialog.AccountDialogCallBack() {
                                @Override
                                public void onAccountResult(int state, String msg) {
                                    if (-1 == state) {
                                        openLoginPage(4);
                                    }
                                }
                            });
                            loginDialog.show();
                        }
                    }
                } else {
                    if (accountBean == null) {
                        openLoginPage(SdkInitManager.mainLoginType);
                    } else {
                        openLoginPage(4);
                    }
                }
            }
        }
    }


    //对外调用的注销方法
    public void logout(Activity activity) {
        if (activity != null) {
            // An explicit logout reports state 1 to the logout callback.
            notifyLogout(activity, 1);
        }
    }

    /**
     * Clears anti-addiction and login state and writes autoLogin 0, so the next login skips the
     * saved-account dialog. Any exception, including one from building the JSON, is reported to
     * the logout callback as failure -1.
     */
    public void notifyLogout(Activity activity, int state) {
        try {
            if (activity != null) {
                AntiAddictionManager.getInstance().clear(activity);
                GameConfig.autoLogin = false;
                GameConfig.clearLoginState();
                SharedPreferencesUtils.saveIntValueToXML(activity, "edfdeviceids", "autoLogin", 0);
                if (logoutCallBack != null) {
                    JSONObject objectLogout = new JSONObject();
                    objectLogout.put("msg", GetResUtils.getString(activity, "login_logout_success"));
                    objectLogout.put("state", state);
                    // The success payload is a JSON string such as {"msg":"<localized
                    // text>","state":1}.
                    logoutCallBack.onSuccess(objectLogout.toString());
                }
            }
        } catch (Exception e) {
            if (logoutCallBack != null) {
                logoutCallBack.onFailure(-1, GetResUtils.getString(activity, "login_logout_fail"));
            }
        }
    }


    //对外调用的注销后监听
    public void setLogoutCallBack(Context ctx, IGameCallBack<String> callback) {
        // Only one logout callback is kept, and a later call replaces it.
        this.logoutCallBack = callback;
    }

    /**
     * 对外方法
     * 外部调用绑定手机号码界面
     */
    public void bindPhone(final Activity activity, IGameCallBack<BindPhoneResult> listener) {
        if (activity != null) {
            // The listener is stored before the checks, so it can be fetched through
            // getBindPhoneCallBack. Both failed checks report -1 with a fixed message and open
            // nothing.
            bindPhoneCallBack = listener;
            String userToken = GameConfig.userToken;
            if (!GameConfig.showBindMobile) {
                listener.onFailure(-1, "绑定手机号码功能未开启");
                return;
            }
            if (TextUtils.isEmpty(userToken)) {
                listener.onFailure(-1, "用户Token为空");
                return;
            }
            openBindPhone(activity, false);
        }
    }

    /**
     * 对外方法
     * 外部调用绑定手机号码界面
     */
    public void openBindPhone(final Context context, boolean isHideCloseButton) {
        // Opens the container in mode 1 with the JSON extra {"type":14}. LoginCallBackHandler
        // passes isHideCloseButton true when binding is forced before login completes, and
        // bindPhone passes false.
        try {
            JSONObject object = new JSONObject();
            object.put("type", 14);  //-->绑定手机号码登录界面
            Intent intent = new Intent(context, LoginContainerActivity.class);
            intent.putExtra("loginType", 1);
            intent.putExtra("bindPhone", object.toString());
            intent.putExtra("isHideCloseButton", isHideCloseButton);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OAID 初始化：读出保存在 edfadeviceids 的 MSA_OAID、MSA_AAID（未保存时为空）
     */
    public static void init(Application application) {
        // Each key is read from the "edfadeviceids" preference file, which is separate from the
        // "edfdeviceids" file that holds autoLogin. The values go into the singleton's map, and
        // the singleton is created if needed.
        for (String key : new String[]{"MSA_OAID", "MSA_AAID"}) {
            getInstance().oaidMap.put(key, SharedPreferencesUtils.getStringValueFormXML(application, "edfadeviceids", key));
        }
    }

    public HashMap<String, String> getOaidMap() {
        return oaidMap;
    }

    public IGameCallBack<LoginResult> getLoginCallBack() {
        return loginCallBack;
    }

    private void openLoginPage(int type) {
        // Needs an activity stored by login, and opens nothing without one. The type selects the
        // container's mode; this class uses 4 when a saved account exists but is not logged in
        // automatically.
        if (activity != null) {
            Intent intent = new Intent(activity, LoginContainerActivity.class);
            intent.putExtra("loginType", type);
            activity.startActivity(intent);
        }
    }


    public Activity getActivity() {
        return activity;
    }


    public IGameCallBack<BindPhoneResult> getBindPhoneCallBack() {
        return bindPhoneCallBack;
    }

    public interface ActionListener {
        void onActionComplete();

        void onClose();
    }

    /**
     * A single slot that LoginCallBackHandler sets before opening the bind page and clears after
     * either outcome. It is read through getActionListener.
     */
    private ActionListener actionListener;

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public void clearActionListener() {
        actionListener = null;
    }

    private void saveOrientation(Activity ctx) {
        // Maps the current orientation to 2 for landscape, 1 for portrait and 0 otherwise.
        int orientation = ctx.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GameConfig.screenOrientation = 2;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            GameConfig.screenOrientation = 1;
        } else {
            GameConfig.screenOrientation = 0;
        }
    }

    // 状态变化监听器接口
    public interface StateListener {
        void onStateChanged(int newState);
    }

    /**
     * A single slot that LoginCallBackHandler sets before openVerifyPage. Nothing here clears it,
     * so it stays until it is replaced.
     */
    private StateListener stateListener;

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public StateListener getStateListener() {
        return stateListener;
    }

    /**
     * 打开激活码验证界面
     */
    public void openVerifyPage(final Activity ctx) {
        // Activation-code verification uses container mode 15, and launch errors are only printed.
        try {
            Intent intent = new Intent(ctx, LoginContainerActivity.class);
            intent.putExtra("loginType", 15);
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
