/*
 * Drives the one-key phone number login through PhoneNumberAuthHelper as a process-wide singleton.
 * Construction creates the helper with a token listener and registers a custom title bar, an
 * "other login" strip and the dialog style. AliLoginView calls showAKeyLogin when attached, which
 * requests a login token. A successful token goes through goLogin to
 * LoginRequests.loginWithOneKey, while failures go to initFailed, which quits the auth page and
 * falls back to login type 1. The isInitSuccess flag, shared by the listener, showAKeyLogin and
 * resetInitSuccess, limits the fallback to once per attempt. aliLoginView is whichever view last
 * called showAKeyLogin, and every navigation method here goes through it.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.log.DebugHelper;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.GameConfig;
import com.torrevan.logic.login.auth.LoginResultDispatcher;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.logic.manager.impl.SdkInitManager;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.logic.util.LoginUiUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.mobile.auth.gatewayauth.ActivityResultListener;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

/**
 * 登录方式
 */
public class AKeyLoginView {

    /**
     * Set in showAKeyLogin. The title-bar, back, exit and "other" handlers all navigate through
     * it.
     */
    private AliLoginView aliLoginView;

    private PhoneNumberAuthHelper mAlicomAuthHelper;
    private TokenResultListener mTokenResultListener;
    /**
     * Application context, overwritten on every getInstance call. The singleton itself is built
     * only once, with the value present at first access.
     */
    private static Context mContext;
    /**
     * Set true when a token callback carries code "600001", and reset to false whenever the auth
     * page is quit.
     */
    public boolean isAkeyLoginShow = false;
    private String mTokenStr;

    /**
     * 最开始展示一键登录时，如果init异常，则对界面进行手动跳转到其他登录方式
     */
    private boolean isInitSuccess;

    /**
     * SingletonHolder is loaded on the first call, so the constructor runs then with that caller's
     * application context; later contexts only replace mContext.
     */
    public static AKeyLoginView getInstance(Context context) {
        AKeyLoginView.mContext = context.getApplicationContext();
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final AKeyLoginView INSTANCE = new AKeyLoginView(mContext);
    }

    private AKeyLoginView(Context context) {
        isInitSuccess = true;
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                Log.e("AKeyLoginView", "onTokenSuccess");
                LogUtils.d("onTokenSuccess");
                TokenRet tokenRet = null;
                try {
                    tokenRet = TokenRet.fromJson(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Token请求成功
                if (tokenRet != null &&
                        "600000".equals(tokenRet.getCode())) {

                    // Only code "600000" leads to the server login. The event is recorded before
                    // goLogin.
                    CommonUtils.doPointClickData(mContext, "1_001_click", null, String.valueOf(GameConfig.sdkVersionCode));
                    goLogin(tokenRet);
                }
                if (tokenRet != null &&
                        "600001".equals(tokenRet.getCode())) {
                    isAkeyLoginShow = true;
                }
                // Any success callback re-arms the failure fallback.
                isInitSuccess = true;
            }

            @Override
            public void onTokenFailed(String s) {
                // The helper's loading state is hidden before deciding whether to fall back.
                mAlicomAuthHelper.hideLoginLoading();
                LogUtils.d("onTokenFailed" + "：" + s);
                // Only the first failure after a reset triggers the fallback. Later failures just
                // log until resetInitSuccess or a success callback sets the flag again.
                if (isInitSuccess) {
                    // 初始化失败就跳转界面到其他方式
                    initFailed();
                    isInitSuccess = false;
                }
            }
        };
        try {
            initAliLogin(context);
        } catch (Exception e) {
            // A throw during setup falls back at once. aliLoginView is still null here, which
            // initFailed allows for.
            initFailed();
        }
        CommonUtils.doPointClickData(context, "1_000_view", null, String.valueOf(GameConfig.sdkVersionCode));
    }

