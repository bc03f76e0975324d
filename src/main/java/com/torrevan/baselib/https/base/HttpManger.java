/*
 * Sends HTTP requests on AsyncTask's thread pool, parses each response into the type declared by
 * the callback, then routes the result by its code. A result can end in success, failure, a
 * captcha retry, a rate-limit retry or a record of when to switch domains. The static
 * isHostTimeOut flag is shared by all requests; while it is set, main or test API URLs are
 * rewritten to the backup host. Retries reuse the same Request object and re-enter request(), so
 * changes to its params and URL carry over to later attempts.
 */
package com.torrevan.baselib.https.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.torrevan.baselib.data.RequestLimit;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.https.code.StatusCodes;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.ErrorCode;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.baselib.view.captcha.util.CaptchaResultHandler;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * className:HttpManger
 * description：网络请求管理类
 */
public class HttpManger {
    /**
     * Shared by every request; flipped only in setHostRetryRequest when the limiting view reports
     * STATE_CODE_2, so a second such report turns it off again.
     */
    private static boolean isHostTimeOut = false;

    /**
     * Gson 解析
     */
    public static <T> void request(final Context context, Request request, GsonCallback<T> callback) {
        // A null context drops the request silently; the callback is never called.
        if (context == null) {
            return;
        }
        //获取返回参数类型
        Type type = getTypeFromInterface(callback);
        // The rewrite changes the Request itself, so a later retry of the same object already
        // carries the backup URL.
        if (isHostTimeOut) {
            //主机超时，切换备用域名
            request.setUrl(setTimeOutUrl(request.getUrl()));
        }
        if (ConstantUtils.isGrayVersion) {
            Map<String, String> header = request.getHeaders();
            if (header != null) {
                // Adds the header to the existing map in place; otherwise a new map is attached so
                // every request carries the flag while isGrayVersion is set.
                request.getHeaders().put("Gray-Version", "true");
            } else {
                header = new HashMap<>();
                header.put("Gray-Version", "true");
                request.setHeaders(header);
            }
            //设置灰度版本请求头
            LogUtils.e("EDF","header params = "+header.toString());
        }
        final RequestTask<T> task = new RequestTask<T>(context, type, request.isNotShowLoading(), new RequestTask.ResultCallback<T>() {
            @Override
            public void onResult(T resultBean) {
                handleResultState(context, request, resultBean, callback);
            }
        });
        //兼容3.0以后版本
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // THREAD_POOL_EXECUTOR lets requests run in parallel; plain execute() on these
            // versions queues tasks one after another.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        } else {
            task.execute(request);
        }
    }

    /**
     * 设置备用域名
     */
    private static String setTimeOutUrl(String sOldUrl) {
        // A URL on the backup host matches neither branch below and is returned unchanged; a
        // log-host URL has its base swapped for the same log base, so it also comes back
        // unchanged.
        String sOldBaseUrl = getBaseUrlName(sOldUrl);
        String sNewUrl = "";
        if (sOldUrl.contains("https://api-main.example") || sOldUrl.contains("https://api-test.example")) {
            if (!TextUtils.isEmpty("https://api-backup.example")) {
                sNewUrl = sOldUrl.replace(sOldBaseUrl, "https://api-backup.example");
            }
        } else if (sOldBaseUrl.contains("https://log-main.example")) {
            //日志上报域名
            if (!TextUtils.isEmpty("https://log-main.example")) {
                sNewUrl = sOldUrl.replace(sOldBaseUrl, "https://log-main.example");
            }
        } else {
            return sOldUrl;
        }
        return sNewUrl;
    }

    /**
     * 获取请求的base url
     */
    private static String getBaseUrlName(String sUrl) {
        String sOldBaseUrl = "";
        // The test base is checked before the main base, and the first match wins; a URL matching
        // none gives an empty string.
        if (sUrl.contains("https://api-test.example")) {
            sOldBaseUrl = "https://api-test.example";
        } else if (sUrl.contains("https://api-main.example")) {
            sOldBaseUrl = "https://api-main.example";
        } else if (sUrl.contains("https://api-backup.example")) {
            sOldBaseUrl = "https://api-backup.example";
        } else if (sUrl.contains("https://log-main.example")) {
            sOldBaseUrl = "https://log-main.example";
        }
        return sOldBaseUrl;
    }

    /**
     * The callback's class must itself declare GsonCallback<X> as its first interface, with a
     * concrete X; a lambda, a raw type or a superclass implementation breaks the cast or the index
     * lookup.
     */
    private static <T> Type getTypeFromInterface(GsonCallback<T> callback) {
        //获取返回参数类型
        Type[] types = callback.getClass().getGenericInterfaces();
        final Type result = ((ParameterizedType) types[0]).getActualTypeArguments()[0];
        return result;
    }

    private static <T> void handleResultState(Context mContext, Request request, T t, GsonCallback<T> callback) {
        // A null result, from no body or failed parsing, also fails this check and reaches
        // onFailure as null.
        if (!(t instanceof ResultBean)) {
            /*
            *  返回的json中没有公共字段 code 时的处理
            * */
            Log.e("EDF","result not belong to resultBean");
            callback.onFailure(t);
            return;
        }
        final ResultBean rb = (ResultBean) t;
        switch (rb.getCode()) {
            // Code 0 counts as success only for GET requests; every other method type is reported
            // as a failure.
            case 0:
                //GET 请求视为成功，其他请求视为失败
                if (request.getRequestType() == Request.RequestType.GET) {
                    callback.onFinish(t);
                    break;
                }
                callback.onFailure(t);
                break;
            case StatusCodes.HTTP_OK:
                callback.onFinish(t);
                break;
            case StatusCodes.HTTP_TOO_MANY_REQUESTS:
                //服务器返回限流提示
                setHostRetryRequest(mContext, request, callback, ConstantUtils.STATE_CODE_1, rb.getMsg());
                break;
            case ErrorCode.CAPTCHA_ERROR1:
            case ErrorCode.CAPTCHA_ERROR2:
                //状态码提示的情况 进行滑块验证码
                retryHttpRequest(mContext, rb.getCode(), request, t, callback);
                break;
            case ErrorCode.API_SYSTEM_ERROR:
            case ErrorCode.HTTP_TIME_OUT_ERROR:
                //切换域名(推送原生站-》备用站)
                setSwitchDomain(mContext, request);
                callback.onFailure(t);
                break;
            default:
                callback.onFailure(t);
                break;
        }
    }

    /**
     * 滑块验证码重试机制
     */
    private static <T> void retryHttpRequest(final Context mContext, final int code, final Request request, final T t, final GsonCallback<T> callback) {
        // The captcha is started before its listener is registered, and the handler holds a single
        // shared listener, so a second captcha started meanwhile replaces this one.
        CaptchaResultHandler.getInstance().startCaptcha(mContext, code);
        CaptchaResultHandler.getInstance().setResultListener(new CaptchaResultHandler.CaptchaResultListener() {
            @Override
            public void onResult(RequestLimit requestLimit) {
                if (requestLimit != null) {
                    // getRet must be a decimal string; values other than 0 and 2 leave the
                    // callback uncalled.
                    switch (Integer.parseInt(requestLimit.getRet())) {
                        case 0:
                            String baseParam = request.getParams();
                            // 重新请求滑块结果设置到request内
                            try {
                                JSONObject requestLimitObj = new JSONObject();
                                requestLimitObj.put("randstr", requestLimit.getRandstr());
                                requestLimitObj.put("ticket", requestLimit.getTicket());
                                // The params must be a JSON object with a "common" object;
                                // otherwise the exception is only printed, no retry is made and
                                // the callback is never called.
                                JSONObject baseParamObj = new JSONObject(baseParam);
                                JSONObject commonParamObj = baseParamObj.getJSONObject("common");
                                // Places {randstr, ticket} under common.requestLimit, replacing
                                // any token left from an earlier captcha, so the re-sent request
                                // proves the solve.
                                commonParamObj.put("requestLimit", requestLimitObj);
                                baseParamObj.put("common", commonParamObj);
                                request.setParams(baseParamObj.toString());
                                HttpManger.request(mContext, request, callback);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Cleared only after a successful solve; the cancel branch leaves the
                            // listener registered.
                            if (CaptchaResultHandler.getInstance().getResultListener() != null) {
                                CaptchaResultHandler.getInstance().clearResultListener();
                            }
                            break;
                        case 2:
                            //手动取消验证码验证
                            LogUtils.d("user cancel captcha");
                            callback.onFailure(t);
                            break;
                    }
                }
            }
        });
    }

    /**
     * 主机超时或者主机限流重试请求接口
     */
    private static <T> void setHostRetryRequest(final Context mContext, final Request request, final GsonCallback<T> callback, final int viewType, String msg) {
        String sOldUrl = request.getUrl();
        // Log-upload URLs on either log host are dropped here, with no retry and no callback, so
        // the upload simply ends.
        if (sOldUrl.contains("https://log-main.example") || sOldUrl.contains("https://log-test.example")) {
            LogUtils.e("服务器返回限流提示，时长上报不做处理：" + msg);
            return;
        }
        LogUtils.e("网络异常，" + "code=" + viewType);
        CaptchaLimitingManager.getInstance().showLimitingTipsView(mContext, msg, viewType, false);
        CaptchaLimitingManager.getInstance().setCallHttpRequest(new CaptchaLimitingManager.CallHttpRequest() {
            @Override
            public void result(int result) {
                // Any result re-sends the request; only STATE_CODE_2 also flips the host flag,
                // which moves a main-host request to the backup host.
                if (result == ConstantUtils.STATE_CODE_2) {
                    isHostTimeOut = !isHostTimeOut;
                }
                HttpManger.request(mContext, request, callback);
            }
        });
    }

    /**
     * 切换域名-推送原生站-》备用站
     */
    private static void setSwitchDomain(Context mContext, Request request) {
        if (mContext == null) {
            LogUtils.e("EDF", "setSwitchDomain context is null");
            return;
        }
        String sUrl = request.getUrl();
        // Stores the current time in milliseconds as text under DOMAIN_TIME in the edfdomaintime
        // preferences, but only for failures on the main or test hosts.
        if (sUrl.contains("https://api-main.example") || sUrl.contains("https://api-test.example")) {
            SharedPreferencesUtils.saveValueToXML(mContext, "edfdomaintime",
                    "DOMAIN_TIME", String.valueOf(System.currentTimeMillis()));
        }
        // A failure on the backup host clears both the in-memory and the stored timestamp.
        if (sUrl.contains("https://api-backup.example")) {
            ConstantUtils.recordBackupDomainTimeStr = "";
            SharedPreferencesUtils.saveValueToXML(mContext, "edfdomaintime",
                    "DOMAIN_TIME", "");
        }
    }
}
