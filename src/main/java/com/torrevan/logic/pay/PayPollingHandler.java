/*
 * Polls the payment result for one order every three seconds. A STARTPOLLING message carries the
 * order JSON from the web page, and its fields are stored before the first poll is posted. Each
 * run calls PayFlow.checkPayResult with this handler, which receives STOPPOLLING once the order is
 * paid; otherwise the counter ends polling after 30 seconds.
 */
package com.torrevan.logic.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.JSBridgeBase;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPollingHandler extends Handler {

    private int payMethodNum;
    private String amountType;
    private String gameOrderId;
    private String orderId;
    private String channelOrderId;
    private String buyProductId;
    private String payMethod;
    private String coupon;
    /**
     * pollTimes counts seconds, adding 3 per run, so maxPollTimes of 30 allows ten checks; the
     * stop test uses equality, so the limit must stay a multiple of 3.
     */
    private int pollTimes = 0;
    private int maxPollTimes = 30;
    private Activity activity;
    private WeakReference<Activity> activityRef;

    public PayPollingHandler(Activity activity) {
        this.activity = activity;
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (msg.what == JSBridgeBase.MESSAGE_TYPE.STARTPOLLING.getValue()) {
            LogUtils.e("handleMessage obj = " + msg.obj);
            // A non-string obj becomes "", which fails to parse; on a parse error only the fields
            // read before the failing key change, polling still starts, and runs skip the check
            // while orderId is null.
            String obj = msg.obj instanceof String ? (String) msg.obj : "";
            try {
                JSONObject jsonObject = new JSONObject(obj);
                payMethodNum = jsonObject.getInt("zfMn");
                amountType = jsonObject.getString("amountType");
                gameOrderId = jsonObject.getString("gameZfId");
                orderId = jsonObject.getString("zfId");
                channelOrderId = jsonObject.getString("channelZfId");
                buyProductId = jsonObject.getString("buyProductId");
                payMethod = jsonObject.getString("method");
                coupon = jsonObject.getString("coupon");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            startPolling();
        } else if (msg.what == JSBridgeBase.MESSAGE_TYPE.STOPPOLLING.getValue()) {
            // Resetting the count lets a later STARTPOLLING run the full 30 seconds again.
            pollTimes = 0;
            removeCallbacks(pollRunnable);
            LogUtils.e("stop runnable>>> ");
        }
    }

    private void startPolling() {
        LogUtils.e("startPolling >>>");
        postDelayed(pollRunnable, 3000);
    }

    private Runnable pollRunnable = new Runnable() {

        @Override
        public void run() {
            // Counted before the check, so the tenth run reaches 30.
            pollTimes += 3;
            if (orderId != null) {
                LogUtils.e("consultPayResult start, times:" + pollTimes + " , orderId:" + orderId);
                PayFlow.checkPayResult(activity, payMethodNum, amountType, gameOrderId, orderId, channelOrderId, buyProductId, payMethod, coupon, PayPollingHandler.this);
            }
            // The next run is posted before the timeout test so that removeCallbacks below can
            // cancel it when the limit is reached.
            startPolling();

            if (pollTimes == maxPollTimes) {
                pollTimes = 0;
                removeCallbacks(pollRunnable);
                LogUtils.e("poliing time out,stop runnable>>> ");
            }
        }
    };
}
