/*
 * Wraps the WeChat Open SDK for login. login builds an auth request with the user-info scope and
 * sends it through an API object. attach and handleNewIntent pass the WeChat callback intent to an
 * event handler supplied by the caller.
 */
package com.torrevan.logic.login.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.logic.configs.GameConfig;
import com.torrevan.logic.manager.impl.SdkInitManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录
 */
public class WeChatLoginManager {

    private static final WeChatLoginManager INSTANCE = new WeChatLoginManager();

    private IWXAPI api;

    public static WeChatLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * 用初始化下发的 appId 创建并注册微信 API
     */
    private IWXAPI getApi(Context context) {
        // A new API object is created and registered on every call, replacing the cached field;
        // handleNewIntent reuses whichever one was made last.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), GameConfig.wechatAppId);
        api.registerApp(GameConfig.wechatAppId);
        return api;
    }

    /**
     * 拉起微信授权，结果经 WXEntryActivity 回到 attach
     */
    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        LogUtils.d("wechat login sendReq");
        getApi(SdkInitManager.getCurrentActivity()).sendReq(req);
    }

    public void attach(Activity activity, Intent intent, IWXAPIEventHandler handler) {
        getApi(activity).handleIntent(intent, handler);
    }

    public void handleNewIntent(Intent intent, IWXAPIEventHandler handler) {
        // Until login or attach has run, the field is null and the intent is silently ignored.
        if (api != null) {
            api.handleIntent(intent, handler);
        }
    }
}
