/*
 * Static entry points for the module's server calls, each building its path from an endpoint plus
 * AntiAddictionHttp.buildQueryString() and sending a Gson JSON body. queryTips fetches dialog text
 * for a version and reports the result to an InitCallBack. queryRealName sends the user token as
 * the Authorization header and stores the returned record in AntiAddictionManager and Constant. It
 * then routes the outcome through dialogs and the manager's registered callbacks. reportAntiState
 * and reportOnline send play-time figures and leave response handling to the caller's callback;
 * both read user state that AntiAddictionManager.antiStart writes into Constant.
 */
package com.torrevan.plugin.antiaddiction.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.data.MRequestBase;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.bean.InitBean;
import com.torrevan.plugin.antiaddiction.bean.LimitKickReport;
import com.torrevan.plugin.antiaddiction.bean.LimitState;
import com.torrevan.plugin.antiaddiction.bean.RealNameTextBean;
import com.torrevan.plugin.antiaddiction.bean.RealNameTextInitBean;
import com.torrevan.plugin.antiaddiction.bean.TimeReportBean;
import com.torrevan.plugin.antiaddiction.bean.TrouristDuration;
import com.torrevan.plugin.antiaddiction.util.AddictionDialogUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户实名接口
 *
 */
public class RealNameApi {

    /**
     * Fetched once when the class initializes, so all calls share the AntiAddictionHttp singleton.
     */
    private static final AntiAddictionHttp httpHelper = AntiAddictionHttp.getInstance();

    /**
     * 查询防沉迷弹窗文案配置接口
     *
     * @param context
     * @param version
     * @param callBack
     */
    public static void queryTips(Context context, final String version,
                                 final AntiAddictionManager.InitCallBack callBack) {
        // The query string is built per call, so each request carries a fresh random r value.
        String path = "/login/user/getTips?" + httpHelper.buildQueryString();
        LogUtils.d("getGlobalTextMessage:" + path);

        // The body carries only the requested version, and the same version is also passed to
        // parseRealNameText with the returned data.
        RealNameTextInitBean initBean = new RealNameTextInitBean();
        initBean.setVersion(version);
        String params = new Gson().toJson(initBean);

        // true is forwarded as the not-show-loading flag.
        httpHelper.post(context, path, params, true, new GsonCallback<ResultBean<RealNameTextBean>>() {
            @Override
            public void onFailure(ResultBean<RealNameTextBean> o) {
                handleTextFailure(o);
            }

            @Override
            public void onFinish(ResultBean<RealNameTextBean> o) {
                handleTextResult(o);
            }

            // A response without data reports INIT_FAIL.
            public void handleTextResult(ResultBean<RealNameTextBean> response) {
                RealNameTextBean data = response.getData();
                if (data != null) {
                    ParseTextUtils.parseRealNameText(context, version, data);
                    callBack.state(AntiAddictionManager.INIT_SUCCESS, "success");
                } else {
                    callBack.state(AntiAddictionManager.INIT_FAIL, "init fail");
                }
            }

            // A null response only skips the log line; INIT_FAIL is still reported, so the init
            // callback fires on this path too.
            public void handleTextFailure(ResultBean response) {
                if (response != null) {
                    LogUtils.e("getGlobalTextMessage ", response.getMsg());
                }
                callBack.state(AntiAddictionManager.INIT_FAIL, "init fail");
            }
        });
    }

