/*
 * Runs QQ sign-in through one process-wide instance. login records the calling activity, creates
 * the Tencent client from GameConfig.qqAppId on first use and starts authorization with a single
 * shared listener. The QQ result comes back only when the host activity forwards its activity
 * result to dispatchActivityResult. The listener then either sends the openid and the raw JSON to
 * the server, or shows a failure tip on the activity stored by the most recent login call.
 */
package com.torrevan.logic.login.auth;

import android.app.Activity;
import android.content.Intent;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.ErrorCode;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.GameConfig;
import com.torrevan.logic.util.LoginRequests;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录
 */
public class LoginResultDispatcher {

    private static final LoginResultDispatcher INSTANCE = new LoginResultDispatcher();

    private Tencent tencent;
    // 发起 QQ 登录的页面，登录结果回到这里
    private Activity activity;

    private final IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // QQ 返回的 JSON 带 openid，整体交给服务器
            JSONObject qqJson = (JSONObject) response;
            // If the response has no openid, optString yields an empty string instead of null, and
            // the request is still sent.
            LoginRequests.loginWithQq(activity, qqJson.optString("openid"), qqJson.toString());
        }

        @Override
        public void onError(UiError uiError) {
            LogUtils.e("EDF", "qq login error " + uiError.errorCode + " " + uiError.errorMessage);
            showFailure();
        }

        @Override
        public void onCancel() {
            LogUtils.d("qq login cancel");
            showFailure();
        }
    };

    public static LoginResultDispatcher getInstance() {
        return INSTANCE;
    }

    private void showFailure() {
        ErrorTipsUtils.showErrorTips(activity, GetResUtils.getString(activity, "third_party_custom_error"),
                ErrorCode.THIRD_PARTY_CUSTOM_ERROR, GetResUtils.getString(activity, "login_third_party_failure"));
    }

    public void login(Activity activity) {
        this.activity = activity;
        // The client is built once and then reused, so a later change to GameConfig.qqAppId has no
        // effect on it.
        if (tencent == null) {
            tencent = Tencent.createInstance(GameConfig.qqAppId, activity.getApplicationContext());
        }
        tencent.login(activity, "all", loginListener);
    }

    /**
     * QQ 的 onActivityResult 结果交回 QQ SDK，由登录时传入的监听处理
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }
}