    private void goLogin(TokenRet tokenRet) {
        // The token is kept in mTokenStr and passed to LoginRequests together with the helper.
        mTokenStr = tokenRet.getToken();
        //执行后台登录校验流程
        if (!AndroidSystemUtils.isNetworkConnected(mContext)) {
            // Without a network the helper's loading state is cleared and a toast is shown; no
            // login request is sent.
            mAlicomAuthHelper.hideLoginLoading();
            ToastUtils.show(mContext, mContext.getString(GetResUtils.getStringId(mContext, "network_disconnect_tips")));
        } else {
            LoginRequests.loginWithOneKey(mContext, mTokenStr, mAlicomAuthHelper);
        }
    }

    private void initAliLogin(Context context) {
        // The token listener must be created before this runs, since the helper is built with it;
        // the constructor keeps that order.
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(context, mTokenResultListener);
        // 调试日志
        mAlicomAuthHelper.getReporter().setLoggerEnable(DebugHelper.getInstance().isDebugOn());
        mAlicomAuthHelper.setAuthSDKInfo(GameConfig.oneKeySecret);
        mAlicomAuthHelper.checkEnvAvailable(2);
        configLoginTokenPortDialog(context);
    }


    public void showAKeyLogin(Context context, AliLoginView aliLoginView) {
        this.aliLoginView = aliLoginView;
        if (!isInitSuccess) {
            initFailed();
            return;
        }
        mAlicomAuthHelper.getLoginToken(context, 5000);
        // Activity results from the auth page go to the same LoginResultDispatcher that
        // LoginContainerActivity uses for its non-1 request codes.
        mAlicomAuthHelper.setActivityResultListener(new ActivityResultListener() {
            @Override
            public void onActivityResult(int i, int i1, Intent intent) {
                Log.e("EDF-AKeyLoginView", " code : " + i + ", i1 : " + i1);
                LoginResultDispatcher.getInstance().dispatchActivityResult(i, i1, intent);
            }
        });
    }

    public void resetInitSuccess() {
        // Called from AliLoginView's constructor, so each new one-key page gets a fresh failure
        // fallback.
        if (!isInitSuccess) {
            isInitSuccess = true;
        }
    }

