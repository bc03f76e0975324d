/*
 * Wraps the GDT action SDK in a lazily created singleton that callers drive through init, activity
 * callbacks and named events. init goes ahead only when the SDK class is on the classpath and the
 * manifest flag reads "true". It then reads the action set ID and secret key from meta-data and
 * passes them to GDTAction.init. doCustomizeEvent checks the same gate and routes by event name,
 * ignoring case, to the login, register, recharge, checkout or role handlers. Those handlers and
 * onResume do not check the gate themselves.
 */
package com.tormerel.jtlyanalyticsV2.plgin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import java.util.HashMap;

public class GDTSDKAnalytics {

    /**
     * Holder class: INSTANCE is built the first time getInstance touches GDTInstance, and the
     * JVM's class initialization makes that creation happen once even across threads.
     */
    static class GDTInstance{
        static GDTSDKAnalytics INSTANCE=new GDTSDKAnalytics();
    }

    private GDTSDKAnalytics(){}

    public static GDTSDKAnalytics getInstance(){
        return GDTInstance.INSTANCE;
    }

    private static final String GDT = "GUANGDIANTONG_ENABLE_CONFIG";
    private static final String GUANGDIANTONGID = "gdtActionSetID";
    private static final String GUANGDIANTONGKEY = "gdtAppSecretKey";

    boolean isinit = false;

    private Integer gdtActionSetID;
    private String gdtAppSecretKey;

    public boolean isSupport() {
        String pluginName = "com.qq.gdt.action.GDTAction";
        return GDTConstants.getClass(pluginName)!=null;
    }

    /**
     * Returns true when the GUANGDIANTONG_ENABLE_CONFIG meta-data reads "true"; isEnable needs
     * this to be true, so true here means tracking is on.
     */
    public boolean isTurnoff(Context context) {
        return GDTConstants.getConfigParamsEnable(context,GDT);
    }

    public String getAnalyticsPluginName() {
        return "GDTSDKAnalytics";
    }

    /**
     * The set ID must be stored as an integer for the Integer cast. Returns true when setup should
     * be skipped: the ID is absent or 0, or the key is empty.
     */
    private boolean getParams(Context context) {
        gdtActionSetID = (Integer)GDTConstants.getParams(context,GUANGDIANTONGID);
        gdtAppSecretKey = (String)GDTConstants.getParams(context,GUANGDIANTONGKEY);
        // Example: ID 0 with key "abc" returns true and init stops; ID 1234 with key "abc" returns
        // false and init continues.
        return gdtActionSetID == null || gdtActionSetID == 0 || TextUtils.isEmpty(gdtAppSecretKey);
    }

    public boolean isEnable(Context context) {
        // Logs the stack frame at index 3 to trace the calling path; which method that is depends
        // on the runtime's frame layout.
        Log.i("egmc",Thread.currentThread().getStackTrace()[3] + "===>");
        Log.i("egmc",GDTSDKAnalytics.class.getSimpleName()+"  isSupport = " + isSupport());
        Log.i("egmc","isTurnoff = " + isTurnoff(context));
        // isSupport and isTurnoff run again after being logged, so each call probes the class and
        // reads the meta-data twice.
        return isSupport() && isTurnoff(context);
    }

    /**
     * Set only once both the gate and the parameter checks pass, so a null value means
     * GDTAction.init was not reached from here.
     */
    Context mContext = null;
    public void init(Context context) {
        if(!isEnable(context)) {
            return;
        }

        // A true result means a parameter is missing or invalid, so init returns without starting
        // the SDK.
        if(getParams(context))
            return;
        mContext = context;
        // The Integer ID is passed as its decimal string, for example 1234 becomes "1234".
        GDTAction.init(mContext, String.valueOf(gdtActionSetID), gdtAppSecretKey);
    }

    public void onResume(Activity activity) {
        // Logs START_APP on every resume without checking isEnable.
        GDTAction.logAction("START_APP");
    }

    public void onPause(Activity activity) {
    }

    public void loginPoint(Context context,String useId) {
        // The argument is used as the action type itself; doCustomizeEvent passes the login
        // "method" value here.
        GDTAction.logAction(useId);
    }

    //注册事件：
    public void registPoint(Context context,String type) {
        // The type argument is ignored; every call logs the fixed "REGISTER" action.
        GDTAction.logAction("REGISTER");
    }

    //预下单
    public void preOrder(Context context, HashMap<String,Object> hashmap) {
    }

    //充值点
    public void payPoint(Context context, HashMap<String,Object> hashmap) {
        String orderno = "";
        // The product ID entry must be a String or null; a missing entry gives null.
        String buyProductId = (String)GDTConstants.getHashMapParams(hashmap,GDTConstants.BUYPRODUCTID);
        int      paymentAmount = 0;
        // Accepts an Integer or a String amount, for example 600 or "600" both give 600; a missing
        // entry becomes "null" and parseInt throws NumberFormatException.
        paymentAmount = Integer.parseInt(String.valueOf(GDTConstants.getHashMapParams(hashmap,GDTConstants.ZFMN)));

        // Reports one unit in CNY with an empty order number, marked successful, with the amount
        // passed on unchanged.
        ActionUtils.onPurchase(orderno, buyProductId, "",
                1, "", "CNY", paymentAmount, true);
    }

    //角色创建：
    //角色升级：
    public void  doPointRole(Context context, String eventname, HashMap<String,Object> hashmap) {
        String charRole;
        // Only register, levelup and activate are handled, ignoring case; any other name does
        // nothing.
        if(eventname.equalsIgnoreCase(GDTConstants.REGISTER)) {
            charRole = (String)GDTConstants.getHashMapParams(hashmap,GDTConstants.ROLENAME);
            ActionUtils.onCreateRole(charRole);
        } else if(eventname.equalsIgnoreCase(GDTConstants.LEVELUP)) {
            // String.valueOf takes an Integer or a String level, for example 12 or "12".
            charRole = String.valueOf(GDTConstants.getHashMapParams(hashmap, GDTConstants.ROLELEVEL));
            // A missing level becomes "null" and parseInt throws NumberFormatException.
            ActionUtils.onUpdateLevel(Integer.parseInt(charRole));
        } else if(eventname.equalsIgnoreCase(GDTConstants.ACTIVATE)) {
            // Activation logs the same START_APP action that onResume logs.
            GDTAction.logAction("START_APP");
        }
    }

    public void doCustomizeEvent(Context context,String eventName, HashMap<String,Object> hashmap) {
        if(!isEnable(context)) {
            return;
        }
        //上报SDK登陆事件
        if(eventName.equalsIgnoreCase(GDTConstants.SDK_LOGIN)) {
            // The "method" entry must be a String; if it is absent, null is passed on. The map
            // itself must not be null.
            String method = (String) hashmap.get(GDTConstants.METHOD);
            loginPoint(context,method);
        }else if(eventName.equalsIgnoreCase(GDTConstants.SDK_REGISTER)){
            //上报SDK注册事件
            String method = (String) hashmap.get(GDTConstants.METHOD);
            registPoint(context,method);
        }else if(eventName.equalsIgnoreCase(GDTConstants.RECHARGE)) {
            //充值事件
            payPoint(context,hashmap);
        }else if(eventName.equalsIgnoreCase(GDTConstants.INITIATED_CHECKOUT)) {
            // Names not matched above, including pre_initiated_checkout, fall through to
            // doPointRole, which ignores everything but register, levelup and activate.
            preOrder(context, hashmap);
        } else {
            //游戏上报事件
            doPointRole(context, eventName, hashmap);
        }
    }
}
