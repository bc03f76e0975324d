/*
 * Starts a payment and checks its result. startPay copies the caller's order parameters into
 * ConstantUtils.payParams and asks the server for pay init data. On success it stores the domain
 * URL in ApiConfig and opens the H5 pay page through PayManager; each failure reports state 0,
 * except anti-addiction tips whose callback code is not 9010. checkPayResult is called on each
 * poll by PayPollingHandler, and once the server returns state 2 for an order not yet reported it
 * records the recharge and sends STOPPOLLING back to the given handler. The static reportedOrderId
 * is shared by all calls and holds only the latest reported order.
 */
package com.torrevan.logic.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.baselib.view.captcha.bean.ParamOrderBean;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.http.ApiClient;
import com.torrevan.logic.http.ApiConfig;
import com.torrevan.logic.login.bean.request.PayInitBean;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.util.LoginUiUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

public class PayFlow {

    // 已上报充值的订单：同一订单的多个轮询回复只上报一次
    private static String reportedOrderId;

    public static void startPay(final Activity activity, PayParams.PreOrderParamBean payParams) {

        // ConstantUtils.payParams is replaced before the request is sent, whether or not the
        // request later succeeds.
        fillPayParams(payParams);
        // 获取支付参数
        ApiClient.getInstance().initPayParams(activity, payParams, new GsonCallback<ResultBean<PayInitBean>>() {

            @Override
            public void onFinish(ResultBean<PayInitBean> data) {
                handleInitResult(data);
            }

            @Override
            public void onFailure(ResultBean<PayInitBean> e) {
                handleInitFailure(e);
            }

            public void handleInitResult(ResultBean<PayInitBean> data) {
                // A missing response, data or domain URL each ends the payment with state 0 and
                // opens no page.
                if (data == null) {
                    LogUtils.e("EDF", "initPayParams data 为空");
                    PayManager.getInstance().payCallbackHandler(activity, 0);
                    return;
                }
                PayInitBean dataInit = data.getData();

                if (dataInit == null) {
                    LogUtils.e("EDF", "initPayParams result 为空");
                    PayManager.getInstance().payCallbackHandler(activity, 0);
                    return;
                }

                String domainUrl = dataInit.getDomainUrl();
                if (TextUtils.isEmpty(domainUrl)) {
                    LogUtils.e("EDF", "initPayParams DomainUrl 为空");
                    PayManager.getInstance().payCallbackHandler(activity, 0);
                    return;
                }
                // ApiConfig.domainUrl is global and is set before the pay page opens.
                ApiConfig.domainUrl = data.getData().getDomainUrl();
                PayManager.getInstance().turenToPay(dataInit.getH5Url(), activity);
            }

            public void handleInitFailure(ResultBean<PayInitBean> e) {
                if (e == null) {
                    LogUtils.e("EDF", "initPayParams onFailure e 为空");
                    PayManager.getInstance().payCallbackHandler(activity, 0);
                    return;
                }

                String msg = e.getMsg();
                int code = e.getCode();

                // Codes 3002, 9007 and 1101 show a server error tip and end with state 0; any
                // other code goes on to the anti-addiction check.
                if (3002 == code ||
                    9007 == code ||
                    1101 == code) {
                    ErrorTipsUtils.showErrorTips(activity, GetResUtils.getString(activity, "api_server_error"), code, msg);
                    PayManager.getInstance().payCallbackHandler(activity, 0);
                    return;
                }

                PayInitBean initData = e.getData();
                int payCount = 0;
                if (initData != null) {
                    try {
                        // payCount is the monthly amount from the anti-addiction info; missing
                        // data, missing info or a value such as "12.5" that Integer.parseInt
                        // rejects leaves it at 0.
                        payCount = initData.getAntiAddictInfo() == null ? 0 : Integer.parseInt(initData.getAntiAddictInfo().getMonthMoney());
                    } catch (Exception ex) {
                        LogUtils.e("EDF", "payCount parse exception");
                        ex.printStackTrace();
                    }
                }

                AntiAddictionManager.getInstance().timeLimitPayTips(activity, code, payCount, new AntiAddictionManager.AntiCallBack() {

                    @Override
                    public void state(int code, String msg) {
                        LogUtils.i("EDF", "timeLimitPayTips,code==" + code + ",msg==" + msg);
                        // Only callback code 9010 ends the payment with state 0; other codes are
                        // only logged.
                        if (9010 == code) {
                            PayManager.getInstance().payCallbackHandler(activity, 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * 检查支付进度
     */
    public static void checkPayResult(Context context, int payMethodNum, String amountType, String gameOrderId, String orderId, String channelOrderId, String buyProductId, String payMethod, String coupon, Handler handler) {
        // An empty orderId sends no request.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        ApiClient.getInstance().consultPayResult(context, orderId, true, new GsonCallback<ResultBean<Integer>>() {

            @Override
            public void onFinish(ResultBean<Integer> data) {
                handleCheckResult(data);
            }

            @Override
            public void onFailure(ResultBean e) {
                handleCheckFailure(e);
            }

            public void handleCheckResult(ResultBean<Integer> data) {
                // Non-200 replies are ignored, and the next poll asks again.
                if (data.getCode() != 200) {
                    return;
                }

                int state = data.getData();
                LogUtils.e("consultPayResult state>>> " + state);
                // Polls every three seconds can have replies in flight together, e.g. two state-2
                // replies for order A: the first sets reportedOrderId to A, records the recharge
                // and stops polling, and the second sees A already reported and does nothing.
                if (state == 2 && !orderId.equals(reportedOrderId)) {
                    reportedOrderId = orderId;
                    CommonUtils.recharge(context, payMethodNum, amountType, gameOrderId, orderId, channelOrderId, buyProductId, payMethod, coupon);
                    Message message = handler.obtainMessage();
                    // Sent to the handler passed in, which for PayPollingHandler removes the
                    // pending poll.
                    message.what = JSBridgeBase.MESSAGE_TYPE.STOPPOLLING.getValue();
                    handler.sendMessage(message);
                    LogUtils.e("handler sendMessage stopPolling>>> ");
                }
            }

            public void handleCheckFailure(ResultBean e) {
                if (e != null) {
                    // A failure shows a server error but does not stop polling.
                    LoginUiUtils.showServerError(context, e.getCode(), e.getMsg());
                }
            }
        });
    }

    /**
     * Copies the fields one by one into a new bean and publishes it through the static
     * ConstantUtils.payParams, replacing the previous order's bean.
     */
    private static void fillPayParams(PayParams.PreOrderParamBean payParams) {
        ParamOrderBean paramBean = new ParamOrderBean();
        paramBean.setAmountType(payParams.getAmountType());
        paramBean.setClientStatus(payParams.getClientStatus());
        paramBean.setClientType(payParams.getClientType());
        paramBean.setCpExtendParam(payParams.getCpExtendParam());
        paramBean.setCpOrderId(payParams.getCpOrderId());
        paramBean.setCurrencyLimit(payParams.isCurrencyLimit());
        paramBean.setGoodDesc(payParams.getGoodDesc());
        paramBean.setGoodId(payParams.getGoodId());
        paramBean.setGoodName(payParams.getGoodName());
        paramBean.setMoney(payParams.getMoney());
        paramBean.setNetwork(payParams.getNetwork());
        paramBean.setPhoneModel(payParams.getPhoneModel());
        paramBean.setRoleId(payParams.getRoleId());
        paramBean.setRoleLevel(payParams.getRoleLevel());
        paramBean.setRoleName(payParams.getRoleName());
        paramBean.setRolePower(payParams.getRolePower());
        paramBean.setRoleVip(payParams.getRoleVip());
        paramBean.setServerId(payParams.getServerId());
        paramBean.setServerName(payParams.getServerName());
        paramBean.setUserId(payParams.getUserId());
        ConstantUtils.payParams = paramBean;
    }
}
