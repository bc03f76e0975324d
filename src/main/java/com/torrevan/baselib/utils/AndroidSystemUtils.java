/*
 * Static Android helpers for an app or SDK. They read the app version, the OS release and a digest
 * of the signing certificates, and they read device and SIM identifiers. Other helpers classify
 * the carrier from the IMSI, check network state and screen size, convert dp and px, validate
 * mainland mobile numbers and emails, read assets, and turn a display_mode value found in a URL
 * into a WebViewPositionBean. The IMEI, IMSI and Android ID getters cache their result in static
 * fields of ConstantUtils: null means not read yet, and an empty string means it was read but
 * unavailable. setDisplayModeValue parses the query form through urlSplit and truncateUrlPage, and
 * the path form through truncateUrlParam.
 */
package com.torrevan.baselib.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.torrevan.baselib.data.WebViewPositionBean;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidSystemUtils {
    /**
     * Results of getSimCardType; -1 means the carrier could not be determined for any reason.
     */
    public static final int SIM_TYPE_UNKNOWN = -1;
    public static final int SIM_TYPE_CMCC = 1;
    public static final int SIM_TYPE_UNICOM = 2;
    public static final int SIM_TYPE_TELECOM = 3;
	/**
	 * Returns an empty string when the package lookup fails, because the exception is swallowed.
	 */
	public static String getVersionName(Context context) {
		String mVersionName = "";
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			mVersionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return mVersionName;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}
	
	
	/**
	 * Asks PackageManager about this app's own package and returns true only for
	 * PERMISSION_GRANTED.
	 */
	public static boolean checkPermission(Context context, String permName) {
        PackageManager pm = context.getPackageManager();
        if (pm.checkPermission(
            permName, context.getPackageName())
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }
	
    // 获取sim卡类型
	public static int getSimCardType(Context context) {
		int simType = SIM_TYPE_UNKNOWN;
		if (!checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			return simType;
		}
		// Reflection failures surface here as a RuntimeException from
		// invokeTelephonyManagerMethod, not as SIM_TYPE_UNKNOWN.
		Object simStateObj = invokeTelephonyManagerMethod("getSimState", context);
		if (((Integer) simStateObj) != TelephonyManager.SIM_STATE_READY) {
			return simType;
		}
		Object imsiObj = invokeTelephonyManagerMethod("getSubscriberId", context);
		if(TextUtils.isEmpty((String) imsiObj)){
            return simType;
        }
		String imsi = (String) imsiObj;
		// contains() matches the code anywhere in the IMSI, and the branches are tried in order.
		// For example, "460011234567890" contains no CMCC code but contains "46001", so it yields
		// SIM_TYPE_UNICOM.
		if (imsi.contains("46000") || imsi.contains("46002")
				|| imsi.contains("46007")) {
			simType = SIM_TYPE_CMCC;
		} else if (imsi.contains("46001") || imsi.contains("46006")) {
			simType = SIM_TYPE_UNICOM;
		} else if (imsi.contains("46003") || imsi.contains("46005")) {
			simType = SIM_TYPE_TELECOM;
		}
		return simType;
	}
	
	
	
	 // 通过反射调用 TelephonyManager 的无参方法
    public static Object invokeTelephonyManagerMethod(String methodName, Context context) {
        try {
            Class<?> serviceManagerClass = Context.class;
            Method methodGetService = serviceManagerClass.getMethod("getSystemService", new Class[]{String.class});
            Object telephonyManager = methodGetService.invoke(context, new Object[]{Context.TELEPHONY_SERVICE});
            Method method = telephonyManager.getClass().getMethod(methodName);
            return method.invoke(telephonyManager);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }

    }

	// 手机号判断
	public static boolean isMobileNO(String mobileNumber) {
		// Accepts exactly 11 digits beginning with 13x, with 15 followed by any digit except 4
		// (the class excludes '4', ',' and non-digits), or with 180 or 185-189.
		String mobileReg = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		// 去掉空格和前面的+86
		mobileNumber = mobileNumber.replace(" ", "");
		// After spaces are removed, "+86 138 0013 8000" becomes "13800138000" and matches.
		// replace() removes every "+86" in the string, not just the leading one.
		if (mobileNumber.startsWith("+86")) {
			mobileNumber = mobileNumber.replace("+86", "");
		}
		Pattern pattern = Pattern.compile(mobileReg);
		Matcher matcher = pattern.matcher(mobileNumber);
		return matcher.matches();
	}

	// 邮箱判断
	public static boolean isEmail(String email){
		boolean tag=true;
		final String pattern1 = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		final Pattern pattern = Pattern.compile(pattern1);
		final Matcher mat = pattern.matcher(email);
		if(mat.matches())
		{
			tag = true;
		}else
		{
			tag= false;
		}
		return tag;
	}

	/**
	 * 是否是手机
	 */
	public static boolean isPhoneDevice(Context context){
		// Any phone type other than PHONE_TYPE_NONE (GSM, CDMA, SIP) counts as a phone.
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = telephonyManager.getPhoneType();
		//PHONE_TYPE_NONE   : 平板电脑 或 PhoneDevice 类型为 null
		//PHONE_TYPE_GSM    : 中国移动、联通（占小部分）手机
		//PHONE_TYPE_CDMA   : 中国电信、联通（占小部分）手机
		if(phoneType == TelephonyManager.PHONE_TYPE_NONE){
			return false;
		} else {
			return  true;
		}
	}

     /**
      * Returns false for a null context or when there is no active network. Otherwise it reports
      * isAvailable() of the active network.
      */
     public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
	
	/**
	 * Concatenates the hex char form of every signing signature in array order and hashes the
	 * result with MD5Utils. Returns null if the package cannot be found.
	 */
	public static String md5Sign(Context context) {
        String signMd5 = null;
        String pkgName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            StringBuilder builder = new StringBuilder();
            for (Signature sig : signatures) {
                builder.append(sig.toCharsString());
            }
            signMd5 = MD5Utils.getMd5Str(builder.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return signMd5;
    }
	
	
	/**
	 * Once mIMEI is non-null, including "", it is returned without any new query. A permission
	 * granted later is therefore not picked up while the cached value remains set.
	 */
	public static String getCurrentImei(Context context){
        String imei = ConstantUtils.mIMEI;
        try {
            if (imei != null) {
                return imei;
            }

            if (DevUtil.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    imei = manager.getDeviceId();
                    ConstantUtils.mIMEI = imei;
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                } finally {
                    // Runs even after an exception, so a null or empty device ID is stored as ""
                    // and the cache stops being null.
                    if (TextUtils.isEmpty(imei)) {
                        ConstantUtils.mIMEI = "";
                        imei = "";
                    }
                }
            } else {
                ConstantUtils.mIMEI = "";
                imei = "";
            }
        } finally {
            // The outer finally logs on every path, including the early cached return.
            LogUtils.d("EDF", "getCurrentImei==" + imei);
        }
        return imei;
    }

    /**
     * Same caching as getCurrentImei, but the permission is checked through
     * ContextCompat.checkSelfPermission and the value is the subscriber ID.
     */
    public static String getCurrentImsi(Context context){
        String imsi = ConstantUtils.mIMSI;
        try {
            if (imsi != null) {
                return imsi;
            }

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    imsi = manager.getSubscriberId();
                    ConstantUtils.mIMSI = imsi;
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                } finally {
                    if (TextUtils.isEmpty(imsi)) {
                        ConstantUtils.mIMSI = "";
                        imsi = "";
                    }
                }
            } else {
                ConstantUtils.mIMSI = "";
                imsi = "";
            }
        } finally {
            LogUtils.d("EDF", "getCurrentImsi==" + imsi);
        }
        return imsi;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context){
        String androidId = ConstantUtils.mAndroidId;
        try {
            if (androidId == null) {
                try {
                    androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    ConstantUtils.mAndroidId = androidId;
                } catch (Exception e) {
                    LogUtils.d(e);
                    e.printStackTrace();
                } finally {
                    if (TextUtils.isEmpty(androidId)) {
                        ConstantUtils.mAndroidId = "";
                        androidId = "";
                    }
                }
            }
        } finally {
            LogUtils.d("EDF", "getAndroidId==" + androidId);
        }
        return androidId;
    }
	
	/**
	 * Each call returns a new random UUID in its 36-character hyphenated form.
	 */
	public static String  getUUID(){
		String uuid = UUID.randomUUID().toString();
		if(TextUtils.isEmpty(uuid)){
			return "";
		}
		return uuid;
	}


	/** 根据手机的分辨率从 dp(像素) 的单位转成为 px */
	public static int dp2px(Context context, float dpValue) {
		try {
			final float scale = context.getResources().getDisplayMetrics().density;
			// Adding 0.5 before truncating rounds positive results to the nearest integer. For
			// example, density 2.75 and 10dp gives 27.5 + 0.5, which truncates to 28.
			return (int) (dpValue * scale + 0.5f);
		}catch (Exception e){
			// Falls back to the unscaled value if the density cannot be read, for example when the
			// context is null.
			return (int) dpValue;
		}

	}

	/** 根据手机的分辨率从 px(像素) 的单位转成为 dp */
	public static int px2dp(Context context, float pxValue) {
		try {
			final float scale = context.getResources().getDisplayMetrics().density;
			// With density 2.75, 28px gives 10.18 + 0.5, which truncates to 10.
			return (int) (pxValue / scale + 0.5f);
		}catch (Exception e){
			return (int) pxValue;
		}
	}
	
	
	public static int getPhoneWidthPixels(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        // Returns 0 when there is no WindowManager, because a new DisplayMetrics starts with zero
        // sizes.
        return dm.widthPixels;
    }

    public static int getPhoneHeightPixels(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }
    /**
     * Decodes with the platform default charset. A null input gives null.
     */
    public static String byteArrayToStr(byte[] byteArray){
      if (byteArray==null){
        return null;
      }
      String str=new String(byteArray);
      return str;
	}

	/**
	 * Both null and "" give null rather than an empty array, so "" does not survive a round trip
	 * through byteArrayToStr.
	 */
	public static byte[] strToByteArray(String str){
	  if(TextUtils.isEmpty(str)){
	    return null;
	  }
	  byte[] byteArray=str.getBytes();
		return byteArray;
	}

    /**
     * 读取 assets 目录下的文件内容为字符串，每行去掉首尾空白后拼接
     */
	public static String getAssetFileToString(Context context, String fileName){
        AssetManager am = context.getAssets();
        StringBuilder stringBuilder = new StringBuilder();
        // Line breaks are dropped and each line is trimmed, so lines "a " and " b" become "ab".
        // try-with-resources closes the reader.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(am.open(fileName)))) {
            String line ;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line.trim());
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error, any partial content is discarded and "" is returned.
            stringBuilder.delete(0, stringBuilder.length());
        }
        return stringBuilder.toString().trim();
    }
     public static String urlSplit(String url,String param){
		 String paramValue=null;
		 Map<String,String> urlPage=new HashMap<>();
		 String page=truncateUrlPage(url);
		 if (page!=null){
		   String[] strArray=page.split("[&]");
		   for (String strPage:strArray){
			 String keyValues[]=strPage.split("[=]");
			 // For "k=v=w" only "v" is kept. HashMap.put lets a later duplicate key override an
			 // earlier one.
			 if (keyValues.length>1){
			   urlPage.put(keyValues[0], keyValues[1]);
			 }else {
			   if (keyValues[0]!=""){
				 urlPage.put(keyValues[0],"");
			   }
		  	 }
			}

		   for (Map.Entry<String,String> entry:urlPage.entrySet()){
			 if (entry.getKey().equals(param)){
			   paramValue=entry.getValue();
			 }
		   }
		 }
	    return paramValue;
	}

    /**
     * Trims and lowercases the URL. The loop leaves only the segment after the last '?', so
     * "a?b=1?c=2" yields "c=2". Returns null when there is no '?' or nothing follows it, as in
     * "abc?".
     */
    private static String truncateUrlPage(String strUrl){
        String strAllParam = null;
        String strURL = strUrl.trim().toLowerCase();
        String[] arrSplit = strURL.split("[?]");
        if(strURL.length() > 1){
            if(arrSplit.length > 1){
                for(int i=1;i<arrSplit.length;i++){
                    strAllParam = arrSplit[i];
                }
            }
        }
        return strAllParam;
    }


     /**
      * Reads the path segment after "display_mode", so ".../display_mode/5/x" gives 5, and returns
      * 0 if the segment is absent. A non-numeric value, or "display_mode" as the last segment,
      * throws, and setDisplayModeValue catches that and keeps mode 0.
      */
     private static int truncateUrlParam(String strUrl){
     int x=0;
       String strURL=strUrl.trim().toLowerCase();
       String[] arrSplit=strURL.split("[/]");
       if (strURL.length()>1){
       	if (arrSplit.length>1){
       		for (int i=0;i<arrSplit.length;i++){
				if ("display_mode".equals(arrSplit[i])){
					i++;
					x=Integer.parseInt(arrSplit[i]);
					break;
				}
			}
		}
	   }
     return x;
    }
    public  static  WebViewPositionBean  setDisplayModeValue(String url){
       WebViewPositionBean webPositionBean=new WebViewPositionBean();
       int displayMode=0;
       try {
           // This contains() check is case-sensitive on the original URL, even though the parsers
           // lowercase it. The query form "display_mode=" is tried before the path form
           // "display_mode/".
           if (url.contains("display_mode=")){
               String paramValue=urlSplit(url,"display_mode");
               if (!TextUtils.isEmpty(paramValue)){
                 displayMode=Integer.parseInt(paramValue);
              }
           }else   if (url.contains("display_mode/")){
            displayMode=truncateUrlParam(url);
          } else {
           // A URL with neither form shows the bar at position 1 and leaves both orientations at
           // the bean's defaults. A null URL instead throws inside the try, so all four fields end
           // up 0.
           webPositionBean.setWebUtilsBarVisible(1);
           webPositionBean.setWebUtilsBarPosition(1);
           return webPositionBean;
          }
       }catch (Exception e){
          e.printStackTrace();
       }

       // The bits of displayMode are: 8 for screen orientation, 4 for game orientation, 2 for bar
       // position, 1 for bar visibility. For example, mode 10 (binary 1010) gives orientation 1,
       // game 0, position 1, visible 0.
       if ((displayMode & 8)==8){
       	 webPositionBean.setScreenOrientation(1);
	   }else {
       	webPositionBean.setScreenOrientation(0);
	   }

		 if ((displayMode&4)==4){
			 webPositionBean.setGameScreenOrientation(1);
		 }else {
			 webPositionBean.setGameScreenOrientation(0);
		 }

       if ((displayMode&2)==2){
         webPositionBean.setWebUtilsBarPosition(1);
       }else {
         webPositionBean.setWebUtilsBarPosition(0);
       }
       if ((displayMode & 1)==1){
         webPositionBean.setWebUtilsBarVisible(1);
       }else {
         webPositionBean.setWebUtilsBarVisible(0);
       }
       return webPositionBean;
    }
      public  static  boolean  hasSimCard(Context context){
		boolean state = true;
		TelephonyManager  telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		int sim_state=telephonyManager.getSimState();
		// Only ABSENT and UNKNOWN count as no SIM. Every other state, such as PIN required or
		// network locked, keeps the initial true.
		switch (sim_state){
			case TelephonyManager.SIM_STATE_ABSENT:
				state=false;
				break;
			case TelephonyManager.SIM_STATE_UNKNOWN:
				state=false;
				break;
			case TelephonyManager.SIM_STATE_READY:
				state=true;
				break;
		}
		String s=state?"有SIM卡":"无SIM卡";
		Log.d("try",s);
		return  state;
	}
	/**
	 * Returns 0 for null or unparsable input, so a real "0" cannot be told apart from a failure.
	 */
	public static int getIntFromString(String str){
       int x=0;
       try {
		   x=Integer.parseInt(str);
	   }catch (Exception e){
		  e.printStackTrace();
	   }
        return x;
	}

}
