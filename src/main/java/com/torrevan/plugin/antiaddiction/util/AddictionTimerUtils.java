/*
 * Times play in repeating periods, reports each finished period to the server and reacts to the
 * durations it returns. startTimer counts down the given seconds, and its onFinish uploads that
 * period and restarts with Constant.REPORTINTERVAL, so reporting goes on until stopTimer. The
 * reply reaches handleDuration. For tourist-like users it compares seconds with the limits and may
 * show a 30-second floating tip, and for verified minors it checks restricted hours and the daily
 * cap. Blocking cases go to changeState, and all state is static and uses Constant.CONTEXT as the
 * current activity.
 */
package com.torrevan.plugin.antiaddiction.util;

import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.api.RealNameApi;
import com.torrevan.plugin.antiaddiction.bean.LimitState;
import com.torrevan.plugin.antiaddiction.bean.TrouristDuration;

/**
 * 功能：计时工具类
 */
public class AddictionTimerUtils {
    /**
     * Current reporting timer. Each start replaces it, so stopTimer can cancel only the latest
     * one.
     */
    private static CountDownTimer tickTimer;
    /**
     * Auto-close timer of the floating tip. It is non-null only while a tip is up, which
     * hideFloatTip checks.
     */
    private static CountDownTimer popupTimer;
    private static long remainingMillis = 0;
    /**
     * Ticks per reporting period. The tick interval is the period divided by this, so a 60-second
     * period ticks every 12000 ms.
     */
    private static int tickCount = 5;
    /**
     * Set by the first tick and cleared on finish or stop. Together with tickTimer it makes
     * startTimer refuse a second start.
     */
    private static boolean ticking = false;
    private static ViewGroup decorView;
    private static View tipView;
    private static boolean floatTipShowing = false;
    public static boolean touristTipShown = false;
    /**
     * Seconds counted toward the next floating tip. Each handled report adds REPORTINTERVAL, and
     * the count resets at FLOATINTERVAL.
     */
    private static int floatTipCounter = 0;


