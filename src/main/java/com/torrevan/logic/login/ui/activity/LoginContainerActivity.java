/*
 * Hosts every login page inside one full-screen activity. onCreate reads loginType, bindPhone and
 * isHideCloseButton from the intent, builds the shared title, privacy and tail-type chrome, and
 * registers itself with LoginNavigator, which then switches the page shown. Public visibility
 * setters and isPrivacyAgreed let other code adjust that chrome and read consent. Clicks on the
 * chrome go through onClick to the navigator and to LoginManager's callbacks.
 * WeChatLoginManager.attach makes this activity the receiver of WeChat responses in onResp, where
 * a successful auth code is exchanged through LoginRequests before the activity finishes.
 */
package com.torrevan.logic.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.DevUtil;
import com.torrevan.baselib.utils.ErrorCode;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.GameConfig;
import com.torrevan.logic.login.auth.LoginResultDispatcher;
import com.torrevan.logic.login.auth.WeChatLoginManager;
import com.torrevan.logic.login.ui.view.LoginNavigator;
import com.torrevan.logic.login.ui.view.LoginTypeBar;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.logic.manager.impl.SdkInitManager;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.logic.util.LoginUiUtils;
import com.torrevan.logic.view.DebugPanelActivity;
import com.torrevan.plugin.point.utils.GUtils;
import com.torrevan.plugin.utils.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

/**
 * 登录所有页面的容器，通过它来切换具体的布局进入不同的登录页面
 */
public class LoginContainerActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, IWXAPIEventHandler {

    /**
     * Token endpoint prefix handed to LoginRequests.fetchWechatToken together with the auth code
     * taken in handleWechatResp.
     */
    private static final String WECHAT_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=";
    /**
     * Raw bind-phone JSON from the "bindPhone" intent extra, or null. When non-empty it hides the
     * tail login icons in onCreate, is passed to every switchTo from this class, and is parsed for
     * its "type" field in handleBindPhoneBack.
     */
    private String bindPhone;

    /**
     * Order matters: window flags first, then the WeChat share check, then layout and navigation. A
     * WeChat share intent finishes the activity before any layout is set or the navigator gets this
     * activity.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Title and fullscreen flags are set before any content view, since window features cannot
        // be requested after setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // On every SDK level except O, the orientation follows the activity underneath.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
		if (isWechatShareIntent(getIntent())) {
			finish();
		}else{
            // This activity is passed as the event handler, so WeChat results arrive in onReq and
            // onResp below.
            WeChatLoginManager.getInstance().attach(this, getIntent(), this);
		    setContentView(GetResUtils.getLayoutId(this, "edf_login_container"));
		    containerLayout = this.findViewById(GetResUtils.getId(this, "edf_login_container"));
		    initViews();
		    LoginNavigator.getInstance().setActivity(this);

		    Logger.e("EDF", "ActivityName==" + this.getClass().getName());
		    // 如果是微信回调回来的,直接引用最后一次进去的页面
		    if (this.getClass().getName().contains("WXEntryActivity") && savedInstanceState != null) {
		        LoginNavigator.getInstance().refreshCurrent();
		    } else {
		        // Defaults to login type 1 when the extra is absent.
		        int loginType = getIntent().getIntExtra("loginType", 1);

		        bindPhone = getIntent().getStringExtra("bindPhone");
		        Log.e("EDF", "jsonBinPhone== " + bindPhone + ",loginType== " + loginType);
		        // 需要绑定的信息，用一个key = bindPhone 传递过来

		        hideCloseButton = this.getIntent().getBooleanExtra("isHideCloseButton", false);
		        // 如果需要绑定手机号,就不要加载下面的一排登录方式的图标
		        if (!TextUtils.isEmpty(bindPhone)) {
		            setTailTypeVisibility(View.GONE);
		        }
		        if (hideCloseButton) {
		            closeButton.setVisibility(View.INVISIBLE);
		        }
		        // 页面重建时沿用当前显示的登录类型
		        if (savedInstanceState != null) {
		            loginType = LoginNavigator.getInstance().getCurrentType();
		        }
		        // 如果是一键登录，进行特殊处理
		        if (9 == loginType) {
		            setBaseVisibility(View.INVISIBLE);
		        }
		        // bindPhone may be null here, which is also how the other switchTo callers in
		        // these files call it.
		        LoginNavigator.getInstance().switchTo(loginType, bindPhone);
            }

		    GUtils.setWebViewUA(LoginContainerActivity.this);
        }
    }

    // 整个容器布局
    LinearLayout containerLayout;
    // 中心登陆布局
    LinearLayout baseLayout;
    // 标题栏
    RelativeLayout titleLayout;
    // 最下面用户协议，隐私政策布局
    LinearLayout privacyLayout;
    // 尾部的用户登录方式
    LinearLayout tailTypeLayout;
    // 返回按钮
    ImageView backButton;
    // 关闭按钮
    ImageView closeButton;
    // logo
    ImageView logoImage;
    // 隐私协议checkbox
    CheckBox privacyCheckBox;
    // 用户协议
    TextView userPrivacyText;
    // 隐私政策
    TextView privacyPolicyText;
    // sdk 版本号
    TextView sdkVersionText;
    // 隐私协议整行的点击区域
    LinearLayout privacyClickLayout;
    // 隐私协议是否同意
    boolean privacyChecked;
    // 是否隐藏掉关闭按钮
    boolean hideCloseButton;
    // 连续点击版本号的最长时间间隔
    private long clickIntervalMs = 500;
    // 点击次数 达到5次时，进行工具测试版本显示
    private int clickCount = 0;
    // 上一次点击的时间
    private long lastClickTime = 0;

    /**
     * Stays null when a WeChat share intent finished the activity in onCreate before
     * setContentView ran.
     */
    public LinearLayout getContainerLayout() {
        return containerLayout;
    }