    private void configLoginTokenPortDialog(final Context context) {
        if (mAlicomAuthHelper == null) {
            return;
        }
        if (context == null) {
            return;
        }
        // 重置
        mAlicomAuthHelper.removeAuthRegisterXmlConfig();
        mAlicomAuthHelper.removeAuthRegisterViewConfig();
        mAlicomAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(GetResUtils.getLayoutId(context, "edf_login_title"), new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        setTitleBarView(context, view);
                    }
                })
                .build());
        mAlicomAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(GetResUtils.getLayoutId(context, "edf_custom_port_select_other_login"), new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        setOtherLoginView(context, view);
                    }
                })
                .build());
        setDialogStyle(context);
    }


    private void setTitleBarView(final Context context, View view) {
        ImageView back = view.findViewById(GetResUtils.getId(context, "edf_login_title_back"));
        // Back is shown only when the navigator has a previous view; this reads aliLoginView as
        // set by showAKeyLogin.
        if (aliLoginView.canGoBack()) {
            back.setVisibility(View.VISIBLE);
        }else{
            back.setVisibility(View.GONE);
        }

        back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are tracked as login type 9, the same type LoginContainerActivity
                    // treats as one-key login.
                    LoginUiUtils.trackClick(mContext, 9, "BACK");
                    backToOthers();
                }
            });

        ImageView logoView = view.findViewById(GetResUtils.getId(context, "edf_login_title_logo"));
        // The logo uses INVISIBLE here, keeping its space, whereas the container's applyConfig
        // uses GONE.
        if (GameConfig.showLogo) {
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.INVISIBLE);
        }
        View closeBtn = view.findViewById(GetResUtils.getId(context, "edf_login_title_close"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUiUtils.trackClick(mContext, 9, "CLOSE");
                exitAKeyLogin();
            }
        });

    }

    private void setOtherLoginView(final Context context, View view) {
        TextView tv = view.findViewById(GetResUtils.getId(context, "select_other_tv"));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to login type 1 first, then records the event.
                launchOther();
                CommonUtils.doPointClickData(mContext, "1_002_click", null, String.valueOf(GameConfig.sdkVersionCode));
            }
        });
        // 添加尾部登录方式图标
        LinearLayout tailLayout = view.findViewById(GetResUtils.getId(context, "select_other_tail_type"));
        // Uses the same SdkInitManager.loginMethods list as the container's tail row.
        LoginTypeBar.getInstance().addLeftItems(tailLayout, SdkInitManager.loginMethods);
    }

    private void setDialogStyle(Context context) {
        // The privacy checkbox default comes from GameConfig.clickAgreement, and the orientation
        // is BEHIND, matching the container page's defaults.
        mAlicomAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                //隐私条款1
                .setAppPrivacyOne("《隐私政策》", GameConfig.privacyAgreementUrl)
                //隐私条款文字颜色
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#F29948"))
                //隐私条款默认勾选状态
                .setPrivacyState(GameConfig.clickAgreement)
                .setPrivacyOffsetY(180)
                .setCheckboxHidden(false)
                .setUncheckedImgPath("login_unchecked")
                .setCheckedImgPath("login_check")
                .setCheckBoxWidth(15)
                .setCheckBoxHeight(15)
                .setNavHidden(true)
                .setNavColor(Color.TRANSPARENT)
                .setWebNavColor(Color.BLUE)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setLogBtnWidth(300)
                .setLogBtnMarginLeftAndRight(15)
                .setLogBtnBackgroundPath("edf_layout_background_yellow")
                .setNavReturnHidden(true)
                .setLogoOffsetY(10)
                .setLogoWidth(AndroidSystemUtils.px2dp(context, 360))
                .setLogoHeight(AndroidSystemUtils.px2dp(context, 60))
                .setLogBtnOffsetY(55)
                .setSloganHidden(true)
                .setSwitchAccHidden(true)
                .setNumFieldOffsetY(25)
                .setSwitchOffsetY(115)
                .setSwitchAccTextSize(11)
                .setPageBackgroundPath("edf_account_background_white")
                .setNumberSize(18)
                .setLogBtnHeight(40)
                .setLogBtnTextSize(16)
                .setDialogWidth(330)
                .setDialogHeight(270)
                .setDialogBottom(false)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND)
                .create());
    }

    /**
     * Every exit path goes through here, and each call records a "1_000_exit" event.
     */
    public void quiteAkeyLoginPage() {
        isAkeyLoginShow = false;
        if (mAlicomAuthHelper != null) {
            mAlicomAuthHelper.quitLoginPage();
        }
        CommonUtils.doPointClickData(mContext, "1_000_exit", null, String.valueOf(GameConfig.sdkVersionCode));
    }


    /**
     * 一键登陆返回主动退出,绑定手机号不需要调用
     */
    public void exitAKeyLogin() {
        quiteAkeyLoginPage();
        // Exits through the navigator after the auth page has been quit.
        aliLoginView.exitLogin();

        // Failure -1 goes to the login callback only when one is set and a context exists.
        if (LoginManager.getInstance().getLoginCallBack() != null && mContext != null) {
            LoginManager.getInstance().getLoginCallBack().onFailure(
                    -1,
                    GetResUtils.getString(mContext, "login_failure"));
        }
        CommonUtils.doPointClickData(mContext, "1_000_exit", null, String.valueOf(GameConfig.sdkVersionCode));
    }

    /**
     * 返回到其他登录方式，或者出现异常返回到其他登录方式
     */
    public void backToOthers() {
        quiteAkeyLoginPage();
        // After quitting, navigation returns to the type below this page in the navigator history.
        aliLoginView.restorePreviousLogin();
    }


    /**
     * 如果初始化失败就跳转到其他方式，或者点击切换到其他登陆方式
     */
    public void initFailed() {
        quiteAkeyLoginPage();
        // 构造时初始化失败还没有页面可切换
        if (aliLoginView != null) {
            aliLoginView.showDefaultLogin();
        }
    }

    /**
     * Switches to type 1 with no bind JSON, the same result as showDefaultLogin.
     */
    public void launchOther() {
        quiteAkeyLoginPage();
        aliLoginView.switchLoginType(1,null);
    }
}
