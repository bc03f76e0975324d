/*
 * Static helpers for the SDK's login screens, with no instances, sharing only the click-throttle
 * timestamp and the GameConfig fields written after a login. After a password login, saveAccount
 * checks the returned bean, stores the account through AccountHelper and then runs the success
 * step. That step fills GameConfig, reports the user to the tracking plugin, closes the login UI
 * and fires the registered callback. The rest covers input checks before a request, password
 * visibility, hint and size helpers, time and phone formatting, filtering of the offered login
 * types, and mapping a page id plus button name to a click tracking code.
 */
package com.torrevan.logic.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.InputCheckerUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;
import com.torrevan.logic.configs.GameConfig;
import com.torrevan.logic.configs.LoginChannelMapper;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.logic.login.ui.view.LoginNavigator;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.logic.manager.impl.SdkInitManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录 UI 相关工具类
 */
public class LoginUiUtils {

    /**
     * Time in milliseconds of the last click accepted by isNotRapidClick; shared by every caller
     * in the process and starts at 0, so the first click always passes.
     */
    private static long lastClickTime = 0;
    /**
     * 保存账号信息
     *
     * @param username    用户名
     * @param loginType   登录类型
     * @param loginResult 登录结果
     */
    public static void saveAccount(String username,
                                   int loginType,
                                   AccountPsdLoginBean loginResult) {

        // The null and empty check runs before trim(), so a missing bean or token returns without
        // touching storage or login state.
        if (loginResult == null || TextUtils.isEmpty(loginResult.getUserToken())) {
            return;
        }

        String userToken = loginResult.getUserToken().trim();
        long userId = loginResult.getUserId();
        long loginTime = loginResult.getLoginTime();

        // A token of only whitespace becomes empty after trim() and is rejected here, as is a user
        // id of 0. The success step below then never runs for such a result.
        if (TextUtils.isEmpty(userToken) || 0 == userId) {
            return;
        }

        // The trimmed token is the one persisted with the account; agreement is stored as false
        // for this path.
        try {
            AccountHelper.updateAccount(
                    SdkInitManager.getAppContext(),
                    username,
                    userId,
                    userToken,
                    loginType,
                    false,
                    loginTime);
        } catch (Exception ex) {
            // A storage failure is only logged; execution falls through, so the login still
            // completes for this session even if the account was not saved.
            LogUtils.e(ex);
            ex.printStackTrace();
        }

        // Runs only after both guards pass, so GameConfig and the callback never see a bean
        // without a usable token and user id.
        applyLoginSuccess(loginResult, loginType);
    }

    /**
     * 登录成功后的通用处理
     */
    private static void applyLoginSuccess(AccountPsdLoginBean result, int loginType) {
        // Result object handed to the host's login callback at the end of this method.
        LoginResult sdkResult = new LoginResult();
        sdkResult.setSign(result.getSign());
        sdkResult.setUserId(result.getUserId());
        sdkResult.setTimestamp(result.getLoginTime());
        sdkResult.setMobile(result.getMobile());
        sdkResult.setNewProductUser(result.isNewProductUser());

        // GameConfig must be filled before the tracking calls below, because they read
        // GameConfig.userId and GameConfig.mobile rather than the bean.
        GameConfig.userToken = result.getUserToken();
        GameConfig.realNameInfo = result.getRealNameInfo();
        GameConfig.userId = result.getUserId();
        GameConfig.agreeAgreement = result.isAgreeAgreement();
        GameConfig.mobile = result.getMobile();
        GameConfig.activeStatus = result.getActiveStatus();
        // Gives the captcha limiter the token and user id of the account that just logged in.
        CaptchaLimitingManager.getInstance().initParams(result.getUserToken(), result.getUserId());

        // A new product user is reported through the register call and any other user through the
        // login call; both pass the channel mapped from loginType.
        if (result.isNewProductUser()) {
            CommonUtils.regist(SdkInitManager.getAppContext(), String.valueOf(GameConfig.userId), null, null, GameConfig.mobile, LoginChannelMapper.getLoginChannel(loginType));
        } else {
            CommonUtils.sdklogin(SdkInitManager.getAppContext(), String.valueOf(GameConfig.userId), null, null, GameConfig.mobile, LoginChannelMapper.getLoginChannel(loginType));
        }
        // The login UI is closed and loginSuccess set before the callback fires, so host code
        // running inside onSuccess already sees a finished login.
        LoginNavigator.getInstance().exitLogin();
        GameConfig.loginSuccess = true;

        // With no callback registered, the login state above is still applied; only the host
        // notification is skipped.
        if (LoginManager.getInstance().getLoginCallBack() != null) {
            LoginManager.getInstance().getLoginCallBack().onSuccess(sdkResult);
        }
    }

