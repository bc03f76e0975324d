/*
 * Sends the anti-addiction module's POST requests through HttpManger from a single shared
 * instance. post and postWithHeaders first call updateBaseUrl, which picks the backup or primary
 * API host and stores it in Constant.BASEPREFIX. The path is then appended to that host, or to a
 * fixed test host when Constant.ISDEBUG is set. postLog sends to a separate pair of log hosts
 * instead. buildQueryString makes the common query string that callers append to their paths.
 */
package com.torrevan.plugin.antiaddiction.api;

import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.https.base.HttpManger;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 防沉迷 http 请求类
 */
public class AntiAddictionHttp {

    /**
     * Rebuilt by buildCommonParams on every call, so it only holds the parameters of the most
     * recent query string.
     */
    private Map<String, String> commonParams;

    private static final String PARAM_SEPARATOR = "&";
    private static final String KEY_VALUE_SEPARATOR = "=";

    private AntiAddictionHttp() {}

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates exactly one instance even when threads race.
     */
    private static class InstanceHolder {
        static AntiAddictionHttp instance = new AntiAddictionHttp();
    }

    public static AntiAddictionHttp getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * post 请求
     * @param context
     * @param path 路径
     * @param params 请求参数
     * @param needLoading 是否不显示加载动画
     * @param gsonCallback 回调
     */
    public void post(Context context, String path, String params, boolean needLoading, GsonCallback gsonCallback) {
        // Must run before the URL is built, because the URL reads Constant.BASEPREFIX, which this
        // call rewrites; the debug branch ignores that value.
        updateBaseUrl(context);
        HttpManger.request(context, new Request.Builder()
                .setUrl((Constant.ISDEBUG ? "https://sdktest.gamesdk.example" : Constant.BASEPREFIX) + path)
                .setContext(context)
                .setParams(params)
                .setRequestType(Request.RequestType.POST)
                .setCallback(gsonCallback)
                .setNotShowLoading(needLoading)
                .builder(), gsonCallback);
    }

    /**
     * post 请求
     * @param context
     * @param path 路径
     * @param params 请求参数
     * @param headers 请求头
     * @param needLoading 是否不显示加载动画
     * @param gsonCallback 回调
     */
    public void postWithHeaders(Context context, String path, String params, Map<String, String> headers, boolean needLoading, GsonCallback gsonCallback) {
        updateBaseUrl(context);
        HttpManger.request(context, new Request.Builder()
                .setUrl((Constant.ISDEBUG ? "https://sdktest.gamesdk.example" : Constant.BASEPREFIX) + path)
                .setContext(context)
                .setParams(params)
                .setHeaders(headers)
                .setRequestType(Request.RequestType.POST)
                .setCallback(gsonCallback)
                .setNotShowLoading(needLoading)
                .builder(), gsonCallback);
    }

    /**
     * post log 请求
     * @param context
     * @param path 路径
     * @param params 请求参数
     * @param needLoading 是否不显示加载动画
     * @param gsonCallback 回调
     */
    public void postLog(Context context, String path, String params, boolean needLoading, GsonCallback gsonCallback) {
        String BASE_LOG_URL_DEBUG = "https://logtest.gamesdk.example";
        String BASE_LOG_URL_RELEASE = "https://sdklog.gamesdk.example";
        if (TextUtils.isEmpty(BASE_LOG_URL_DEBUG) || TextUtils.isEmpty(BASE_LOG_URL_RELEASE)) {
            return;
        }


        // Unlike post, this never calls updateBaseUrl, so log requests leave Constant.BASEPREFIX
        // as it was.
        HttpManger.request(context, new Request.Builder()
                .setUrl((Constant.ISDEBUG ? BASE_LOG_URL_DEBUG : BASE_LOG_URL_RELEASE) + path)
                .setContext(context)
                .setParams(params)
                .setRequestType(Request.RequestType.POST)
                .setCallback(gsonCallback)
                .setNotShowLoading(needLoading)
                .builder(), gsonCallback);
    }


    /**
     * 初始化公共参数
     * @return
     */
    private Map<String, String> buildCommonParams() {
        commonParams = new HashMap<>();

        commonParams.put("v", "1.5.5");
        // nextInt(89999999) yields 0 to 89999998, and adding 10000000 gives 10000000 to 99999998,
        // always eight digits, with a new value on each call.
        commonParams.put("r", String.valueOf(new Random().nextInt(89999999) + 10000000)); // 8位随机数

        // Stays null or empty until AntiAddictionManager.init sets it; buildQueryString then drops
        // the p pair.
        commonParams.put("p", Constant.APP_PACKAGE_NAME);

        return commonParams;
    }

    /**
     * 拼接参数字符串
     * @return
     */
    public String buildQueryString() {
        Map<String, String> commonParams = buildCommonParams();
        StringBuilder stringBuilder = new StringBuilder();
        // HashMap order is unspecified, so pairs may come out in any order, e.g.
        // r=12345678&v=1.5.5&p=com.example.app; values are appended without URL encoding.
        for (String key : commonParams.keySet()) {
            String value = commonParams.get(key);
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }

            // The separator goes before every pair but the first, so a skipped pair never leaves a
            // leading or doubled separator.
            if (stringBuilder.length() > 0){
                stringBuilder.append(PARAM_SEPARATOR);
            }
            stringBuilder.append(key).append(KEY_VALUE_SEPARATOR).append(value);
        }
        return stringBuilder.toString();
    }

    /**
     * 更新接口地址
     */
    private void updateBaseUrl(Context context) {
        // Decided again on every post, so a change in the isValidateBackupDomain result takes
        // effect on the next request.
        if (ConstantUtils.isValidateBackupDomain(context)) {
            // 使用备用域名
            Constant.BASEPREFIX = "https://sdkapi.backup-gamesdk.example";
        } else {
            // 使用主域名
            Constant.BASEPREFIX = "https://sdkapi.gamesdk.example";
        }
        LogUtils.i("EDF", "防沉迷模块最终使用的域名为：" + Constant.BASEPREFIX);
    }
}