    /**
     * 初始化视图和事件等
     */
    private void initViews() {
        // Every lookup here relies on setContentView having inflated the container layout first,
        // which onCreate does just before calling this.
        baseLayout = this.findViewById(GetResUtils.getId(this, "edf_login_base_ll"));
        titleLayout = this.findViewById(GetResUtils.getId(this, "edf_login_title"));
        backButton = this.findViewById(GetResUtils.getId(this, "edf_login_title_back"));
        closeButton = this.findViewById(GetResUtils.getId(this, "edf_login_title_close"));
        logoImage = this.findViewById(GetResUtils.getId(this, "edf_login_title_logo"));
        tailTypeLayout = this.findViewById(GetResUtils.getId(this, "edf_login_tail_type"));
        privacyLayout = this.findViewById(GetResUtils.getId(this, "edf_login_tail_privacy"));
        privacyCheckBox = this.findViewById(GetResUtils.getId(this, "edf_login_tail_privacy_check"));
        userPrivacyText = this.findViewById(GetResUtils.getId(this, "edf_login_tail_privacy_user"));
        privacyPolicyText = this.findViewById(GetResUtils.getId(this, "edf_login_tail_privacy_privacy"));

        privacyCheckBox.setOnCheckedChangeListener(this);
        userPrivacyText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Whole-row click target that toggles the checkbox in onClick, separate from the
        // checkbox's own listener.
        privacyClickLayout = this.findViewById(GetResUtils.getId(this, "edf_login_tail_privacy_ll"));
        privacyClickLayout.setOnClickListener(this);

        // 如果SDK初始化失败，就报错吐司一个
        if (!SdkInitManager.initSuccess) {
            // On a failed SDK init, the tail icons, applyConfig and the version label are all
            // skipped. sdkVersionText then stays null, so its branch in onClick never matches.
            ToastUtils.show(this, GetResUtils.getString(this, "sdk_init_fail_tips"));
        } else {
            // 加载尾部登录方式
            LoginTypeBar.getInstance().addLeftItems(tailTypeLayout, SdkInitManager.loginMethods);
            // Runs after the checkbox listener is attached, so applyConfig's setChecked fires
            // onCheckedChanged whenever the state changes, keeping privacyChecked in step and
            // recording a CHECKBOXPRIVACY click.
            applyConfig();
            sdkVersionText = this.findViewById(GetResUtils.getId(this, "edf_login_sdk_version"));
            sdkVersionText.setOnClickListener(this);
        }
    }

    /**
     * 修改隐私，logo等开关的可视性
     */
    public void applyConfig() {
        // With showAgreement off, setPrivacyVisibility hides the row whatever visibility is
        // passed.
        if (GameConfig.showAgreement) {
            setPrivacyVisibility(View.VISIBLE);
        } else {
            setPrivacyVisibility(View.GONE);
        }
        if (GameConfig.showLogo) {
            logoImage.setVisibility(View.VISIBLE);
        } else {
            logoImage.setVisibility(View.GONE);
        }
        // 设置默认的隐私协议是否选中状态
        privacyCheckBox.setChecked(GameConfig.clickAgreement);
    }


    /**
     * 标题栏可视性设置
     */
    public void setTitleVisibility(int visibility) {
        titleLayout.setVisibility(visibility);
    }

    /**
     * 底部登陆方式的具体类型可视性设置
     */
    public void setTailTypeVisibility(int visibility) {
        tailTypeLayout.setVisibility(visibility);
    }


