/*
 * Applies the real-name configuration and stores the limit texts sent by the server.
 * parseRealNameConfig copies a RealNameConfigBean into Constant's static fields. parseRealNameText
 * keeps the RealNameTextBean in memory and writes its texts, plus a version string, to the
 * "reName" SharedPreferences file. switchCode later reads those texts back by key to build the
 * payment-limit message and records the matching age band in limitType, and clear erases the
 * stored texts and version.
 */
package com.torrevan.plugin.antiaddiction.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.torrevan.plugin.antiaddiction.bean.RealNameConfigBean;
import com.torrevan.plugin.antiaddiction.bean.RealNameTextBean;

public class ParseTextUtils {
    private static RealNameTextBean sRealNameTextBean;
    /**
     * Written only by switchCode for codes 4406 to 4410; code 4405 and unknown codes leave the
     * previous value in place.
     */
    public static int limitType = 0; //1=12岁以下，2=12-16岁单次，3=16-18岁单次，4=12-16岁按月，5=16-18岁按月
    private static final String REALNAMETEXT = "reName";

    public static void parseRealNameConfig(RealNameConfigBean realNameConfigBean) {
        // Overwrites the switches, limits and curfew string read elsewhere, such as by
        // CommonUtils.isInLimitTime; a null bean throws before any field is written.
        Constant.GAMETIMELIMIT = realNameConfigBean.isOpenGameTimeLimit();
        Constant.NEEDLOGINAUTH = realNameConfigBean.isOpenLoginRealName();
        Constant.NEEDPAYAUTH = realNameConfigBean.isOpenChargeRealName();
        Constant.RESTTOURISTLIMIT = realNameConfigBean.isResetNoAuthLimit();
        Constant.AUTHTIPSTIME = realNameConfigBean.getPreTipsGameTime();
        Constant.NONAGELIMITTIME = realNameConfigBean.getMinorLimitGameTime();
        Constant.NONAGEPROHIBITTIME = realNameConfigBean.getMinorAntiAddictionTime();
        Constant.AUTHURL = realNameConfigBean.getRealNamePageUrl();
        Constant.REPORTINTERVAL = realNameConfigBean.getReportingInterval();
        Constant.UNAUTHLIMITTIME = realNameConfigBean.getNoAuthLimitGameTime();
        Constant.FLOATINTERVAL = realNameConfigBean.getShowFloatInterval();
        Constant.TOURISTTIPSSHOW = realNameConfigBean.isOpenShowFloat();
        Constant.GAME_TIME_LIMIT_TYPE = realNameConfigBean.getGameTimeLimitType();
        Log.e("TimerUtils"," TimerUtils details ==== "+ realNameConfigBean.toString());
    }

    /**
     * 保存限制信息文案
     */
    public static void parseRealNameText(Context context,String version,RealNameTextBean realNameTextBean) {
        // The in-memory copy lasts only for the process, while the preference values persist;
        // getsRealNameTextBean returns null until this has run.
        sRealNameTextBean = realNameTextBean;
        getSp(context).edit().putString("version",version).putString("ChargeLimitTip",realNameTextBean.getChargeLimitTip())
                .putString("ChargeLimitTipsAge12_16Single",realNameTextBean.getChargeLimitTipsAge12_16Single())
                .putString("ChargeLimitTipsAge12_16Month",realNameTextBean.getChargeLimitTipsAge12_16Month())
                .putString("ChargeLimitTipsAge16_18Month",realNameTextBean.getChargeLimitTipsAge16_18Month())
                .putString("ChargeLimitTipsAge16_18Single",realNameTextBean.getChargeLimitTipsAge16_18Single())
                .putString("ChargeLimitTipsNoRealName",realNameTextBean.getChargeLimitTipsNoRealName())
                .putString("ChargeLimitTipsUnder12Age",realNameTextBean.getChargeLimitTipsUnder12Age())
                .putString("NoRealNameTips",realNameTextBean.getNoRealNameTips())
                .putString("NoRealNameTipsExpires",realNameTextBean.getNoRealNameTipsExpires())
                .putString("NoRealNameTipsRemaining10Minutes", realNameTextBean.getNoRealNameTipsRemaining10Minutes())
                .putString("RealNameTips",realNameTextBean.getRealNameTips())
                .putString("RealNameTipsUnderAge",realNameTextBean.getRealNameTipsUnderAge())
                .putString("UnderAgeExpires",realNameTextBean.getUnderAgeExpires())
                .putString("agreement",realNameTextBean.getAgreement())
                .putString("UnderAgeNonGameHours",realNameTextBean.getUnderAgeNonGameHours())
                .apply();
    }
    /**
     * 支付限制信息文案
     * @param context
     * @param code
     * @param monthMoney
     * @return
     */
    public static String switchCode(Context context, int code, int monthMoney){
        // Starts empty, so code 4405, which shows notice dialog 2 instead of text, and any code
        // not listed both return "".
        String str = "";
        switch (code) {
            case 4405:
                // Casts the Context to Activity, so this case needs an Activity caller.
                AddictionDialogUtils.showNotice((Activity) context, 2);
                break;
            case 4406:
                str = getRealnametext(context, "ChargeLimitTipsUnder12Age");
                limitType = 1;
                break;
            case 4407:
                //12-16单次
                str = getRealnametext(context, "ChargeLimitTipsAge12_16Single");
                limitType = 2;
                break;
            case 4408:
                //16-18单次
                str = getRealnametext(context, "ChargeLimitTipsAge16_18Single");
                limitType = 3;
                break;
            case 4409:
                //12-16按月
                str = getRealnametext(context, "ChargeLimitTipsAge12_16Month");
                limitType = 4;
                break;
            case 4410:
                //16-18按月
                str = getRealnametext(context, "ChargeLimitTipsAge16_18Month");
                limitType = 5;
                break;
        }
        // A key never saved makes getRealnametext return null, which is mapped here to "".
        if (str == null) return "";
        if (str.contains("minorRechargeLimitDesc")) {
            // Every occurrence of the bare token gets a URL scheme prefix.
            str = str.replace("minorRechargeLimitDesc", "https://minorRechargeLimitDesc");
        }
        //按月，替换本月已消费
        if (str.contains("${monthMoney}")){
            // A negative monthMoney leaves the placeholder in the text; with 30, "${monthMoney}"
            // becomes "30".
            if (monthMoney >= 0){
                str = str.replace("${monthMoney}",String.valueOf(monthMoney));
            }
        }

        return str;
    }
    /**
     * 获取限制信息文案字段
     */
    public static String getRealnametext(Context context, String str) {
       return getSp(context).getString(str, null);
    }
    /**
     * 清除限制信息文案
     * @param context
     */
    public static void clear(Context context){
       // Removes every key in the file, including the saved version.
       getSp(context).edit().clear().apply();
    }

    public static RealNameTextBean getsRealNameTextBean() {
        return sRealNameTextBean;
    }

    private static SharedPreferences getSp(Context context){
        // Going through the application Context means any Context passed in resolves to the same
        // preferences file.
        return context.getApplicationContext()
                .getSharedPreferences(REALNAMETEXT, Context.MODE_PRIVATE);
    }
}
