/*
 * Holds process-wide mutable state for the anti-addiction module as public static fields: fixed
 * status codes, the login session (token, user, server, Activity), server-provided limits and
 * switches, and endpoint prefixes and paths. ParseTextUtils.parseRealNameConfig overwrites the
 * limit fields from a RealNameConfigBean, and code such as CommonUtils.isInLimitTime reads them
 * directly. reset clears the session fields, while resetAll also restores the switches and limits
 * to their declared values.
 */
package com.torrevan.plugin.antiaddiction.util;

import android.app.Activity;

import com.torrevan.baselib.log.DebugHelper;

/**
 * Description:存储变量
 */
public class Constant {

    /**-------------------------未完善用户状态--------------------------*/
    /**正式用户*/
    public static final String ADDICTION_NORMAL = "NORMAL";
    /**经游戏统计并通知的未成年限制*/
    public static final String ADDICTION_MINOR_GAME_TIME_LIMIT = "MINOR_GAME_TIME_LIMIT";
    /**未实名带时长认证限制*/
    public static final String ADDICTION_NO_AUTH_GAME_TIME_LIMIT = "NO_AUTH_GAME_TIME_LIMIT";
    public static final String ADDICTION_NPPA_NOT = "NPPA_NOT";
    public static final String ADDICTION_NPPA_SUC = "NPPA_SUC";
    /**三方SDK通知未实名游戏时长限制*/
    public static final String ADDICTION_THIRD_NOT = "THIRD_NOT";
    /**三方SDK通知用户不为未成年*/
    public static final String ADDICTION_THIRD_SUC = "THIRD_SUC";
    /**三方SDK通知为未成年用户禁止游戏*/
    public static final String ADDICTION_MINOR_DAILY_LIMIT = "MINOR_DAILY_LIMIT";
    /**-------------------------------------------------------------*/

    /**
     * 用户有效凭证
     */
    public static String USERID = null;
    public static String REAL_NAME_ID = null;
    public static String REAL_NAME_STATE = null;
    /**
     * 登录时获取到的Context
     */
    public static Activity CONTEXT = null;
    public static String USER_TOKEN = null;
    public static String SERVER_URL = null;
    /**
     * These agreement fields, together with the token and server URL, are handed to every
     * JSBridge's base class; neither reset method touches them.
     */
    public static String gameConventionUrl=null;
    public static String childRuleUrl=null;
    public static String privacyAgreementUrl=null;
    public static String userAgreementUrl=null;
    public static String userMobile=null;
    public static boolean isShowLogo=false;
    public static int gameScreenOrientation=0;
    /**
     * 实名认证的URL（不止实名认证的URL）
     */
    public static String AUTHURL = null;
    public static String APP_PACKAGE_NAME = null;
    /**
     * 本地时间与服务器时间偏差值
     */
    public static int DEVIATION = 60;
    /**
     * 是否需要登录认证
     */
    public static boolean NEEDLOGINAUTH = true;
    /**
     * 是否需要充值认证
     */
    public static boolean NEEDPAYAUTH = true;
    /**
     * 是否开启游戏时长限制
     */
    public static boolean GAMETIMELIMIT = true;
    /**
     * 非当前客户端实名认证，重置游客用户信息，认证通过判断被限制的时间
     */
    public static boolean RESTTOURISTLIMIT = true;
    /**
     * 是否显示游客悬浮窗和提示
     */
    public static boolean TOURISTTIPSSHOW = true;
    /**
     * 游客限制游戏时间
     */
    public static int UNAUTHLIMITTIME = 0;
    /**
     * 未成年限制游戏时间
     */
    public static int NONAGELIMITTIME = 0;
    /**
     * 未成年防沉迷禁止游戏时间段
     */
    public static String NONAGEPROHIBITTIME = null;
    /**
     * 上报间隔时间
     */
    public static int REPORTINTERVAL = 0;
    /**
     * 提示剩余多少分钟的弹窗提示
     */
    public static int AUTHTIPSTIME = 0;
    /**
     * 游客用户剩余时间
     */
    public static int REMAIN_TIME = 0;
    /**
     * 浮动下一次显示间隔
     */
    public static int FLOATINTERVAL = 0;
    /**
     * 游戏限制时间模式
     */
    public static int GAME_TIME_LIMIT_TYPE = 1;


    /**
     * Unlike the other prefixes this one is not final, so it can be reassigned at run time.
     */
    public static String BASEPREFIX="https://sdkapi.example";
    public static final String TEST_BASEPREFIX="https://sdktest.example";
    public static final String TIME_REPORT="https://sdklog.example";
    public static final String TEST_TIME_REPORT="https://logtest.example";
    /**
     * Evaluated once when the class initialises, so later changes to the debug switch are not
     * reflected here.
     */
    public static final boolean ISDEBUG= DebugHelper.getInstance().isDebugOn();
    /**
     * Each path ends with "?" so a query string can be appended directly.
     */
    public static final String INITURL="/login/realName/query?";
    public static final String REALNAMETIPSURL="/login/user/getTips?";
    public static final String REPORTURL="/track/sdk/client/online?";
    public static final String ANTISTATETURL="/login/antiAddict/report?";

    public static final String TIMELIMITPAYTIPSDIALOG="TimeLimitPayTipsDialog";
    public static final String TIMELIMITDETAILSDIALOG="TimeLimitDetailsDialog";


    /**
     * Clears the session fields and restores DEVIATION to 60, leaving server-configured switches
     * and limits in place.
     */
    public static void reset(){
        CONTEXT = null;
        USER_TOKEN=null;
        USERID = REAL_NAME_ID = REAL_NAME_STATE = SERVER_URL = null;
        DEVIATION = 60;
    }
    /**
     * Also restores the switches and limits to their declared values; GAME_TIME_LIMIT_TYPE,
     * REMAIN_TIME, BASEPREFIX and the agreement fields keep whatever they hold.
     */
    public static void resetAll(){
        reset();
        NEEDLOGINAUTH = true;
        NEEDPAYAUTH = true;
        GAMETIMELIMIT = true;
        RESTTOURISTLIMIT = true;
        TOURISTTIPSSHOW = true;
        UNAUTHLIMITTIME = 0;
        NONAGELIMITTIME = 0;
        REPORTINTERVAL = 0;
        AUTHTIPSTIME = 0;
        NONAGEPROHIBITTIME = null;
        FLOATINTERVAL = 0;
        AUTHURL = null;
        APP_PACKAGE_NAME = null;
    }
}