    /**
     * 底部隐私政策的可视性设置
     */
    public void setPrivacyVisibility(int visibility) {
        // 如果开了隐私开关，再设置布局可视性，否则强制隐藏
        if (GameConfig.showAgreement) {
            // The caller's visibility is honoured only while the agreement switch is on.
            privacyLayout.setVisibility(visibility);
        } else {
            privacyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 中心登陆布局的可视性设置
     */
    public void setBaseVisibility(int visibility) {
        // onCreate hides this for type 9, the type AKeyLoginView reports in its click tracking,
        // since that page draws its own auth UI.
        baseLayout.setVisibility(visibility);
    }

    /**
     * 返回按钮可视性设置
     */
    public void setBackVisibility(int visibility) {
        backButton.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // Only one of the chained branches can match a view; the privacyClickLayout check below is
        // a separate if.
        if (v == backButton) {
            LoginUiUtils.trackClick(LoginContainerActivity.this, LoginNavigator.getInstance().getCurrentType(), "BACK");
            LoginNavigator.getInstance().goBack();
            // Runs after goBack, so in the bind-phone case the explicit switch to type 1 is the
            // last navigation made.
            handleBindPhoneBack();
        } else if (v == closeButton) {
            // Close always leaves exitOnClose false before the login is exited.
            if (GameConfig.exitOnClose) {
                GameConfig.exitOnClose = false;
            }
            LoginUiUtils.trackClick(LoginContainerActivity.this, LoginNavigator.getInstance().getCurrentType(), "CLOSE");
            // An action listener takes precedence. The login callback gets failure -1 only when no
            // action listener is set.
            if(LoginManager.getInstance().getActionListener()!=null){
                LoginManager.getInstance().getActionListener().onClose();
            }else if (LoginManager.getInstance().getLoginCallBack() != null) {
                LoginManager.getInstance().getLoginCallBack().onFailure(-1, GetResUtils.getString(LoginContainerActivity.this, "login_failure"));
            }
            // Checked independently of the branches above, so a bind-phone callback also gets -2
            // when one is registered.
            if (LoginManager.getInstance().getBindPhoneCallBack() != null) {
                LoginManager.getInstance().getBindPhoneCallBack().onFailure(-2,getString(GetResUtils.getStringId(LoginContainerActivity.this,"edf_exit_cancel")));
            }
            // Exiting comes last, after every callback has been notified.
            LoginNavigator.getInstance().exitLogin();
        } else if (v == userPrivacyText) {
            LoginUiUtils.trackClick(LoginContainerActivity.this, LoginNavigator.getInstance().getCurrentType(), "USERPRIVACY");
            LoginNavigator.getInstance().openWebPage(GameConfig.userAgreementUrl);
        } else if (v == privacyPolicyText) {
            LoginUiUtils.trackClick(LoginContainerActivity.this, LoginNavigator.getInstance().getCurrentType(), "PRIVACYPOLICY");
            LoginNavigator.getInstance().openWebPage(GameConfig.privacyAgreementUrl);
        } else if (v == sdkVersionText) {
            onVersionClick();

        }
        // Toggles the checkbox from the whole row. setChecked also fires onCheckedChanged, which
        // stores the same value and records a tracking click.
        if (v == privacyClickLayout) {
            if (privacyChecked) {
                privacyCheckBox.setChecked(false);
                privacyChecked = false;
            } else {
                privacyCheckBox.setChecked(true);
                privacyChecked = true;
            }
        }
    }

    /**
     * 绑定手机号(type 14)时点击返回，切换到登录类型 1 并隐藏返回按钮
     */
    private void handleBindPhoneBack() {
        // Nothing happens when bindPhone is empty, is not valid JSON (the exception is only
        // printed) or has no type field, since optInt then yields 0.
        if (!TextUtils.isEmpty(bindPhone)) {
            try {
                JSONObject json = new JSONObject(bindPhone);
                int type = json.optInt("type");
                if (14 == type) {
                    LoginNavigator.getInstance().switchTo(1,bindPhone);
                    setBackVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * SDK 版本号 的 连点处理
     */
    private void onVersionClick() {
        // Example: with clicks 400 ms apart, the first click after a pause resets the count to 0,
        // so the sixth quick click makes it 5 and shows the version text. The eleventh makes it
        // 10.
        long currentTime = System.currentTimeMillis();
        // 版本号的连续点击
        if (currentTime - lastClickTime <= clickIntervalMs) {
            clickCount++;
        } else {
            clickCount = 0;
        }

        lastClickTime = currentTime;
        // Reaching 10 opens the debug panel only when ConstantUtils.isDebugPanel is set. Otherwise
        // the count keeps growing past 10 until a slow click resets it.
        if (clickCount == 5) {
            sdkVersionText.setText("v1.5.5");
        } else if (clickCount >= 10 && ConstantUtils.isDebugPanel) {
            // The counter and label are cleared before launching, so returning to this page starts
            // the sequence over.
            clickCount = 0;
            sdkVersionText.setText("");
            Intent intent = new Intent(LoginContainerActivity.this, DebugPanelActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        privacyChecked = isChecked;
        // 记录监测协议数据
        LoginUiUtils.trackClick(LoginContainerActivity.this, LoginNavigator.getInstance().getCurrentType(), "CHECKBOXPRIVACY");
    }

    /**
     * 提供给外部去调用是否勾选的判断参数
     */
    public boolean isPrivacyAgreed() {
        // With the agreement row switched off there is nothing to accept, so consent counts as
        // given.
        if (GameConfig.showAgreement) {
            return privacyChecked;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("EDF", "Container Activity onActivityResult code = " + requestCode);
        // 请求码不为 1 时，分发给登录结果分发器
        if (1 != requestCode) {
            LoginResultDispatcher.getInstance().dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new intent rather than the one that
        // created the activity.
        setIntent(intent);
        WeChatLoginManager.getInstance().handleNewIntent(intent, this);
    }

    @Override
    public void finish() {
        // Also runs for the early finish in onCreate; the navigator drops its reference only when
        // it points at this instance, so another open login page keeps it.
        super.finish();
        LogUtils.d("LoginContainerActivity finish");
        // 断开引用
        if (LoginNavigator.getInstance().getActivity() == this) {
            LoginNavigator.getInstance().setActivity(null);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are only logged.
        LogUtils.d("LoginContainerActivity  onReq =" + req);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.d("baseResp==" + baseResp.errCode + "msg:" + baseResp.errStr);
        // 第三方登录 SDK 的回调
        Log.i("EDF", "onResp type == " + baseResp.getType());
        // Responses of any type other than 1 are ignored without a message.
        if (1 == baseResp.getType()) {
            switch (baseResp.errCode) {
                // Only ERR_OK proceeds to the token exchange. Every other code, listed or not,
                // falls through to the same generic third-party error tip.
                case BaseResp.ErrCode.ERR_OK:
                    handleWechatResp(baseResp);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                case BaseResp.ErrCode.ERR_COMM:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                default:
                    ErrorTipsUtils.showErrorTips(this,
                            GetResUtils.getString(this, "third_party_custom_error"),
                            ErrorCode.THIRD_PARTY_CUSTOM_ERROR, GetResUtils.getString(this, "login_third_party_failure"));
                    break;
            }
        }
    }

    /**
     * 处理微信回调,目前只有登录处理结果
     */
    private void handleWechatResp(BaseResp resp) {
        // A success response that is not an auth response is reported as an SDK error, and the
        // activity still finishes below.
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            // 拿到的微信code
            String code = authResp.code;
            // An empty code returns early, skipping the finish below, so the activity stays open.
            if (TextUtils.isEmpty(code)) {
                return;
            }
            // The code and endpoint prefix go to LoginRequests, and finish is called right after
            // this call returns.
            LoginRequests.fetchWechatToken(this, code, WECHAT_TOKEN_URL);
        } else {
            ErrorTipsUtils.showErrorTips(this,
                    GetResUtils.getString(this, "third_party_sdk_error"),
                    ErrorCode.THIRD_PARTY_SDK_ERROR, GetResUtils.getString(this, "login_wechat_fail"));
        }
        this.finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is always consumed, so users leave only through the on-screen back
        // and close buttons.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public Resources getResources() {
        // Resource lookups go through DevUtil, using the framework's Resources as the base.
        return DevUtil.getResources(this, super.getResources());
    }

    protected void attachBaseContext(Context newBase) {
        // DevUtil wraps the base context before the activity attaches to it.
        super.attachBaseContext(DevUtil.attachBaseContext(newBase));
    }

	/**
	 * Returns true only when the extras carry "_wxapi_command_type" with value 2. A missing
	 * intent, extras or key all count as not a share intent.
	 */
	private boolean isWechatShareIntent(Intent intent) {
		if (intent == null) {
			return false;
		}
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return false;
		}
		int wechatType;

		Log.i("EDF", "extraStr==" + extras.toString());
		Object wechatTypeObj = extras.get("_wxapi_command_type");
		if (wechatTypeObj ==null){
			return false;
		}
		// The stored value is unboxed as an Integer.
		wechatType = (int) wechatTypeObj;
		Log.i("EDF", "extraStr wechatType =" + wechatType);

		if (2 == wechatType) {
			return true;
		}else{
			return false;
		}
	}
}
