/*
 * Singleton that builds requests for the SDK server and hands them to HttpManger. The post
 * variants add a path to the server address and send a JSON body. get takes a full URL and sends
 * no token. Every variant ends in send, which adds an Authorization header only when a token is
 * present and passes the callback both inside the Request and as HttpManger's own argument.
 */
package com.torrevan.logic.http;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrevan.baselib.https.base.HttpManger;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.logic.configs.GameConfig;
import com.torrevan.logic.login.bean.request.PayInitBean;
import com.torrevan.logic.pay.PayParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK 服务器请求：经 baselib HttpManger 发送，已登录时带上用户 token（Authorization 请求头）
 */
public class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * Behaves like the four-argument post: both pass notShowLoading as false and send the current
     * GameConfig.userToken.
     */
    public <T> void request(Context context, String path, String json, GsonCallback<T> callback) {
        post(context, path, json, false, callback);
    }

    public <T> void post(Context context, String path, String json, GsonCallback<T> callback) {
        post(context, path, json, false, callback);
    }

    /**
     * @param notShowLoading 为 true 时不显示加载框
     */
    public <T> void post(Context context, String path, String json, boolean notShowLoading, GsonCallback<T> callback) {
        send(context, serverAddress(context) + path, json, Request.RequestType.POST, GameConfig.userToken, notShowLoading, callback);
    }

    /**
     * Sends the token it is given instead of GameConfig.userToken; an empty or null token sends no
     * Authorization header.
     */
    public <T> void postWithToken(Context context, String token, String path, String json, GsonCallback<T> callback) {
        send(context, serverAddress(context) + path, json, Request.RequestType.POST, token, false, callback);
    }

    /**
     * GET 完整地址（第三方接口，如微信）
     */
    public <T> void get(Context context, String url, GsonCallback<T> callback) {
        // GET sends no body and no Authorization header, whatever the login state.
        send(context, url, null, Request.RequestType.GET, null, false, callback);
    }

    public void initPayParams(Activity activity, PayParams.PreOrderParamBean payParams, GsonCallback<ResultBean<PayInitBean>> callback) {
        // Converts the pre-order parameters to JSON with a new Gson and posts them with the
        // logged-in token.
        post(activity, ApiConfig.PAY_INIT_URL, new Gson().toJson(payParams), callback);
    }

    /**
     * 查询订单支付状态，发往支付初始化下发的支付域名
     */
    public void consultPayResult(Context context, String orderId, boolean notShowLoading, GsonCallback<ResultBean<Integer>> callback) {
        // Sends to ApiConfig.domainUrl instead of the meta-data server address, with a body of the
        // form {"orderId":"..."}.
        send(context, ApiConfig.domainUrl + ApiConfig.PAY_RESULT_URL, new Gson().toJson(Collections.singletonMap("orderId", orderId)),
                Request.RequestType.POST, GameConfig.userToken, notShowLoading, callback);
    }

    private <T> void send(Context context, String url, String json, Request.RequestType type, String token,
                          boolean notShowLoading, GsonCallback<T> callback) {
        Map<String, String> headers = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike, so a request made while logged out carries
        // no header at all.
        if (!TextUtils.isEmpty(token)) {
            headers.put("Authorization", token);
        }
        HttpManger.request(context, new Request.Builder()
                .setUrl(url)
                .setContext(context)
                .setParams(json)
                .setHeaders(headers)
                .setRequestType(type)
                .setCallback(callback)
                .setNotShowLoading(notShowLoading)
                .builder(), callback);
    }

    private static String serverAddress(Context context) {
        // Reads the address lazily: the first call that finds serverAddress null fills the static
        // field from the LY_SERVER_URL meta-data, and later calls reuse it. If the package lookup
        // fails, the field stays null and the next call tries again.
        if (ApiConfig.serverAddress == null) {
            try {
                ApiConfig.serverAddress = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("LY_SERVER_URL");
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.e(e);
            }
        }
        return ApiConfig.serverAddress;
    }
}
