/*
 * Static helpers for an anti-addiction module. They cover age and minor checks from a birth date
 * or a millisecond timestamp, and a curfew check against the hour range in
 * Constant.NONAGEPROHIBITTIME. They also provide hex encoding and GBK hex decoding, a one-second
 * click throttle, and a set of analytics reporters. Every reporter builds a HashMap keyed by
 * strings and passes it, with an event name, to doPoint, the single path into
 * Point.doCustomizeEvent. The only shared state is the static lastClick timestamp and the
 * persisted "isActive" flag that lets active send its event only while the flag is unset.
 */
package com.torrevan.plugin.antiaddiction.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tormerel.jtlyanalyticsV2.Point;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CommonUtils {

    /**
     * 根据出生日期，获取年龄。
     */
    public static int getAgeByBirth(Date birthDay) {
        // Stays 0 when the birth date lies after the current time, so that case yields 0 rather
        // than a negative age.
        int age = 0;
        Calendar cal = Calendar.getInstance();// 当前时间
        if (cal.getTime().before(birthDay)) {
            // 出生日期晚于当前时间，无法计算
            Log.e("EDF","The birthDay is before Now.It's unbelievable!");
        } else {
            int yearNow = cal.get(Calendar.YEAR);
            int monthNow = cal.get(Calendar.MONTH);
            int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

            // Today's year, month and day must be read before the same Calendar is moved to the
            // birth date; swapping these steps would read the birth fields twice.
            cal.setTime(birthDay);
            int yearBirth = cal.get(Calendar.YEAR);
            int monthBirth = cal.get(Calendar.MONTH);
            int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

            age = yearNow - yearBirth;   //  计算整岁数
            // Subtracts one when this year's birthday has not yet come. For example, year
            // difference 10, birth month index 5 day 20, today month index 5 day 10 gives 9; on
            // the birthday itself the age stays 10. Calendar.MONTH is zero-based on both sides, so
            // the comparison holds.
            if (monthNow <= monthBirth) {
                if (monthNow == monthBirth) {
                    if (dayOfMonthNow < dayOfMonthBirth) age--;//当前日期在生日之前，年龄减一
                } else {
                    age--;//当前月份在生日之前，年龄减一
                }
            }

        }
        return age;
    }

    public static String hex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Adding 0x0100 forces a three-digit hex string, so substring(1, 3) keeps two digits
            // with any leading zero: byte 0x0A gives 0x10A, then "10a", then "0a". Masking with
            // 0xFF first maps negative bytes to 0..255. The output is lower-case with no
            // separators.
            stringBuilder.append(Integer.toHexString(0x0100 + (bytes[i] & 0x00FF)).substring(1, 3));
        }
        return stringBuilder.toString();
    }
    /**
     * 将16进制的字符串（GBK编码）转换成String，解码失败时返回去掉空格的原字符串
     * @param hex16String
     */
    public static String hexStringToString(String hex16String) {
        String result = null;
        // Null or empty input returns null; any other input returns either the decoded text or the
        // input with spaces removed.
        if(hex16String!=null && !hex16String.equals("")){
            hex16String = hex16String.replace(" ", "");
            result = hex16String;
            // Integer division drops a trailing odd character, so "414" yields one byte from "41".
            byte[] baKeyword = new byte[hex16String.length()/2];
            for(int i = 0; i < baKeyword.length; i++){
                try {
                    baKeyword[i] = (byte)(0xff & Integer.parseInt(hex16String.substring(i*2, i*2+2),16));

                } catch (Exception e) {
                    e.printStackTrace();
                    // On the first pair that is not valid hex, returns the space-stripped input
                    // instead of partly decoded bytes.
                    return result;
                }
            }
            try {
                // If GBK decoding throws, result still holds the space-stripped hex string.
                result = new String(baKeyword, "gbk");
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
        return result;
    }
    /**
     * @Description: 根据生日时间戳返回是否未满18岁
     */
    public static boolean isMinor(String birth) {
            // The argument is a millisecond epoch timestamp as a decimal string; null or
            // non-numeric input makes Long.parseLong throw.
            Calendar cal = Calendar.getInstance();
            Date birthDay=new Date();
            birthDay.setTime(Long.parseLong(birth));
            int yearNow = cal.get(Calendar.YEAR);
            // True when the year difference is under 18, or exactly 18 with the current month
            // before the birth month, or exactly 18 in the same month with today's day before the
            // birth day. Example: difference 18, current month index 3, birth month index 5 gives
            // true; difference 18 on the same month and day gives false. Date.getYear counts from
            // 1900, hence the +1900, and a birth year after the current one also yields true.
            return yearNow - (birthDay.getYear()+1900) <= 18
                    && (yearNow - (birthDay.getYear()+1900) != 18 || cal.get(Calendar.MONTH) <= birthDay.getMonth()
                    && (cal.get(Calendar.MONTH) != birthDay.getMonth() || cal.get(Calendar.DATE) < birthDay.getDate()));
        }
    /**
     * @Description: 判断是否在限制时间内
     */
    public static boolean isInLimitTime(long time) {
        // The window is read as "start-end" whole hours. A null or empty value means no window and
        // returns false, while a string without a dash or with non-numeric parts throws.
        if (!TextUtils.isEmpty(Constant.NONAGEPROHIBITTIME)) {
            String[] split = Constant.NONAGEPROHIBITTIME.split("-");
            int start = Integer.parseInt(split[0]);
            int end = Integer.parseInt(split[1]);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            int currentHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            // Both bounds are inclusive hours, so the whole end hour counts: "8-10" covers 08:00
            // to 10:59.
            if (start<=end) {
                if (currentHourOfDay>=start&&currentHourOfDay<=end) {
                    //在时间范围内
                    return true;
                }
            }else {
                // A start greater than the end means the window crosses midnight: with "22-8",
                // hours 23 and 5 return true and hour 12 returns false.
                if (currentHourOfDay>=start||currentHourOfDay<=end) {
                    //在时间范围内
                    return true;
                }
            }
            return false;
        }else {
            return false;
        }
    }


    /**
     * 点击报点
     * @param context
     * @param clickPosition
     * @param clickType
     * @param cmd
     */
    public static void doPointClickData(Context context,String clickPosition,String clickType,String cmd){
        HashMap<String,Object> datas = new HashMap<>();
        datas.put("clickPosition",clickPosition);
        datas.put("clickType",clickType);
        datas.put("cmd",cmd);
        doPoint(context,"click",datas);
    }
    /**
     * Shared by every caller of isFastClick; holds the time of the last call that returned true,
     * starting at 0 so the first call is accepted.
     */
    private static long lastClick = 0;
    /**
     * 防止短期内过度点击
     */
    public static boolean isFastClick() {
        // A call within 1000 ms of the last accepted one returns false without moving lastClick,
        // so the window runs from the last accepted call, not the last attempt.
        if (System.currentTimeMillis() - lastClick <= 1000) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }

    /**
     * Jtly报点
     * @param context
     * @param event
     * @param datas
     */
    public static void doPoint(Context context, String event, HashMap<String, Object> datas){
        try{
            // Any exception from the analytics call is printed and swallowed, so none of the
            // reporters below can fail their caller.
            Point.doCustomizeEvent(context,event,datas);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void active(Context context){
        // The flag is written only after the event goes to doPoint; because doPoint swallows
        // errors, the flag is set even when reporting failed.
        SharedPreferences isActive=context.getSharedPreferences("Active",Context.MODE_PRIVATE);
        boolean hasActive=isActive.getBoolean("isActive",false);
        if(!hasActive) {
            doPoint(context, "sdk_activate", new HashMap<String, Object>());
            isActive.edit().putBoolean("isActive", true).apply();
        }
    }
    public static void initBegin(Context context){
        doPoint(context,"sdk_initialization_begin",new HashMap<String,Object>());
    }
    public static void initComplete(Context context){
        doPoint(context,"sdk_initialization_complete",new HashMap<String,Object>());
    }

    /**
     * 注册成功
     * @param context
     * @param userId
     * @param account
     * @param channelUserId
     * @param phone
     * @param method 注册方式
     */
    public static void regist(Context context,String userId,String account,String channelUserId,String phone,String method){
        HashMap<String,Object> datas=new HashMap<>();
        datas.put("userId",userId);
        datas.put("account",account);
        datas.put("channelUserId",channelUserId);
        datas.put("phone",phone);
        datas.put("method",method);
        doPoint(context,"sdk_register",datas);
    }

    /**
     * 注册失败
     * @param context
     * @param errorCode
     * @param errorMessage
     * @param method 注册方式
     */
    public static void registFailed(Context context,String errorCode,String errorMessage,String method){
        HashMap<String,Object> datas=new HashMap<>();
        datas.put("errorCode",errorCode);
        datas.put("errorMessage",errorMessage);
        datas.put("method",method);
        doPoint(context,"sdk_register_fail",datas);
    }

    /**
     * 实名认证成功
     * @param context
     */
    public static void realName(Context context){
        doPoint(context,"real_name_authentication",new HashMap<String,Object>());
    }

    /**
     * 实名认证失败
     * @param context
     */
    public static void realnameFailed(Context context){
        doPoint(context,"real_name_authentication_fail",new HashMap<String,Object>());
    }

    /**
     * 登录成功
     * @param context
     * @param userId
     * @param account
     * @param channelUserId
     * @param phone
     * @param method 登录方式
     */
    public static void sdklogin(Context context,String userId,String account,String channelUserId,String phone,String method){
        HashMap<String,Object> datas=new HashMap<>();
        datas.put("userId",userId);
        datas.put("account",account);
        datas.put("channelUserId",channelUserId);
        datas.put("phone",phone);
        datas.put("method",method);
        doPoint(context,"sdk_login",datas);
    }

    /**
     * 登录失败
     * @param context
     * @param errorCode
     * @param errorMessage
     * @param method 登录方式
     */
    public static void sdkloginFailed(Context context,String errorCode,String errorMessage,String method){
        HashMap<String,Object> datas=new HashMap<>();
        datas.put("errorCode",errorCode);
        datas.put("errorMessage",errorMessage);
        datas.put("method",method);
        doPoint(context,"sdk_login_fail",datas);
    }

    /**
     * 华为缓存登录
     * @param context
     * @param method 登录方式
     */
    public static void sdkLoginHuaweiCache(Context context,String method){
        HashMap<String,Object> datas=new HashMap<>();
        datas.put("method",method);
        doPoint(context,"sdk_login_hw_cache",datas);
    }

    /**
     * 华为缓存登录失败
     * @param context
     * @param method
     */
    public static void sdkLoginHuaweiCacheFailed(Context context,String method){
        HashMap<String,Object> datas=new HashMap<>();
        datas.put("method",method);
        doPoint(context,"sdk_login_hw_cache_fail",datas);
    }

    /**
     * 华为非缓存登录
     * @param context
     * @param method
     */
    public static void sdkLoginHuaweiNoCache(Context context,String method){
        HashMap<String,Object> datas=new HashMap<>();
        datas.put("method",method);
        doPoint(context,"sdk_login_hw_no_cache",datas);
    }

    /**
     * 华为非缓存登录失败
     * @param context
     * @param method
     */
    public static void sdkLoginHuaweiNoCacheFailed(Context context,String method){
        HashMap<String,Object> datas=new HashMap<>();
        datas.put("method",method);
        doPoint(context,"sdk_login_hw_no_cache_fail",datas);
    }

    /**
     * 绑定
     * @param context
     * @param method
     */
    public static void bind(Context context,String method){
        HashMap<String,Object> datas=new HashMap<>();
        datas.put("method",method);
        doPoint(context,"bind",datas);
    }

    /**
     * 解绑
     * @param context
     * @param method
     */
    public static void unBind(Context context,String method){
        HashMap<String,Object> datas=new HashMap<>();
        datas.put("method",method);
        doPoint(context,"unbind",datas);
    }

    /**
     * 发起支付
     * @param context
     * @param zfMn
     * @param amountType
     * @param gameZfId
     * @param zfId
     * @param channelZfId
     * @param buyProductId
     */
    public static void initiatedCheckout(Context context,int zfMn,String amountType,String gameZfId,String zfId,String channelZfId,String buyProductId){
        HashMap<String,Object> datas=new HashMap<>();
        // The amount is stored as a boxed Integer, while every other field here is a String.
        datas.put("zfMn",zfMn);
        datas.put("amountType",amountType);
        datas.put("gameZfId",gameZfId);
        datas.put("zfId",zfId);
        datas.put("channelZfId",channelZfId);
        datas.put("buyProductId",buyProductId);
        doPoint(context,"initiated_checkout",datas);
    }

    /**
     * 支付成功
     * @param context
     * @param zfMn
     * @param amountType
     * @param gameZfId
     * @param zfId
     * @param channelZfId
     * @param buyProductId
     * @param method 支付方式
     * @param coupon 优惠价格
     */
    public static void recharge(Context context,int zfMn,String amountType,String gameZfId,String zfId,String channelZfId,String buyProductId,String method,String coupon){
        HashMap<String,Object> datas=new HashMap<>();
        datas.put("zfMn",zfMn);
        datas.put("amountType",amountType);
        datas.put("gameZfId",gameZfId);
        datas.put("zfId",zfId);
        datas.put("channelZfId",channelZfId);
        datas.put("buyProductId",buyProductId);
        datas.put("method",method);
        datas.put("coupon",coupon);
        doPoint(context,"recharge",datas);
    }

    /**
     * 支付失败
     * @param context
     * @param zfMn
     * @param amountType
     * @param gameZfId
     * @param zfId
     * @param channelZfId
     * @param buyProductId
     * @param method 支付方式
     * @param coupon 优惠价格
     * @param errorCode
     * @param errorMessage
     */
    public static void rechareFailed(Context context,int zfMn,String amountType,String gameZfId,String zfId,String channelZfId,String buyProductId,String method,String coupon,String errorCode,String errorMessage){
        HashMap<String,Object> datas=new HashMap<>();
        datas.put("zfMn",zfMn);
        datas.put("amountType",amountType);
        datas.put("gameZfId",gameZfId);
        datas.put("zfId",zfId);
        datas.put("channelZfId",channelZfId);
        datas.put("buyProductId",buyProductId);
        datas.put("method",method);
        datas.put("coupon",coupon);
        datas.put("errorCode",errorCode);
        datas.put("errorMessage",errorMessage);
        doPoint(context,"recharge_fail",datas);
    }

    public static void cancellation(Context context){
        doPoint(context,"cancellation",new HashMap<String,Object>());
    }
    public static void crash(Context context,String crashLogInfo){
        // Uses the same crashLogInfo key as diagnostic, which adds a method field beside it.
        HashMap<String,Object> datas =new HashMap<>();
        datas.put("crashLogInfo", crashLogInfo);
        doPoint(context,"crash",datas);
    }
    public static void diagnostic(Context context,String method,String crashLogInfo){
        HashMap<String,Object> datas =new HashMap<>();
        datas.put("method",method);
        datas.put("crashLogInfo", crashLogInfo);
        doPoint(context,"diagnostic",datas);
    }

}