    /**
     * 查询实名信息
     *
     * @param activity
     * @param token
     * @param needLoading
     */
    public static void queryRealName(final Activity activity, final String token, boolean needLoading) {
        String path = "/login/realName/query?" + httpHelper.buildQueryString();
        LogUtils.d("antiInit:" + path);

        Map<String, String> headers = new HashMap<>();
        // The token is sent as the header value exactly as given, with nothing prefixed.
        headers.put("Authorization", token);

        // The body is Gson's serialization of a default MRequestBase, with no per-user fields set
        // here.
        MRequestBase initBean = new MRequestBase();
        String params = new Gson().toJson(initBean);

        httpHelper.postWithHeaders(activity, path, params, headers, needLoading, new GsonCallback<ResultBean<InitBean>>() {
            @Override
            public void onFailure(ResultBean<InitBean> o) {
                handleRealNameFailure(o);
            }

            @Override
            public void onFinish(ResultBean<InitBean> o) {
                handleRealNameResult(o);
            }

            // A minor daily limit takes precedence: when a birthday is present, CommonUtils.isMinor
            // passes and the state is MINOR_DAILY_LIMIT, only the limit dialog shows. Otherwise a
            // non-NORMAL state reports 205 and then notifies the query callback. For NORMAL, a set
            // query callback takes precedence, and the anti callback then gets neither 200 nor
            // 207.
            public void handleRealNameResult(ResultBean<InitBean> response) {
                // When data is null, no dialog shows, no callback fires, and the stored info and
                // Constant fields stay as they were.
                InitBean data = response.getData();
                if (data != null) {
                    // Stored before any branching, so even the minor-limit path leaves the new
                    // record in AntiAddictionManager.
                    AntiAddictionManager.getInstance().setRealNameInfo(data);
                    // An empty status keeps the previous Constant.REAL_NAME_STATE, which
                    // buildTimeReportJson later reads.
                    if (!TextUtils.isEmpty(data.getRealNameStatus())) {
                        Constant.REAL_NAME_STATE = data.getRealNameStatus();
                    }
                    // Short-circuit order means isMinor is only called with a non-empty birthday.
                    if (!TextUtils.isEmpty(data.getBirthday()) && CommonUtils.isMinor(data.getBirthday()) &&
                            "MINOR_DAILY_LIMIT".equals(data.getAntiAddictState())) {
                        //查询发现未成年每日限制
                        AddictionDialogUtils.showChildLimit(activity, 1);
                    } else {
                        // Only NPPA_SUC counts as verified here; THIRD_SUC and every other status
                        // go to realnameFailed.
                        if ("NPPA_SUC".equals(data.getRealNameStatus())) {
                            CommonUtils.realName(activity);
                        } else {
                            CommonUtils.realnameFailed(activity);
                        }
                        if (!"NORMAL".equals(data.getAntiAddictState())) {
                            // The anti callback is called without a null check, so setAntiCallBack
                            // must have been called before this response arrives.
                            AntiAddictionManager.getInstance().getAntiCallback().state(205, GetResUtils.getString(activity, "antiaddiction_user_limit"));
                            if (AntiAddictionManager.getInstance().getRealNameQueryCallBack() != null) {
                                AntiAddictionManager.getInstance().getRealNameQueryCallBack().result(data);
                            }
                        } else {
                            if (AntiAddictionManager.getInstance().getRealNameQueryCallBack() != null) {
                                AntiAddictionManager.getInstance().getRealNameQueryCallBack().result(data);
                            } else {
                                // The info-change callback is only reached when no query callback
                                // is set.
                                if (AntiAddictionManager.getInstance().getRealNameInfoChangeCallBack() != null) {
                                    AntiAddictionManager.getInstance().getRealNameInfoChangeCallBack().result(data);
                                }
                                if ("NPPA_SUC".equals(data.getRealNameStatus())) {
                                    AntiAddictionManager.getInstance().getAntiCallback().state(200, GetResUtils.getString(activity, "login_success"));
                                } else {
                                    AntiAddictionManager.getInstance().getAntiCallback().state(207, GetResUtils.getString(activity, "login_antiaddiction_fail"));
                                }
                            }
                        }
                    }
                }
            }

            // Failure logs, then gives a set query callback a null result; otherwise the anti
            // callback gets 207.
            public void handleRealNameFailure(ResultBean response) {
                if (response != null) {
                    LogUtils.e("antiInit onFailure code= " + response.getCode() + ",msg= " + response.getMsg());
                }
                // With a query callback set, a failed request reaches the caller as result(null)
                // rather than as a state code.
                if (AntiAddictionManager.getInstance().getRealNameQueryCallBack() != null) {
                    AntiAddictionManager.getInstance().getRealNameQueryCallBack().result(null);
                } else {
                    AntiAddictionManager.getInstance().getAntiCallback().state(207, GetResUtils.getString(activity, "login_antiaddiction_fail"));
                }
            }
        });
    }

    /**
     * 上报防沉迷限制信息
     *
     * @param activity
     * @param trouristDuration
     * @param callBack
     */
    public static void reportAntiState(Context activity, TrouristDuration trouristDuration, GsonCallback<ResultBean<LimitState>> callBack) {
        // The token comes from Constant.USER_TOKEN, which antiStart sets, rather than from a
        // parameter.
        String path = "/login/antiAddict/report?" + httpHelper.buildQueryString();
        LogUtils.d("AntiStateChange:" + path);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", Constant.USER_TOKEN);

        LimitKickReport kickReport = new LimitKickReport();
        // Both durations are narrowed to int by a cast before they are serialized.
        kickReport.setDailyDuration((int) trouristDuration.getCurDayDuration());
        kickReport.setTotalDuration((int) trouristDuration.getTotalDuration());
        String params = new Gson().toJson(kickReport);
        httpHelper.postWithHeaders(activity, path, params, headers, true, callBack);

    }


    /**
     * 上报当前在线时间
     *
     * @param activity
     * @param intervalTime
     * @param callback
     */
    public static void reportOnline(Context activity, long intervalTime, GsonCallback callback) {
        String path = "/track/sdk/client/online?" + httpHelper.buildQueryString();
        // buildTimeReportJson returns null when USERID or APP_PACKAGE_NAME is empty, and that null
        // is still passed on as the body.
        String params = buildTimeReportJson((int) intervalTime);
        httpHelper.postLog(activity, path, params, true, callback);
    }

    /**
     * realNameId is sent only when an ID exists and the status is empty, NPPA_SUC or THIRD_SUC.
     * For example, status NPPA_NOT with ID r1 omits it, while an empty status with ID r1 includes
     * it.
     */
    private static String buildTimeReportJson(int intervalTime) {
        String data = null;
        if (!TextUtils.isEmpty(Constant.USERID) && !TextUtils.isEmpty(Constant.APP_PACKAGE_NAME)) {
            TimeReportBean timeReportBean = new TimeReportBean();
            timeReportBean.setIntervalTs(intervalTime);

            if (TextUtils.isEmpty(Constant.REAL_NAME_STATE)) {
                if (!TextUtils.isEmpty(Constant.REAL_NAME_ID)) {
                    timeReportBean.setRealNameId(Constant.REAL_NAME_ID);
                }
            } else {
                if("NPPA_SUC".equals(Constant.REAL_NAME_STATE)
                        || "THIRD_SUC".equals(Constant.REAL_NAME_STATE)){
                    if (!TextUtils.isEmpty(Constant.REAL_NAME_ID)) {
                        timeReportBean.setRealNameId(Constant.REAL_NAME_ID);
                    }
                }
            }

            // limitType and userId are set on every built report, whatever the real-name state.
            timeReportBean.setLimitType(Constant.GAME_TIME_LIMIT_TYPE);
            timeReportBean.setUserId(Constant.USERID);

            data = new Gson().toJson(timeReportBean);
        }
        return data;
    }

}
