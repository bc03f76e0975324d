/*
 * Holds the event names and parameter keys shared with the GDT analytics wrapper, plus static
 * helpers that look up a class by name, read the app manifest's meta-data, and read entries from a
 * HashMap. getParams and getConfigParamsEnable both go through getMetaData. A missing key, a
 * missing meta-data bundle or a failed package lookup therefore ends as null, or as false for the
 * enable check, instead of an exception.
 */
package com.tormerel.jtlyanalyticsV2.plgin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashMap;

public class GDTConstants {
    //激活帐号
    public static final String ACTIVATE = "activate";
    //活跃账户
    public static final String ACTIVEDAILY = "activeDaily";
    public static final String ACTIVEVARIABLE = "activeVariable";

    //计费类型
    public static final String AMOUNTTYPE = "amountType";
    //产品ID
    public static final String BUYPRODUCTID = "buyProductId";
    //下单
    public static final String INITIATED_CHECKOUT = "initiated_checkout";
    //角色升级
    public static final String LEVELUP = "levelup";
    //请求方式
    public static final String METHOD = "method";
    //预下单
    public static final String PRE_INITIATED_CHECKOUT = "pre_initiated_checkout";
    //充值
    public static final String RECHARGE = "recharge";
    //角色注册
    public static final String REGISTER = "register";
    //角色等级
    public static final String ROLELEVEL = "roleLevel";
    //角色名称
    public static final String ROLENAME = "roleName";
    //计费系统支付渠道ID
    public static final String SDKZFID = "zfId";
    //SDK登录
    public static final String SDK_LOGIN = "sdk_login";
    //SDK注册
    public static final String SDK_REGISTER = "sdk_register";
    //新手教程触发点
    public static final String TUTORIAL_BEGIN = "tutorial_begin";
    //新手教程结束点
    public static final String TUTORIAL_COMPLETE = "tutorial_complete";
    //VIP等级
    public static final String VIP = "vip";
    //VIP升级
    public static final String VIP_LEVELUP = "vip_levelup";
    //充值金额
    public static final String ZFMN = "zfMn";

    /**
     * Returns null for a null name or when Class.forName throws, so a caller can test whether a
     * library is on the classpath without handling ClassNotFoundException; a class that is found
     * is also initialized by this call.
     */
    public static Class<?> getClass(String className)
    {
        Class clazz = null;
        if (className == null) {
            return null;
        }
        try {
            clazz = Class.forName(className);
        } catch (Exception e) {}
        return clazz;
    }

    public static Object getMetaData(Context context, String key) {
        Object data = null;
        try {
            // Looks up this app's own package; if the manifest has no meta-data, metaData is null,
            // the resulting NullPointerException is caught below and data stays null.
            ApplicationInfo appInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            data = appInfo.metaData.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    public static boolean getConfigParamsEnable(Context context,String key){
        Object value = getMetaData(context, key);
        // The match ignores case, so "true" or "TRUE" gives true, and a Boolean true does too
        // because its toString is "true"; null, "yes" or 1 give false.
        return (value !=null && value.toString().equalsIgnoreCase("true")) ? true:false;
    }

    public static Object getParams(Context context,String key){
        Object value = null;

        // A null or empty key returns null at once without querying the package manager.
        if(TextUtils.isEmpty(key)){
            value = null;
        } else {
            value = getMetaData(context,key);
        }
        return value;
    }

    public static Object getHashMapParams(HashMap hashmap,String paramsKey) {
        Object obj = null;
        // An absent key and a key mapped to null both give null; the map itself must not be null
        // or containsKey throws.
        if(hashmap.containsKey(paramsKey)) {
            obj = hashmap.get(paramsKey);
        } else {
            obj = null;
        }
        return obj;
    }
}
