/*
 * Exposes the methods that the pay and account web page calls through the DWebView bridge, each
 * replying with the base class's reply string for its method name. The constructor reads the page
 * URL and its query data from the hosting activity's intent. It keeps the activity, the web view,
 * the notice-view callback and a handler, and the activity must be a WebManagerCenterActivity or
 * the cast fails. Payment completion reports a state to PayManager and closes the activity, while
 * payment polling is handed to the handler as a STARTPOLLING message. Account actions update
 * stored accounts or LoginManager, and some of them close the page.
 */
package com.torrevan.logic.pay;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.logic.configs.GameConfig;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.logic.manager.IGameCallBack;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class JSbridge extends JSBridgeBase {

    private WebManagerCenterActivity mActivity;
    private DWebView mDWebView;
    private JSInterface jsInterface;
    private String mLoadUrlStr;
    private String params;
    private Handler handler;
    public JSbridge(Activity activity, DWebView mDWebView, JSInterface jsInterface, String languageType, Handler handler) {
        // Session values are passed to the base class as GameConfig holds them at the moment this
        // bridge is built.
        super(activity, GameConfig.userToken, GameConfig.serviceUrl, String.valueOf(GameConfig.userId),
              GameConfig.gameConventionUrl, GameConfig.childRuleUrl, GameConfig.privacyAgreementUrl,
              GameConfig.userAgreementUrl, GameConfig.mobile, GameConfig.showLogo);
        // The loadUrl and data extras are kept so that refreshWebView can rebuild the same address
        // later; either is null when the intent lacks it.
        mLoadUrlStr = activity.getIntent().getStringExtra("loadUrl");
        params = activity.getIntent().getStringExtra("data");
        mActivity = (WebManagerCenterActivity) activity;
        this.mDWebView = mDWebView;
        this.handler = handler;
        this.jsInterface = jsInterface;
    }


    // 页面不带结果调用时，桥按无参方法查找
    public String zfFinishNotify() throws JSONException {
        // An empty result takes the early branch below, which reports state 1.
        return zfFinishNotify("");
    }

    public String zfFinishNotify(String result) throws JSONException {

        // With no result the payment is reported as state 1, and the page closes without the
        // pre-order report.
        if(TextUtils.isEmpty(result)){
            PayManager.getInstance().payCallbackHandler(mActivity, 1);
            mActivity.finish();
            return returnString("zfFinishNotify");
        }

        JSONObject jsonObject = new JSONObject(result);
        // getString throws JSONException when state is missing, so such a result fails before any
        // callback or finish.
        String state = jsonObject.getString("state");
        String orderId = jsonObject.optString("orderId");

        String money = jsonObject.optString("money");

        LogUtils.e("zfFinish=" + result);
        // State 2 is logged as success; for example {"state":"2","orderId":"A1","money":"6"} logs
        // orderId A1 and money 6, and a money value that is not a number makes parseFloat throw
        // before anything is reported.
        if(!TextUtils.isEmpty(state) && 2 == Integer.parseInt(state)) {
            LogUtils.d("success orderId=" + orderId + " money= " + money);
            if (TextUtils.isEmpty(orderId)) {
            }
            if (!TextUtils.isEmpty(money)) {
                Float.parseFloat(money);
            }
        }

        // 预加单上报
        if(!TextUtils.isEmpty(GameConfig.pcPayReportData)){
            LoginRequests.reportQrCodePayState(mActivity, "PRE_ORDER", GameConfig.pcPayReportData, orderId, new IGameCallBack() {
                @Override
                public void onSuccess(Object data) {
                    onPayReported((String) data);
                }

                @Override
                public void onFailure(int code, String msg) {
                    LogUtils.i("PC支付上报失败，code=" + code + ",msg="+msg);
                    GameConfig.pcPayReportData = "";
                }

                public void onPayReported(String data) {
                    LogUtils.i("PC支付成功完成上报");
                    GameConfig.pcPayReportData = "";
                }
            });
        }
        // The report is asynchronous, so the pay callback and finish run without waiting for it;
        // parseInt turns "2" into 2 and throws for "ok" or an empty state.
        PayManager.getInstance().payCallbackHandler(mActivity, Integer.parseInt(state));
        mActivity.finish();
        return returnString("zfFinishNotify");
    }

    /**
     * A non-empty argument goes to the handler unchanged as the obj of a STARTPOLLING message, and
     * the handler parses it; empty input sends nothing and returns null instead of a reply string.
     */
    public String payPolling(String aString) throws JSONException {
        LogUtils.i("==========h5 call payPolling===========");
        if(!TextUtils.isEmpty(aString)){
            Message message = handler.obtainMessage();
            message.what = MESSAGE_TYPE.STARTPOLLING.getValue();
            message.obj = aString;
            handler.sendMessage(message);
            return returnString("payPolling");
        }
        return null;
    }

    /**
     * CP调用,通知空气墙状态
     */
    public String tokenInvalid(String data) throws JSONException {
        // statusCode must be present and numeric, otherwise JSONException or NumberFormatException
        // propagates before the notice view is updated.
        JSONObject jsonObject = new JSONObject(data);
        String statusCode = jsonObject.getString("statusCode");
        // 更新空气墙
        jsInterface.updataNoticeView(Integer.parseInt(statusCode));
        return returnString("tokenInvalid");
    }

    /**
     * CP调用切换账号
     */
    public String switchAccount() throws JSONException {
        // Logs out through LoginManager before the page is closed.
        LoginManager.getInstance().logout(mActivity);
        mActivity.finish();
        return returnString("switchAccount");
    }

    /**
     * 绑定手机号码
     */
    public String bindPhone() throws JSONException {
        // The action listener is cleared before phone binding opens, and the method returns null
        // rather than a reply string.
        LoginManager.getInstance().clearActionListener();
        LoginManager.getInstance().openBindPhone(mActivity, false);
        return null;
    }

    /**
     * 实名制认证
     */
    public String gotoAuthRealNameAuth() throws JSONException {
        AntiAddictionManager.getInstance().showNoticeView(mActivity);
        return null;
    }

    public String changeBindPhone(String msg) throws JSONException {
        JSONObject content = new JSONObject(msg);
        String newPhone = content.getString("newPhone");
        // Only the first stored account whose token equals Constant.USER_TOKEN and whose loginType
        // is 1 or 9 gets the new phone as its userName; token matches with other login types are
        // skipped and the search continues.
        if(!TextUtils.isEmpty(newPhone)){
            // 更新本地存储的手机号
            List<DBHelper.SdkAccount> accounts = AccountHelper.getDbAccountsList(mActivity);
            for(DBHelper.SdkAccount account : accounts){
                if(account.userToken.equals(Constant.USER_TOKEN)){
                    if(account.loginType == 1 || account.loginType == 9){
                        account.userName = newPhone;
                        DBHelper dbHelper = DBHelper.getDatabaseInstance(mActivity);
                        dbHelper.updateAccount(account);
                        LogUtils.i("changBindPhone update success newPhone==" + newPhone);
                        break;
                    }
                }
            }
        }
        return returnString("changeBindPhone");
    }
    @Override
    public void bottomButtonCall(String data){
        mActivity.onBottomButtonCall(data);
        // The click time is recorded after the button data is forwarded to the activity.
        mActivity.setLastClickTime(System.currentTimeMillis());
    }

    public String refreshWebView() throws JSONException {
        // Rebuilds the intent address with the data extra as a query string, so loadUrl "page"
        // with data "a=1" loads "page?a=1"; an empty loadUrl loads nothing, but the reply is still
        // returned.
        if(!TextUtils.isEmpty(mLoadUrlStr)){
            String url = mLoadUrlStr;
            if(!TextUtils.isEmpty(params)){
                url = url + "?" + params;
            }
            mDWebView.loadUrl(url);
        }
        return returnString("refreshWebView");
    }

    public String getPhotoLibraryStatus() throws JSONException {
        // Status is 0 without an activity, 2 on Android 6.0 or later when WRITE_EXTERNAL_STORAGE
        // is not granted, and 3 otherwise; below 6.0 no runtime check is made.
        int status = 0;
        if(mActivity != null){
            status = 3;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    status = 2;
                }
            }
        }

        JSONObject content = null;
        try {
            content = new JSONObject();
            content.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This reply is built by hand with method, platform "1" and content instead of through
        // returnString.
        JSONObject result = new JSONObject();
        result.put("method", "getPhotoLibraryStatus");
        result.put("platform", "1");
        result.put("content", content);
        return result.toString();
    }

    /**
     * 注销账号成功
     */
    public String cancelAccountSuccess(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        String userId = json.optString("userId");
        // Deletion runs only for a non-empty userId and any failure in it is only printed;
        // cancellation, the logout notice with 2 and finish still run either way.
        if(!TextUtils.isEmpty(userId)){
            try {
                if (!TextUtils.isEmpty(userId)) {
                    AccountHelper.deleteAccountMsg(mActivity, userId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        CommonUtils.cancellation(mActivity);

        if (mActivity != null) {
            LoginManager.getInstance().notifyLogout(mActivity, 2);
            mActivity.finish();
        }
        return returnString("cancelAccountSuccess");
    }
    /**
     * 空气墙状态
     */
    public String backForwardButtonSetting(String data) throws JSONException {
        // Same notice-view update as tokenInvalid, but the reply carries the name
        // settingBackForwardButton, which differs from this method's name.
        JSONObject jsonObject = new JSONObject(data);
        String statusCode = jsonObject.getString("statusCode");
        // 更新空气墙
        jsInterface.updataNoticeView(Integer.parseInt(statusCode));
        return returnString("settingBackForwardButton");
    }


}
