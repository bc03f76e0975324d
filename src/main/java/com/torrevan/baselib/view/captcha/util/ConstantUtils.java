/*
 * Holds process-wide mutable settings as static fields, written by CaptchaLimitingManager and read
 * by the bridge and tips screens, together with fixed HTTP status and screen-state codes.
 * isValidateBackupDomain decides whether a recorded backup-domain switch time is still within 12
 * hours. It caches the stored value in recordBackupDomainTimeStr and clears both the cache and the
 * stored value once the time has expired.
 */
package com.torrevan.baselib.view.captcha.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.captcha.bean.ParamOrderBean;

/**
 * Description ：常量类
 */

public class ConstantUtils {
    public static boolean IS_DEBUG = false;
    public static long USER_ID = 0;

    public static String USER_TOKEN = null;
    public static String SERVER_URL = null;
    public static ParamOrderBean payParams;
    public static String DEVICE_ID = null;

    /**
     * 配置游戏协议地址
     */
    public static String gameConventionUrl = null;
    public static String childRuleUrl = null;
    public static String privacyAgreementUrl = null;
    public static String userAgreementUrl = null;
    public static boolean isShowLogo = false;


    public static boolean isDebugPanel = false;
    public static boolean isGrayVersion = false;//是否是灰度版本 默认false,非灰度版本

    public final static String DEFAULTSERVERURL = "https://service.example/wap/PlayerWap/index/display_mode/15/info/";//默认的服务中心地址

    public final static int HTTP_STATUS_0 = 0;//公告踢下线状态
    public final static int HTTP_STATUS_200 = 200;
    public final static int HTTP_STATUS_1102 = 1102;//重连检测接口限制
    public final static int HTTP_STATUS_1101 = 1101;//token过期
    public final static int HTTP_STATUS_1103 = 1103;//订单预生成限制

    /**
     * Screen-state codes: LimitingTipsActivity compares viewType with 1 and 2, and sends 1, 2 or 3
     * to the HTTP request callback.
     */
    public static final int STATE_CODE_0 = 0; //展示间界面
    public static final int STATE_CODE_1 = 1; //重连提示界面
    public static final int STATE_CODE_2 = 2; //初始化限制界面在转圈结束后错误封禁界面
    public static final int STATE_CODE_3 = 3; //登录限制界面在转圈结束后错误封禁界面
    public final static int STATE_CODE = -1;


    /**
     * Returns false for a null context or for an empty, expired or unparsable record. Example: a
     * time saved 10 hours ago gives 36,000,000 ms, under the 43,200,000 ms limit, so the result is
     * true. At 13 hours the record is wiped and the result is false.
     */
    public static boolean isValidateBackupDomain(Context context) {
        boolean isValidate = false;
        if (context == null) {
            LogUtils.e("EDF", "isValidateBackupDomain context is null");
            return isValidate;
        }

        // Shared preferences are read only while the cached string is empty, so a cached value
        // skips the disk read.
        if (TextUtils.isEmpty(recordBackupDomainTimeStr)) {
            recordBackupDomainTimeStr = SharedPreferencesUtils.getStringValueFormXML(context, XML_DOMAIN_FILE_NAME, DOMAIN_TIME);
        }

        if (!TextUtils.isEmpty(recordBackupDomainTimeStr)) {
            try {

                long endTime = System.currentTimeMillis();
                long betweenTime = endTime - Long.parseLong(recordBackupDomainTimeStr);
                // 12 * 60 * 60 * 1000 = 43,200,000 ms (12 hours), which fits in an int.
                if (betweenTime > 12 * 60 * 60 * 1000) {
                    recordBackupDomainTimeStr = "";
                    // Clearing both copies means later calls read an empty value and return false
                    // until a new time is recorded.
                    SharedPreferencesUtils.saveValueToXML(context, XML_DOMAIN_FILE_NAME, DOMAIN_TIME, "");
                } else {
                    isValidate = true;
                }
            } catch (Exception e) {
                Log.e("EDF", "validateBackupDomain exception");
                e.printStackTrace();
            }
        }
        return isValidate;
    }

    public static String mIMEI = null;
    public static String mIMSI = null;
    public static String mAndroidId = null;


    /**
     * Milliseconds since the epoch, kept as a string; it is parsed with Long.parseLong and
     * compared with currentTimeMillis.
     */
    public static String recordBackupDomainTimeStr = ""; // 切换域名记录的时间
    public static final String DOMAIN_TIME = "DOMAIN_TIME";// xml 存储数据key
    public static final String XML_DOMAIN_FILE_NAME = "edfdomaintime";
}
