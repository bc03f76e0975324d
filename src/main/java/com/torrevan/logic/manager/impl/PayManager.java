/*
 * Starts payments and maps their results to the caller's listener. doPay checks the login token
 * and the listener, keeps the listener in a static field and hands the order to PayFlow. A later
 * result arrives at payCallbackHandler, which turns it into a public code and a localized message.
 * turenToPay opens a URL in the web page activity in pay mode.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.GameConfig;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.logic.pay.PayFlow;
import com.torrevan.logic.pay.PayParams;

public class PayManager{
    /**
     * Static and replaced on each doPay, so only the most recent payment's listener receives
     * results.
     */
    private static PayCallBackListener payCallBackListener;
    private PayManager(){}

    /**
     * Holder class: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class PayInstances {
        public static final PayManager INSTANCE = new PayManager();
    }

    public static PayManager getInstance() {
        return PayInstances.INSTANCE;
    }


    public void doPay(Activity activity, PayParams.PreOrderParamBean orderParamBean, PayCallBackListener payCallBack) {
        // Without a token or a listener, only a toast is shown and no payment starts.
        if (TextUtils.isEmpty(GameConfig.userToken)) {
            ToastUtils.show(activity, GetResUtils.getString(activity,"pay_warring_tips"));
            return;
        }
        if (payCallBack==null){
            ToastUtils.show(activity, GetResUtils.getString(activity,"pay_callback_warring"));
            return;
        }
        payCallBackListener=payCallBack;
        PayFlow.startPay(activity, orderParamBean);
    }

    /**
     * 跳转到网页支付页面
     */
    public void turenToPay(String url, Context context) {
        Intent intent = new Intent(context, WebManagerCenterActivity.class);
        intent.putExtra("loadUrl", url);
        // "isPay" marks this page as a payment, unlike AccountCenterManager, which passes only
        // "loadUrl".
        intent.putExtra("isPay", true);
        context.startActivity(intent);
    }

    /**
     * Results that arrive before any doPay are dropped. States map to codes as -1→1001, 0→1002,
     * 1→1003, 2→1004 and 3→1005. 206 passes through unchanged, and any other value, for example 5,
     * becomes 1006.
     */
    public void payCallbackHandler(Context context, int state) {
        if (payCallBackListener!=null){
            LogUtils.i("EDF","payCallbackHandler state=="+state);
            switch (state) {
                case -1:
                    payCallBackListener.onPayListener(1001, GetResUtils.getString(context,"pay_result_noOrder"));
                    break;
                case 0:
                    payCallBackListener.onPayListener(1002, GetResUtils.getString(context,"pay_result_payChecking"));
                    break;
                case 1:
                    payCallBackListener.onPayListener(1003, GetResUtils.getString(context,"pay_result_unPay"));
                    break;
                case 2:
                    payCallBackListener.onPayListener(1004, GetResUtils.getString(context,"pay_result_paySuccess"));
                    break;
                case 3:
                    payCallBackListener.onPayListener(1005, GetResUtils.getString(context,"pay_result_payBackSuccess"));
                    break;
                case 206:
                    payCallBackListener.onPayListener(206, GetResUtils.getString(context,"pay_result_tokenExpired"));
                    break;
                default:
                    payCallBackListener.onPayListener(1006, GetResUtils.getString(context,"pay_result_failed"));
                    break;
            }
        }
    }

    public interface PayCallBackListener {
        void onPayListener(int code, String msg);
    }

}