    /**
     * 显示服务端错误提示
     */
    public static void showServerError(Context context, int apiCode, String errorMsg) {
        // The title comes from the "api_server_error" string resource; the API code and message
        // are passed through unchanged.
        ErrorTipsUtils.showErrorTips(
                context,
                GetResUtils.getString(context, "api_server_error"),
                apiCode,
                errorMsg);
    }

    /**
     * 保存 SDK 账户信息到本地
     */
    public static void saveSdkAccount(Context context, DBHelper.SdkAccount sdkAccount) {
        // A null account is ignored. Otherwise it is stored with an empty token, keeping its name,
        // id, login type, agreement flag and last login time.
        if (sdkAccount != null) {
            AccountHelper.updateAccount(
                    context,
                    sdkAccount.userName,
                    sdkAccount.userId,
                    "",
                    sdkAccount.loginType,
                    sdkAccount.isAgreementPrivacy,
                    sdkAccount.lastLoginTime);
        }
    }

    /**
     * 通知 Web 页面状态变更
     */
    public static void notifyWebStatus(Context context, String status) {
        // Only a WebManagerCenterActivity context is notified; any other context is silently
        // ignored. The payload is a JSON object with one "status" key.
        if (context instanceof WebManagerCenterActivity) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("status", status);
                ((WebManagerCenterActivity) context).notifyWeb(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 切换密码可见性
     *
     * @param context  上下文
     * @param isChecked 是否选中显示密码
     * @param editText 密码输入框
     * @param toggleIcon 切换图标
     * @param type     埋点类型
     */
    public static void togglePasswordVisibility(Context context, boolean isChecked, EditText editText, ImageView toggleIcon,int type) {
        // Both branches send the same tracking code for a given type: 0 and 1 each have one code,
        // and any other type sends nothing. Only the transformation and the icon differ between
        // showing and hiding.
        if (isChecked) {
            // 显示密码
            if(0 == type){
                CommonUtils.doPointClickData(context, "6_005_click", null, String.valueOf(GameConfig.userId));
            } else if(1 == type){
                CommonUtils.doPointClickData(context, "7_003_click", null, String.valueOf(GameConfig.userId));
            }
            // The icon is set to the opposite state: while the password is shown it displays
            // "login_password_invisible", the action that would hide it again.
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            toggleIcon.setImageResource(GetResUtils.getDrawableId(context, "login_password_invisible"));
        } else {
            // 隐藏密码
            if(0 == type){
                CommonUtils.doPointClickData(context, "6_005_click", null, String.valueOf(GameConfig.userId));
            } else if(1 == type){
                CommonUtils.doPointClickData(context, "7_003_click", null, String.valueOf(GameConfig.userId));
            }
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            toggleIcon.setImageResource(GetResUtils.getDrawableId(context, "login_password_visible"));
        }
    }

    /**
    * 关闭华为设备键盘
    * */
    public static void hideKeyboardForHuawei(Context context) {
        // Runs only when Build.MANUFACTURER matches the string in the check, ignoring case, and
        // the context is an Activity; otherwise it does nothing.
        if (Build.MANUFACTURER.equalsIgnoreCase("huawei") && context instanceof Activity) {
           Window window = ((Activity) context).getWindow();
           View focusedDecor = window.getDecorView().findFocus();
           if(focusedDecor instanceof EditText){
               EditText editText = ((EditText) focusedDecor);
               // Input types are compared as exact values: text class plus password variation, or
               // the visible-password variation on its own. Fields with extra flags do not match
               // and keep the keyboard.
               if(editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){
                   InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                   // HIDE_NOT_ALWAYS asks the input method to hide the keyboard unless it was
                   // opened explicitly by the user.
                   inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
               }
           }
        }
    }

    /**
     * 检查登录输入合法性
     *
     * @param needCheckPsdAgain 是否需要二次密码校验
     */
    public static boolean checkLoginInput(Context context,
                                          String username,
                                          String password,
                                          boolean needCheckPsdAgain,
                                          String psdAgain) {
        boolean result = false;

        // The keyboard is hidden before any check, so it closes whether or not validation passes.
        hideKeyboardForHuawei(context);

        // Checks run in a fixed order and stop at the first failure, which shows exactly one
        // toast. An empty field is reported before format, match, agreement and network checks;
        // the confirmation field counts only when needCheckPsdAgain is true.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)
                || (needCheckPsdAgain && TextUtils.isEmpty(psdAgain))) {
            ToastUtils.show(context, context.getString(GetResUtils.getStringId(context, "login_account_psd_null_tips")));
        } else if (!InputCheckerUtils.IS_OK.equals(InputCheckerUtils.checkUsername(username, context))) {
            ToastUtils.show(context, context.getString(GetResUtils.getStringId(context, "login_account_wrong_tips")));
        } else if (!InputCheckerUtils.IS_OK.equals(InputCheckerUtils.checkPassword(password, context))
                || (needCheckPsdAgain && !InputCheckerUtils.IS_OK.equals(InputCheckerUtils.checkPassword(psdAgain, context)))) {
            ToastUtils.show(context, context.getString(GetResUtils.getStringId(context, "login_password_wrong_tips")));
        } else if (needCheckPsdAgain && !password.equals(psdAgain)) {
            ToastUtils.show(context, context.getString(GetResUtils.getStringId(context, "login_password_not_equal_tips")));
        } else if (!LoginNavigator.getInstance().isAgreementChecked()) {
            ToastUtils.show(context, context.getString(GetResUtils.getStringId(context, "login_user_terms_tips")));
        } else if (!AndroidSystemUtils.isNetworkConnected(context)) {
            ToastUtils.show(context, context.getString(GetResUtils.getStringId(context, "network_disconnect_tips")));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Returns false for any call within 1000 ms (inclusive) of the last accepted one. Rejected
     * calls do not move the timestamp. Example: accepted at t, then calls at t+800 false and
     * t+1200 true, because 1200 is measured from t, not from t+800.
     */
    public static boolean isNotRapidClick() {
        boolean flag;
        long lastClickTimeNew = System.currentTimeMillis();
        // The difference is taken against the static timestamp, so throttling is global across all
        // buttons that use this method.
        if (lastClickTimeNew - lastClickTime <= 1000) {
            flag = false;
        } else {
            // Only an accepted click updates the timestamp, with a fresh clock read.
            lastClickTime = System.currentTimeMillis();
            flag = true;
        }
        return flag;
    }

    public static void setHintWithSize(EditText editText, String hintText) {
        SpannableString ss = new SpannableString(hintText); //定义hint的值
        // true means the size 14 is in density-independent pixels. The span covers the whole hint,
        // so the hint text alone is resized while typed text keeps the field's own size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true); //设置字体大小
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }

    public static float dpToPx(Activity activity, float dp) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Rounds to the nearest whole pixel and returns it as a float. Example: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, truncated to 28.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Only ORIENTATION_LANDSCAPE yields true; portrait, square, undefined and any other value all
     * give false.
     */
    public static boolean isLandscape(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return true;
            case Configuration.ORIENTATION_PORTRAIT:
                return false;
            case Configuration.ORIENTATION_SQUARE:
                return false;
            case Configuration.ORIENTATION_UNDEFINED:
                return false;
            default:
                return false;
        }
    }

    /**
     * Each 11-digit run keeps its first three and last four digits, e.g. "12345678901" becomes
     * "123****8901". Shorter input is returned unchanged, and a null phone throws.
     */
    public static String maskPhone(String phone) {
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    public static String formatLastLoginTime(Context context, long lastLoginTime) {
        // A lastLoginTime in the future gives a negative difference, which falls into the
        // under-a-minute branch.
        long diffMillis = System.currentTimeMillis() - lastLoginTime;
        String res = context.getString(GetResUtils.getStringId(context, "edf_last_login"));
        StringBuilder result = new StringBuilder(res);
        result.append(" ");
        // Thresholds are exclusive upper bounds and counts are floored by integer division.
        // Example: 150 minutes is under a day and becomes 150 / 60 = 2 hours. From one week upward
        // the absolute date is shown in the resource pattern.
        if (diffMillis < DateUtils.MINUTE_IN_MILLIS) {
            // 一分钟内
            result.append(context.getString(GetResUtils.getStringId(context, "edf_just_a_moment_ago")));
        } else if (diffMillis < DateUtils.HOUR_IN_MILLIS) {
            // N 分钟前
            result.append(diffMillis / DateUtils.MINUTE_IN_MILLIS).append(context.getString(GetResUtils.getStringId(context, "edf_minutes_ago")));
        } else if (diffMillis < DateUtils.DAY_IN_MILLIS) {
            // N 小时前
            result.append(diffMillis / DateUtils.HOUR_IN_MILLIS).append(context.getString(GetResUtils.getStringId(context, "edf_hours_ago")));
        } else if (diffMillis < DateUtils.WEEK_IN_MILLIS) {
            // N 天前
            result.append(diffMillis / DateUtils.DAY_IN_MILLIS).append(context.getString(GetResUtils.getStringId(context, "edf_days_ago")));
        } else {
            // 超过一周，按日期格式化
            SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(GetResUtils.getStringId(context, "edf_time_format")));
            result.append(dateFormat.format(new Date(lastLoginTime)));
        }

        return result.toString();
    }

    /**
     * 过滤登录方式：无 SIM 卡时去掉一键登录，并去掉 APPLE 登录
     */
    public static String[] filterLoginTypes(Context context, String allTypes) {
        // The list is split on a literal "|"; input order is kept. An empty string yields one
        // empty entry, which is kept.
        String[] supportLoginType = allTypes.split("\\|");
        List<String> finalLoginType = new ArrayList<String>();
        for (String type : supportLoginType) {
            //未侦测到sim卡时去掉一键登录
            if (!AndroidSystemUtils.hasSimCard(context) && type.equals("ONE_KEY")) {
                continue;
            }
            // This type is dropped on every device, whatever the SIM state.
            if (type.equals("APPLE")) {
                continue;
            }
            finalLoginType.add(type);
        }
        // An empty list becomes a zero-length array, never null.
        return finalLoginType.toArray(new String[0]);
    }

    /**
     * 记录页面点击埋点
     *
     * @param context     上下文
     * @param pageId      页面ID
     * @param buttonType  按钮类型
     */
    public static void trackClick(Context context, int pageId, String buttonType) {
        // The pageId picks a helper that maps the button name to a code. The helper numbers do not
        // match the page ids, e.g. 9 uses getPage1ClickCode.
        String code = "";
        switch (pageId) {
            case 9:
                code = getPage1ClickCode(buttonType);
                break;
            case 10:
                code = getPage4ClickCode(buttonType);
                break;
            case 11:
                code = getPage3ClickCode(buttonType);
                break;
            case 12:
                code = getPage7ClickCode(buttonType);
                break;
            case 4:
                code = getPage13ClickCode(buttonType);
                break;
            case 13:
                // Page 13 has no helper; only CLOSE yields a code and every other button sends
                // nothing.
                if ("CLOSE".equals(buttonType)) {
                    code = "7_010_click";
                }
                break;
            case 1:
                code = getPage2ClickCode(buttonType);
                break;
            case 2:
                code = getPage6ClickCode(buttonType);
                break;
            default:
                break;
        }
        // An unknown pageId or button leaves the code empty and nothing is sent. The helpers
        // switch on the String, so a null buttonType throws for every mapped page except 13.
        if (!TextUtils.isEmpty(code)) {
            CommonUtils.doPointClickData(context, code, null, String.valueOf(GameConfig.userId));
        }
    }


    /**
     * Used for pageId 1. Note that ONE_KEY maps to a code from the 4_ series rather than the 2_
     * series. Any button not listed returns the empty string.
     */
    private static String getPage2ClickCode(String buttonType) {
        String code = "";
        switch (buttonType) {
            case "BACK":
                code = "2_001_click";
                break;
            case "CLOSE":
                code = "2_013_click";
                break;
            case "ONE_KEY":
                code = "4_006_click";
                break;
            case "VISITOR":
                code = "2_008_click";
                break;
            case "CUSTOMER":
                code = "2_007_click";
                break;
            case "MOBILE":
                code = "2_003_click";
                break;
            case "OTHER":
                code = "2_009_click";
                break;
            case "QQ":
                code = "2_006_click";
                break;
            case "WECHAT":
                code = "2_005_click";
                break;
            case "CHECKBOXPRIVACY":
                code = "2_010_click";
                break;
            case "USERPRIVACY":
                code = "2_011_click";
                break;
            case "PRIVACYPOLICY":
                code = "2_012_click";
                break;
        }
        return code;
    }

    /**
     * Used for pageId 2. ONE_KEY and MOBILE both map to "6_017_click", so the two buttons cannot
     * be told apart in the data.
     */
    private static String getPage6ClickCode(String buttonType) {
        String code = "";
        switch (buttonType) {
            case "BACK":
                code = "6_001_click";
                break;
            case "CLOSE":
                code = "6_002_click";
                break;
            case "ONE_KEY":
                code = "6_017_click";
                break;
            case "VISITOR":
                code = "6_016_click";
                break;
            case "CUSTOMER":
                code = "6_006_click";
                break;
            case "MOBILE":
                code = "6_017_click";
                break;
            case "OTHER":
                code = "6_018_click";
                break;
            case "QQ":
                code = "6_014_click";
                break;
            case "WECHAT":
                code = "6_013_click";
                break;
            case "CHECKBOXPRIVACY":
                code = "6_009_click";
                break;
            case "USERPRIVACY":
                code = "6_010_click";
                break;
            case "PRIVACYPOLICY":
                code = "6_011_click";
                break;
        }
        return code;
    }

    /**
     * Used for pageId 4 and covers only the close button and the three privacy controls; other
     * buttons return the empty string.
     */
    private static String getPage13ClickCode(String buttonType) {
        String code = "";
        switch (buttonType) {
            case "CLOSE":
                code = "13_008_click";
                break;
            case "CHECKBOXPRIVACY":
                code = "13_007_click";
                break;
            case "USERPRIVACY":
                code = "13_005_click";
                break;
            case "PRIVACYPOLICY":
                code = "13_006_click";
                break;
        }
        return code;
    }

    /**
     * Used for pageId 9. BACK and CLOSE share one code by falling through.
     */
    private static String getPage1ClickCode(String buttonType) {
        String code = "";
        switch (buttonType) {
            case "BACK":
            case "CLOSE":
                code = "1_011_click";
                break;
            case "ONE_KEY":
                code = "1_001_click";
                break;
            case "VISITOR":
                code = "1_007_click";
                break;
            case "CUSTOMER":
                code = "1_006_click";
                break;
            case "MOBILE":
                code = "1_002_click";
                break;
            case "OTHER":
                code = "1_008_click";
                break;
            case "QQ":
                code = "1_005_click";
                break;
            case "WECHAT":
                code = "1_004_click";
                break;
            case "CHECKBOXPRIVACY":
                code = "1_009_click";
                break;
            case "USERPRIVACY":
                code = "1_010_click";
                break;
            // PRIVACYPOLICY sends the same code as CHECKBOXPRIVACY on this page.
            case "PRIVACYPOLICY":
                code = "1_009_click";
                break;
        }
        return code;
    }

    /**
     * Used for pageId 10. ONE_KEY and MOBILE share "4_006_click". There is no entry for OTHER or
     * the privacy controls, so these send nothing.
     */
    private static String getPage4ClickCode(String buttonType) {
        String code = "";
        switch (buttonType) {
            case "BACK":
                code = "4_007_click";
                break;
            case "CLOSE":
                code = "4_008_click";
                break;
            case "ONE_KEY":
                code = "4_006_click";
                break;
            case "VISITOR":
                code = "4_005_click";
                break;
            case "CUSTOMER":
                code = "4_004_click";
                break;
            case "MOBILE":
                code = "4_006_click";
                break;
            case "QQ":
                code = "4_003_click";
                break;
            case "WECHAT":
                code = "4_002_click";
                break;
        }
        return code;
    }

    /**
     * Used for pageId 11 and maps only BACK and CLOSE.
     */
    private static String getPage3ClickCode(String buttonType) {
        String code = "";
        switch (buttonType) {
            case "BACK":
                code = "3_001_click";
                break;
            case "CLOSE":
                code = "3_002_click";
                break;
        }
        return code;
    }

    /**
     * Used for pageId 12. CLOSE gives "7_010_click", the same code trackClick sends for CLOSE on
     * page 13.
     */
    private static String getPage7ClickCode(String buttonType) {
        String code = "";
        switch (buttonType) {
            case "BACK":
                code = "7_009_click";
                break;
            case "CLOSE":
                code = "7_010_click";
                break;
            case "CHECKBOXPRIVACY":
                code = "7_006_click";
                break;
            case "USERPRIVACY":
                code = "7_007_click";
                break;
            case "PRIVACYPOLICY":
                code = "7_008_click";
                break;
        }
        return code;
    }
}