    /**
     * 启动计时器
     * @param second
     */
    public static synchronized CountDownTimer startTimer(int second) {
        if(second <= 0) return null;
            // This is int arithmetic, so inputs above 2,147,483 seconds wrap around.
            final int millisInFuture = second * 1000;
            // Integer division: 60 seconds gives 60000 ms and an interval of 12000 ms.
            final int countDownInterval = millisInFuture / tickCount;
            if(tickTimer != null && ticking){
                return null;
            }else{
                Log.e("TimerUtils", " startTimer ======== " + millisInFuture + " ===interval=== " + countDownInterval);
                tickTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(ticking == false) ticking = true;
                        remainingMillis = millisUntilFinished;
                    }

                    @Override
                    public void onFinish() {
                        // The period is reported in seconds, e.g. 60000 / 1000 = 60, and then the
                        // next one starts. ticking must be false before the restart, or startTimer
                        // would see the old timer as busy and return null, ending the cycle.
                        ticking = false;
                        uploadDuration(millisInFuture / 1000);
                        startTimer(Constant.REPORTINTERVAL);
                    }
                };
                tickTimer.start();
                return tickTimer;
            }
    }

    /**
     * 暂停timer
     */
    public static void stopTimer() {
        // Cancelling skips onFinish, so the elapsed part of the period is never reported. Clearing
        // ticking lets the next startTimer begin a fresh full period.
        if(tickTimer != null) {
            tickTimer.cancel();
            ticking = false;
        }
    }

    /**
     * 关闭浮窗
     */
    public static void hideFloatTip(){
        // Runs only when a tip was fully set up. Clearing popupTimer below makes repeat calls
        // no-ops.
        if(popupTimer != null && decorView != null && tipView != null) {
            //取消倒计时并移除浮窗
            popupTimer.cancel();
            popupTimer = null;
            try{
                decorView.removeView(tipView);
            }catch(Exception e){
                e.printStackTrace();
            }
            floatTipShowing = false;
        }
    }

    /**
     * 展示浮窗
     * @param second
     */
    private static void showFloatTip(int second) {
        // Needs Constant.CONTEXT to be a live activity with a window. The tip sits at the top-left
        // of its decor view, added last so it draws over the content.
        decorView = (ViewGroup) Constant.CONTEXT.getWindow().getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        tipView = createFloatView(decorView, second);
        tipView.setLayoutParams(params);
        decorView.addView(tipView);
        // The tip removes itself after 30 seconds; its ticks do nothing.
        popupTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                hideFloatTip();
            }
        };
        popupTimer.start();
        floatTipShowing = true;
    }

    /**
     * 浮窗内容
     * @param decorView
     * @param second
     * @return
     */
    private static View createFloatView(ViewGroup decorView, int second){
        View view = LayoutInflater.from(Constant.CONTEXT).inflate(GetResUtils.getLayoutId(Constant.CONTEXT,"antiaddiction_timetick"), decorView, false);
        TextView timeTips = (TextView) view.findViewById(GetResUtils.getId(Constant.CONTEXT, "addiction_timeTips"));
        // Seconds become whole minutes, rounded down, so 299 seconds show as 4.
        timeTips.setText(Constant.CONTEXT.getString(GetResUtils.getStringId(Constant.CONTEXT,"addiction_timetips"), second / 60));
        //去实名链接
        final TextView goRealname = (TextView) view.findViewById(GetResUtils.getId(Constant.CONTEXT, "addiction_goRealName"));
        goRealname.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//文字下划线
        goRealname.setClickable(true);
        goRealname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.CONTEXT != null && CommonUtils.isFastClick()) {
                    AddictionDialogUtils.startRealNameActivity(Constant.CONTEXT);
                }
            }
        });
        return view;
    }


    /**
     * 上报累计时长
     * @param second
     */
    private static void uploadDuration(int second){
        // Only a reply carrying data reaches handleDuration, and failures are only logged. The
        // timer has already restarted, so the next period is reported anyway.
        RealNameApi.reportOnline(Constant.CONTEXT, second, new GsonCallback<ResultBean<TrouristDuration>>() {
            @Override
            public void onFinish(ResultBean<TrouristDuration> result) {
                TrouristDuration trouristDuration = result.getData();
                if(trouristDuration != null) {
                    handleDuration(trouristDuration);
                }
            }
            @Override
            public void onFailure(ResultBean result) {
                if (result != null) {
                    LogUtils.e( "upLoadDuration onFailure code=" + result.getCode() + ",msg= " + result.getMsg());
                }
            }
        });
    }

    /**
     * 处理上报累计返回数据
     */
    private static void handleDuration(TrouristDuration trouristDuration) {
        // 0 means no action, 1 means a warning (near the limit or in restricted hours), and 2
        // means the limit is reached.
        int dialogType = 0;
        Log.e("TimerUtils", " TrouristDuration ======getTotalDuration== " + trouristDuration.getTotalDuration() + " ===getCurDayDuration=== " + trouristDuration.getCurDayDuration()+ "===getCurrentTime===" + trouristDuration.getCurrentTime());
        // Nothing happens unless limits are enabled, the server total is non-zero and real-name
        // info exists. An empty, THIRD_NOT or NPPA_NOT status is then handled as a tourist.
        if(Constant.GAMETIMELIMIT && trouristDuration.getTotalDuration() != 0 && AntiAddictionManager.getInstance().getRealNameInfo() != null){
            //启用防沉迷
            if(TextUtils.isEmpty(AntiAddictionManager.getInstance().getRealNameInfo().getRealNameStatus()) || "THIRD_NOT".equals(AntiAddictionManager.getInstance().getRealNameInfo().getRealNameStatus()) || "NPPA_NOT".equals(AntiAddictionManager.getInstance().getRealNameInfo().getRealNameStatus())) {
               //游客或未实名以游客身份处理
                //按当日时长或累计时长判断
                if(Constant.RESTTOURISTLIMIT){
                    // With RESTTOURISTLIMIT today's seconds are measured, otherwise the lifetime
                    // total below. If the limit were 3600 and the tip threshold 3000, 3200 seconds
                    // gives type 1 with REMAIN_TIME 400, and 3600 or more gives type 2.
                    if(trouristDuration.getCurDayDuration() >= Constant.UNAUTHLIMITTIME){
                        dialogType = 2;//超过限制时长
                        touristTipShown = false;//重置弹窗标志位
                    }else if(trouristDuration.getCurDayDuration() < Constant.UNAUTHLIMITTIME  && trouristDuration.getCurDayDuration() >= Constant.AUTHTIPSTIME){
                        Constant.REMAIN_TIME = (int)(Constant.UNAUTHLIMITTIME - trouristDuration.getCurDayDuration());
                        dialogType = 1;//临近限制时长 弹窗提示
                    }
                }else {
                    if(trouristDuration.getTotalDuration() >= Constant.UNAUTHLIMITTIME){
                        dialogType = 2;//超过限制时长
                        touristTipShown = false;
                    }else if(trouristDuration.getTotalDuration() < Constant.UNAUTHLIMITTIME && trouristDuration.getTotalDuration() >= Constant.AUTHTIPSTIME){
                        Constant.REMAIN_TIME = (int)(Constant.UNAUTHLIMITTIME - trouristDuration.getTotalDuration());
                        dialogType = 1;//临近限制时长 弹窗提示
                    }
                }

                //浮窗计时
                if(Constant.TOURISTTIPSSHOW) {
                    // Adds REPORTINTERVAL for each handled report, even when the first period had
                    // another length. With 60 and 300, the tip comes every fifth report.
                    floatTipCounter += Constant.REPORTINTERVAL;
                    if(floatTipCounter >= Constant.FLOATINTERVAL) {
                        floatTipCounter = 0;
                        // Uses the same measure as the limit check. The counter has already been
                        // reset even when no tip is shown, because time is up or a tip is still
                        // visible.
                        int secondLeft = (int)(Constant.UNAUTHLIMITTIME - (Constant.RESTTOURISTLIMIT ? trouristDuration.getCurDayDuration() : trouristDuration.getTotalDuration()));
                        if(secondLeft > 0 && floatTipShowing == false){
                            showFloatTip(secondLeft);
                        }
                    }
                }

                //临近最大游玩时长时提示游客，超过时上报状态
                if(1 == dialogType) {
                    // The warning appears once, and the flag stays set until a report reaches the
                    // limit.
                    if (touristTipShown == false) {
                        AddictionDialogUtils.showTouristLimit(Constant.CONTEXT, dialogType);
                        touristTipShown = true;//标识已经弹过窗口
                    }
                }else if(dialogType != 0){
                    // Timing stops before the server is asked, so for a tourist it stays stopped
                    // whatever changeState's reply is.
                    stopTimer();
                    changeState(trouristDuration, dialogType, false);
                }
            }else{
                //已实名用户
                if(!TextUtils.isEmpty(AntiAddictionManager.getInstance().getRealNameInfo().getBirthday()) && CommonUtils.isMinor(AntiAddictionManager.getInstance().getRealNameInfo().getBirthday())){
                    //未成年用户
                    if (CommonUtils.isInLimitTime(trouristDuration.getCurrentTime())) {
                        //在限制时段内
                        dialogType = 1;
                    }
                    // Checked after the restricted-hours test, so an exhausted daily cap overrides
                    // type 1.
                    if(trouristDuration.getCurDayDuration() >= Constant.NONAGELIMITTIME) {
                        dialogType = 2;
                    }
                    // Adults, and minors within bounds, fall through with type 0, and the timer
                    // keeps reporting.
                    if(dialogType != 0) {
                        boolean isChild = true;//未成年
                        changeState(trouristDuration, dialogType, isChild);
                    }
                }
            }
        }
    }

    /**
     * 上报状态并根据返回结果弹窗
     * @param trouristDuration
     * @param dialogType
     * @param isChild
     */
    private static void changeState(TrouristDuration trouristDuration, int dialogType, boolean isChild){
        // The dialog appears and the timer stops only when the server returns a state other than
        // NORMAL. isChild picks ChildLimit over TouristLimit, and dialogType is passed through
        // unchanged.
        RealNameApi.reportAntiState(Constant.CONTEXT, trouristDuration, new GsonCallback<ResultBean<LimitState>>() {
            @Override
            public void onFinish(ResultBean<LimitState> result) {
                LimitState limitState = result.getData();
                if(limitState != null
                        && !"NORMAL".equals(limitState.getAntiAddictState())) {
                    if(isChild){
                        AddictionDialogUtils.showChildLimit(Constant.CONTEXT, dialogType);
                    }else {
                        AddictionDialogUtils.showTouristLimit(Constant.CONTEXT, dialogType);
                    }
                    stopTimer();
                }
            }
            @Override
            public void onFailure(ResultBean result) {
                if (result != null) {
                    LogUtils.e( "changeState: code= " + result.getCode() + ",msg= " + result.getMsg());
                }
            }
        });
    }
}
