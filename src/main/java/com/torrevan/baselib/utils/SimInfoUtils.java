/*
 * Collects IMEI and IMSI values from single- and dual-SIM phones by trying several lookups and
 * keeping only plausible numbers. getImeiList and getImsiList query each named telephony service,
 * then add results from four reflective dual-SIM paths. Every path filters through validNumber,
 * and a HashMap merges the results to drop duplicates. getQualcommDoubleSimNumber skips the
 * READ_PHONE_STATE check; the other lookups return nothing without that permission. Failures show
 * up as null or empty results rather than thrown exceptions. The operator code and network
 * operator name come from the default telephony service.
 */
package com.torrevan.baselib.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.torrevan.baselib.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimInfoUtils {

    /**
     * Service names tried in turn by getImeiList and getImsiList; a name not registered on a
     * device simply yields no manager.
     */
    private static String[] mServiceNames = new String[]{"phone", "phone1", "phone2", "SpreadDoubleSim"};

    /**
     * 双卡特定服务
     */
    private static final String SPREAD_DOUBLE_SIM_SERVICE_NAME = "SpreadDoubleSim";
    /**
     * 返回imei
     */
    private static final int SIM_INFO_TYPE_IMEI = 0;
    /**
     * 返回imsi
     */
    private static final int SIM_INFO_TYPE_IMSI = 1;

    /**
     * TelephonyManager工厂类，按服务名获取TelephonyManager，用于双卡系统获取IMEI，IMSI等信息。
     */
    private static class TelephonyManagerFactory {
        /**
         * 根据服务名获取TelephonyManager
         *
         * @param mContext     上下文
         * @param serviceName  服务名字
         * @return TelephonyManager 电话管理者
         */
        public static TelephonyManager factory(Context mContext, String serviceName) {
            TelephonyManager mManager = null;
            try {
                // Any exception from the lookup is logged at debug level and becomes a null
                // manager, so callers only need a null check.
                mManager = getTelephonyManager(mContext, serviceName);
            } catch (Exception e) {
                LogUtils.d("Invoke TelephonyManagerFactory factory fail," + e.getMessage());
            }
            return mManager;
        }
    }

    /**
     * 获取电话接口
     */
    private static TelephonyManager getTelephonyManager(Context pContext) {
        if (pContext == null) {
            return null;
        }
        // Without READ_PHONE_STATE no manager is returned, so every path built on this method
        // yields null.
        if (ContextCompat.checkSelfPermission(pContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Object mObj = pContext.getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService can return null or another type; the instanceof check turns both into
        // null.
        if (mObj instanceof TelephonyManager) {
            return (TelephonyManager) mObj;
        }
        return null;
    }

    /**
     * 获取电话接口
     */
    private static TelephonyManager getTelephonyManager(Context pContext, String pServiceName) {
        if (pContext == null) {
            return null;
        }

        if (ContextCompat.checkSelfPermission(pContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // The name is looked up as given, so non-standard names like "phone1" work only where the
        // device registers them.
        Object mObj = pContext.getSystemService(pServiceName);
        if (mObj instanceof TelephonyManager) {
            return (TelephonyManager) mObj;
        }
        return null;
    }

    /**
     * 尝试获取电话imei
     */
    public static List<String> getImeiList(Context pContext) {
        // The map serves as a set: its keys collect the distinct IMEIs and its values are unused
        // placeholders.
        Map<String, String> mImeiHashMap = new HashMap<>();
        List<String> mImeiList = new ArrayList<>();
        List<String> mReImeiList = new ArrayList<>();

        for (String mServiceName : mServiceNames) {
            // A null manager or a throwing getDeviceId skips this name without stopping the loop.
            TelephonyManager mObj = TelephonyManagerFactory.factory(pContext, mServiceName);
            try {
                if (mObj != null) {
                    String mImei = mObj.getDeviceId();
                    if (mImei != null && validNumber(mImei.trim())) {
                        mImeiList.add(mImei);
                    }
                }
            } catch (Exception e) {
            }
        }
        // Each dual-SIM path returns null on failure, an empty list when no slot passes
        // validNumber, or up to two trimmed values.
        List<String> mQuIMEIList = getQualcommDoubleSimNumber(pContext, SIM_INFO_TYPE_IMEI);
        if (mQuIMEIList != null && mQuIMEIList.size() > 0) {
            mImeiList.addAll(mQuIMEIList);
        }
        List<String> mMTKIMEIList = getMtkDoubleSimNumber(pContext, SIM_INFO_TYPE_IMEI);
        if (mMTKIMEIList != null && mMTKIMEIList.size() > 0) {
            mImeiList.addAll(mMTKIMEIList);
        }
        List<String> mMTKSecondIMEIList = getMtkSecondDoubleSimNumber(pContext, SIM_INFO_TYPE_IMEI);
        if (mMTKSecondIMEIList != null && mMTKSecondIMEIList.size() > 0) {
            mImeiList.addAll(mMTKSecondIMEIList);
        }
        List<String> mAndroidLIMEIList = getAndroidLDoubleSimNumber(pContext, SIM_INFO_TYPE_IMEI);
        if (mAndroidLIMEIList != null && mAndroidLIMEIList.size() > 0) {
            mImeiList.addAll(mAndroidLIMEIList);
        }

        // Values are checked again and merged, so the same IMEI from "phone" and a dual-SIM path
        // appears once; values from the service loop are not trimmed, so a padded copy stays
        // separate from its trimmed twin.
        for (String mImei : mImeiList) {
            if (mImei != null && validNumber(mImei.trim())) {
                mImeiHashMap.put(mImei, "");
            }
        }
        // HashMap key order is not defined, so callers cannot rely on slot order in the returned
        // list.
        for (String mKey : mImeiHashMap.keySet()) {
            mReImeiList.add(mKey);
        }
        return mReImeiList;
    }

    /**
     * 尝试获取电话imsi
     */
    public static List<String> getImsiList(Context pContext) {
        // Follows getImeiList step for step, using getSubscriberId and the IMSI type instead.
        Map<String, String> mImsiHashMap = new HashMap<>();
        List<String> mImsiList = new ArrayList<>();
        List<String> mReImsiList = new ArrayList<>();
        // getSubscriberId can throw SecurityException. It is caught per service, as in
        // getImeiList, so the remaining names and paths are still tried.
        try {
            for (String mServiceName : mServiceNames) {
                TelephonyManager mObj = TelephonyManagerFactory.factory(pContext, mServiceName);
                if (mObj != null) {
                    try {
                        String mImsi = mObj.getSubscriberId();
                        if (mImsi != null && validNumber(mImsi.trim())) {
                            mImsiList.add(mImsi);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            List<String> mQuIMSIList = getQualcommDoubleSimNumber(pContext, SIM_INFO_TYPE_IMSI);
            if (mQuIMSIList != null && mQuIMSIList.size() > 0) {
                mImsiList.addAll(mQuIMSIList);
            }
            List<String> mMTKIMSIList = getMtkDoubleSimNumber(pContext, SIM_INFO_TYPE_IMSI);
            if (mMTKIMSIList != null && mMTKIMSIList.size() > 0) {
                mImsiList.addAll(mMTKIMSIList);
            }
            List<String> mMTKSecondIMSIList = getMtkSecondDoubleSimNumber(pContext, SIM_INFO_TYPE_IMSI);
            if (mMTKSecondIMSIList != null && mMTKSecondIMSIList.size() > 0) {
                mImsiList.addAll(mMTKSecondIMSIList);
            }
            List<String> mAndroidLIMSIList = getAndroidLDoubleSimNumber(pContext, SIM_INFO_TYPE_IMSI);
            if (mAndroidLIMSIList != null && mAndroidLIMSIList.size() > 0) {
                mImsiList.addAll(mAndroidLIMSIList);
            }

            for (String mImsi : mImsiList) {
                if (mImsi != null && validNumber(mImsi.trim())) {
                    mImsiHashMap.put(mImsi, "");
                }
            }
            for (String mKey : mImsiHashMap.keySet()) {
                mReImsiList.add(mKey);
            }
        } catch (Exception pE) {
        }
        return mReImsiList;
    }

    /**
     * 是否所有字符都相同
     *
     * @param pNumber 数字
     * @return 所有字符都相同时返回true
     */
    private static Boolean validNumberSame(String pNumber) {
        // null gives false; an empty string gives true because the loop never runs; "1111" gives
        // true and "1121" false.
        Boolean mResult = false;
        if (pNumber != null) {
            // The default '0' is kept only for an empty string, where it is never compared.
            char mCh = '0';
            if (pNumber != null && pNumber.length() > 0) {
                mCh = pNumber.charAt(0);
            }
            mResult = true;
            for (int i = 1; i < pNumber.length(); i++) {
                if (mCh != pNumber.charAt(i)) {
                    return false;
                }
            }
        }
        return mResult;
    }

    /**
     * 是否为合法号码（长度在11到19之间且字符不全相同）
     *
     * @param pNumber 要检查的字符串
     * @return 字符串是否合法
     */
    public static Boolean validNumber(String pNumber) {
        // Length 11 to 19 is checked on the untrimmed string but sameness on the trimmed one. For
        // example, "123456789012345" (15 characters) passes, "000000000000000" fails because all
        // its characters match, and a 10-character value fails on length.
        if (pNumber != null) {
            Integer mLen = pNumber.length();
            if (mLen > 10 && mLen < 20) {
                if (!validNumberSame(pNumber.trim())) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * 尝试获取联发科双卡手机的双卡信息
     *
     * @return 获取的双卡信息
     */
    private static List<String> getMtkDoubleSimNumber(Context pContext, int pType) {
        // Returns null when no manager exists, on any reflection error, or when pType is neither
        // type. Otherwise it returns a list of the slots that pass validNumber.
        List<String> mSimIds = null;
        try {
            TelephonyManager mManager = getTelephonyManager(pContext);
            if (mManager != null) {

                // Slot indexes default to 0 and 1 and keep those values when the GEMINI fields
                // cannot be read.
                Integer mGemini1 = 0, mGemini2 = 1;

                // If this internal class is missing, Class.forName throws and the outer catch
                // returns null.
                Class<?> clazz = Class.forName("com.android.internal.telephony.Phone");

                try {

                    Field field = clazz.getField("GEMINI_SIM_1");
                    field.setAccessible(true);
                    // 获取 GEMINI_SIM_1
                    mGemini1 = (Integer) field.get(null);

                    field = clazz.getField("GEMINI_SIM_2");
                    field.setAccessible(true);
                    // 获取 GEMINI_SIM_2
                    mGemini2 = (Integer) field.get(null);

                } catch (Exception e2) {
                    mGemini1 = 0;
                    mGemini2 = 1;
                }

                Method declaredMethod = null;
                String mImei1 = "", mImei2 = "";
                String mCallState = "";
                if (pType == SIM_INFO_TYPE_IMEI) {
                    mCallState = "getDeviceIdGemini";
                } else if (pType == SIM_INFO_TYPE_IMSI) {
                    mCallState = "getSubscriberIdGemini";
                }
                // Only a known type sets a method name; otherwise no call is made and mSimIds
                // stays null.
                if (mCallState != "") {
                    declaredMethod = TelephonyManager.class.getDeclaredMethod(mCallState,
                            int.class);
                    // A null result from either call throws on trim, so one empty slot discards
                    // both through the outer catch.
                    mImei1 = ((String) declaredMethod.invoke(mManager, mGemini1)).trim();
                    mImei2 = ((String) declaredMethod.invoke(mManager, mGemini2)).trim();
                    mSimIds = new ArrayList<>();
                    if (validNumber(mImei1)) {
                        mSimIds.add(mImei1);
                    }
                    if (validNumber(mImei2)) {
                        mSimIds.add(mImei2);
                    }
                }
            }
        } catch (Exception e) {
            mSimIds = null;
        }
        return mSimIds;
    }

    /**
     * 尝试通过TelephonyManager.getDefault获取联发科双卡手机的双卡信息
     *
     * @return 获取的双卡信息
     */
    private static List<String> getMtkSecondDoubleSimNumber(Context pContext, int pType) {
        // Same slot lookup as getMtkDoubleSimNumber, but reads each slot through a
        // TelephonyManager obtained by a reflective getDefault(int).
        List<String> mSimIds = null;
        try {
            TelephonyManager mManager = getTelephonyManager(pContext);
            if (mManager != null) {

                Integer mGemini1 = 0, mGemini2 = 1;

                Class<?> clazz = Class.forName("com.android.internal.telephony.Phone");

                try {

                    Field field = clazz.getField("GEMINI_SIM_1");
                    field.setAccessible(true);
                    // 获取 GEMINI_SIM_1
                    mGemini1 = (Integer) field.get(null);

                    field = clazz.getField("GEMINI_SIM_2");
                    field.setAccessible(true);
                    // 获取 GEMINI_SIM_2
                    mGemini2 = (Integer) field.get(null);

                } catch (Exception e2) {
                    mGemini1 = 0;
                    mGemini2 = 1;
                }

                String mImei1 = "", mImei2 = "";

                // getMethod finds only public methods; a missing getDefault throws and the outer
                // catch returns null.
                Method method = TelephonyManager.class.getMethod("getDefault",
                        int.class);
                TelephonyManager mTM0 = (TelephonyManager) method.invoke(
                        mManager, mGemini1);
                TelephonyManager mTM1 = (TelephonyManager) method.invoke(
                        mManager, mGemini2);
                // A null value or manager here is swallowed, keeping whatever was read before it;
                // e.g. slot 0 valid and slot 1 null gives a one-item list.
                try {
                    if (pType == SIM_INFO_TYPE_IMEI) {
                        mImei1 = mTM0.getDeviceId().trim();
                        mImei2 = mTM1.getDeviceId().trim();
                    } else if (pType == SIM_INFO_TYPE_IMSI) {
                        mImei1 = mTM0.getSubscriberId().trim();
                        mImei2 = mTM1.getSubscriberId().trim();
                    }
                } catch (Exception ex) {
                }

                // Unlike getMtkDoubleSimNumber, an unknown pType still yields an empty list here,
                // not null.
                mSimIds = new ArrayList<>();
                if (validNumber(mImei1)) {
                    mSimIds.add(mImei1);
                }
                if (validNumber(mImei2)) {
                    mSimIds.add(mImei2);
                }
            }
        } catch (Exception e) {
            mSimIds = null;
        }
        return mSimIds;
    }

    /**
     * 尝试通过Android L的双卡接口获取双卡信息
     *
     * @return 获取的双卡信息
     */
    private static List<String> getAndroidLDoubleSimNumber(Context pContext, int pType) {
        // Returns null when no manager exists or reflection fails; otherwise it returns the valid
        // values from two slots.
        List<String> mSimIds = null;
        try {
            TelephonyManager mManager = getTelephonyManager(pContext);
            if (mManager != null) {

                Integer mGemini1 = 0, mGemini2 = 1;

                // Slot indexes come from SIM_ID_1 and SIM_ID_2 of this internal class, falling
                // back to 0 and 1.
                Class<?> clazz = Class.forName("com.android.internal.telephony.PhoneConstants");

                try {

                    Field field = clazz.getField("SIM_ID_1");
                    field.setAccessible(true);
                    // 获取 SIM_ID_1
                    mGemini1 = (Integer) field.get(null);

                    field = clazz.getField("SIM_ID_2");
                    field.setAccessible(true);
                    // 获取 SIM_ID_2
                    mGemini2 = (Integer) field.get(null);

                } catch (Exception e2) {
                    mGemini1 = 0;
                    mGemini2 = 1;
                }

                String mImei1 = "", mImei2 = "";
                // getDeclaredMethod looks for an int-taking overload declared on TelephonyManager
                // itself; where it is absent the call throws and null is returned.
                if (pType == SIM_INFO_TYPE_IMEI) {
                    Method method = TelephonyManager.class.getDeclaredMethod("getDeviceId",
                            int.class);
                    // A null from either slot throws on trim, dropping both values.
                    mImei1 = ((String) method.invoke(mManager, mGemini1)).trim();
                    mImei2 = ((String) method.invoke(mManager, mGemini2)).trim();
                } else if (pType == SIM_INFO_TYPE_IMSI) {
                    Method method = TelephonyManager.class.getDeclaredMethod("getSubscriberId",
                            int.class);
                    mImei1 = ((String) method.invoke(mManager, mGemini1)).trim();
                    mImei2 = ((String) method.invoke(mManager, mGemini2)).trim();
                }

                // An unknown pType leaves both values empty, so the list is empty.
                mSimIds = new ArrayList<>();
                if (validNumber(mImei1)) {
                    mSimIds.add(mImei1);
                }
                if (validNumber(mImei2)) {
                    mSimIds.add(mImei2);
                }
            }
        } catch (Exception e) {
            mSimIds = null;
        }
        return mSimIds;
    }

    /**
     * 获取高通cpu双卡信息
     *
     * @param pContext    调用类上下文
     * @param pSimInfoTYpe 查询双卡的类型 0 iemi  1 imsi
     * @return 对应的数值
     */
    public static List<String> getQualcommDoubleSimNumber(Context pContext, int pSimInfoTYpe) {
        // Unlike the other dual-SIM paths, this one does not check READ_PHONE_STATE first, and its
        // slots are fixed at 0 and 1.
        List<String> mSimIds = null;
        try {
            // A missing class throws here and is caught, returning null.
            Class<?> clazz = Class.forName("android.telephony.MSimTelephonyManager");

            Object mObj = pContext.getSystemService("phone_msim");

            // A device without the "phone_msim" service returns null before any reflection call.
            if (mObj == null) {
                return null;
            }
            String mImei1 = "", mImei2 = "";

            if (pSimInfoTYpe == SIM_INFO_TYPE_IMEI) {
                Method mDoubleSimMethond = clazz.getMethod("getDeviceId", int.class);
                // A null from either slot throws on trim, so both values are lost and null is
                // returned.
                mImei1 = ((String) mDoubleSimMethond.invoke(mObj, 0)).trim();
                mImei2 = ((String) mDoubleSimMethond.invoke(mObj, 1)).trim();
            } else if (pSimInfoTYpe == SIM_INFO_TYPE_IMSI) {
                Method localMethod = clazz.getMethod("getSubscriberId", int.class);
                mImei1 = ((String) localMethod.invoke(mObj, 0)).trim();
                mImei2 = ((String) localMethod.invoke(mObj, 1)).trim();
            }
            // An unknown type leaves both values empty and returns an empty list.
            mSimIds = new ArrayList<>();
            if (validNumber(mImei1)) {
                mSimIds.add(mImei1);
            }
            if (validNumber(mImei2)) {
                mSimIds.add(mImei2);
            }
        } catch (Exception e) {
            mSimIds = null;
        }
        return mSimIds;
    }

    /**
     * 获取SimOperater
     *
     * @return 获取IMSI网络信息SimOperater
     */
    public static String getSimOperater(Context pContext) {
        // Returns an empty string when the default manager is unavailable or the call throws;
        // otherwise the operator code is passed through as the platform returns it.
        String mSimOperater = "";
        try {
            TelephonyManager mTelephonyManager = getTelephonyManager(pContext);
            if (mTelephonyManager == null) {
                mSimOperater = "";
                return mSimOperater;
            }
            mSimOperater = mTelephonyManager.getSimOperator();
        } catch (Exception e) {
        }
        return mSimOperater;
    }

    /**
     * 获取 NetworkOperatorName
     *
     * @return 网络运营商名称
     */
    public static String getNetworkOperatorName(Context pContext) {
        // Same fallback as getSimOperater: an empty string when no manager is available or the
        // call throws.
        String mNetworkOperatorName = "";
        try {
            TelephonyManager mTelephonyManager = getTelephonyManager(pContext);
            if (mTelephonyManager == null) {
                mNetworkOperatorName = "";
                return mNetworkOperatorName;
            }
            mNetworkOperatorName = mTelephonyManager.getNetworkOperatorName();
        } catch (Exception e) {
        }
        return mNetworkOperatorName;
    }
}
