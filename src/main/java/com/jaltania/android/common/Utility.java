/*
 * Static helpers that let a Unity player reach Android APIs and the SDK's BaseMainActivity
 * singleton, with most results returned as strings ("1"/"0" flags, numbers as decimal text, or
 * null) that the caller can read back. Almost every call starts from getMainActivity, which reads
 * UnityPlayer.currentActivity by reflection and caches it in a weak reference;
 * getApplicationContext derives and caches the application context from that activity. Service,
 * listener and state calls forward to BaseMainActivity.GetInstance(). Failures are caught and
 * logged, and a fixed fallback value is returned instead of an exception.
 */
package com.jaltania.android.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jaltania.sdk.common.BaseMainActivity;
import com.jaltania.sdk.common.Const;
import com.jaltania.sdk.common.SdkUtility;
import com.jaltania.sdk.simulator.MuMuSimulatorMgr;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Every member is static except getSDKInitState, which needs an instance to be called.
 */
public class Utility {
    /**
     * Tag used by every android.util.Log call in this class.
     */
    public static final String LOG_TAG = "ZHJ-SDK-Common";
    /**
     * Divisor in getTraceMemory that turns the kilobytes from getTotalPss into megabytes.
     */
    public static final int MEMORY_SIZE = 1024;
    /**
     * Both caches are weak so holding them does not keep the Activity alive; each getter rebuilds
     * its reference once it has been cleared.
     */
    private static WeakReference<Context> mainContext;
    private static WeakReference<Activity> mainActivity;

    /**
     * Maps true to "1" and false to "0"; a null argument fails when unboxed with a
     * NullPointerException, which is not caught here.
     */
    public static String BooleanToString(Boolean value){
        String ret = "0";

        if(value){
            ret = "1";
        }

        return ret;
    }

    /**
     * Returns false when the permission is not granted or the check throws; a granted permission
     * is also reported through SdkUtility.DebugWarring.
     */
    public static Boolean CheckIsHavePermission(String permission)
    {
        Boolean ret = false;

        try
        {
            Activity activity = getMainActivity();

            if(ActivityCompat.checkSelfPermission(activity,permission) == PackageManager.PERMISSION_GRANTED)
            {
                SdkUtility.DebugWarring("权限存在："+permission);
                ret = true;
            }
        }catch (Exception e){
            Log.e(Utility.LOG_TAG, "CheckIsHavePermission Error: "+ e.toString());
        }

        return ret;
    }
    /**
     * Returns true only when the permission is dangerous-level, is declared by a system package,
     * and is not yet granted; a missing activity or package manager, or an unknown permission
     * name, gives false.
     */
    public static Boolean CheckIsNeedRequestPermission(String permission){
        Boolean ret = false;

        try
        {
            Activity activity = getMainActivity();
            if(activity == null)
            {
                return ret;
            }

            PackageManager pm = activity.getPackageManager();
            if (pm == null) {
                return ret;
            }

            // An unknown permission name throws NameNotFoundException, which the catch below turns
            // into false; other exceptions are not caught here.
            PermissionInfo pi = pm.getPermissionInfo(permission, 0);
            if (pi == null) {
                return ret;
            }

            ApplicationInfo ai = pm.getApplicationInfo(pi.packageName, 0);
            if (ai == null) {
                return ret;
            }

            // Masking with PROTECTION_MASK_BASE drops the flag bits so only the base protection
            // level is compared.
            if ((pi.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS && (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                if (ActivityCompat.checkSelfPermission(activity,permission) == PackageManager.PERMISSION_GRANTED)
                {
                    ret = false;
                }
                else
                {
                    ret = true;
                }
            }
        }catch (PackageManager.NameNotFoundException e){
        }

        return ret;
    }

    /**
     * Always "0"; the device checks that do run are in isCantCallPhone and isMuMu.
     */
    public static String getIsSimulator(){
        return "0";
    }

    /**
     * Reads a boolean from the application's manifest meta-data; a missing key gives false, and a
     * failed lookup or absent meta-data bundle is swallowed and also gives false.
     */
    public static boolean GetApplicationBoolMetaData(Application app, String key){
        boolean result = false;

        try{
            ApplicationInfo info =
                    app.getPackageManager().getApplicationInfo(app.getPackageName(),
                            PackageManager.GET_META_DATA);

            result =  info.metaData.getBoolean(key, false);
        }
        catch (Exception e){

        }

        return result;
    }

    /**
     * Same as the boolean version but for ints; getInt returns 0 when the key is absent.
     */
    public static int GetApplicationIntMetaData(Application app, String key){
        int result = 0;

        try{
            ApplicationInfo ai = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if(ai != null) {
                result = ai.metaData.getInt(key);
            }
        }
        catch (Exception e){

        }

        return result;
    }

    /**
     * Bundle.getString returns null for an absent key, so the result can be null; "" comes back
     * only when the lookup throws.
     */
    public static String GetApplicationStrMetaData(Application app, String key){
        String result = "";

        try{
            ApplicationInfo info =
                    app.getPackageManager().getApplicationInfo(app.getPackageName(),
                            PackageManager.GET_META_DATA);

            result =  info.metaData.getString(key);
        }
        catch (Exception e){

        }

        return result;
    }

    /**
     * Same check as CheckIsHavePermission, without the debug log, returning the result as "1" or
     * "0".
     */
    public static String UnityCheckIsHavePermission(String permission)
    {
        Boolean ret = false;

        try
        {
            Activity activity = getMainActivity();

            if(ActivityCompat.checkSelfPermission(activity,permission) == PackageManager.PERMISSION_GRANTED)
            {
                ret = true;
            }
        }catch (Exception e){
            Log.e(Utility.LOG_TAG, "UnityCheckIsHavePermission Error: "+ e.toString());
        }

        return BooleanToString(ret);
    }

    /**
     * Forwards to the BaseMainActivity singleton; always returns null, and any error is only
     * logged.
     */
    public static String closeService(){
        try {
            BaseMainActivity.GetInstance().closeService();
        }catch (Exception e){
            Log.e(Utility.LOG_TAG, "closeService Error: "+ e.toString());
        }

        return null;
    }

    /**
     * Returns null when no context is available or the lookup throws.
     */
    public static String getAndroidId() {
        String result = null;
        try {
            Context context = getApplicationContext();

            if(context != null)
            {
                // Reads the ANDROID_ID key through Settings.System.getString with the context's
                // content resolver.
                result = android.provider.Settings.System.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, "Failed to get getAndroidId of Unity." + e.getMessage());
        }

        return result;
    }

    /**
     * MissingPermission lint is suppressed, so a missing phone-state permission surfaces as an
     * exception caught below and null is returned.
     */
    @SuppressLint("MissingPermission")
    public static String getAndroidImei() {
        String result = null;
        try {
            Context context = getApplicationContext();
            if(context != null)
            {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    // getImei exists from API 26 (O); older releases use getDeviceId.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        result = tm.getImei();
                    } else {
                        result = tm.getDeviceId();
                    }
                }
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, "Failed to get getAndroidImei of Unity." + e.getMessage());
        }

        return result;
    }

    @SuppressLint("MissingPermission")
    public static String getAndroidImsi() {
        String result = null;
        try {
            Context context = getApplicationContext();
            if(context != null)
            {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    result = tm.getSubscriberId();
                }
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, "Failed to get getAndroidImsi of Unity." + e.getMessage());
        }

        return result;
    }

    /**
     * Rebuilds the cache from the main activity's application context whenever it is empty or
     * cleared; stays null until an activity has been found.
     */
    public static Context getApplicationContext() {
        if(null == mainContext || null == mainContext.get()) {
            Activity mainAct = getMainActivity();
            if (null != mainAct) {
                mainContext = new WeakReference<Context>(mainAct.getApplicationContext());
            }
        }

        return (null != mainContext) ? mainContext.get() : null;
    }

    /**
     * Free bytes on the data partition as a decimal string, or null if StatFs fails.
     */
    public static String getAvailableStorageSize(){
        String result = null;

        try{
            StatFs sf = new StatFs( Environment.getDataDirectory().getPath());

            long availCount = sf.getAvailableBytes();

            result = String.valueOf(availCount);
        } catch (Exception e) {
            Log.e(LOG_TAG, "GetAvailableStorageSize error: "+ e.toString());
        }

        return result;
    }

    public static String getDeviceBrand(){
        return Build.BRAND;
    }

    /**
     * Falls back to Const.GAME_UN_INIT when there is no BaseMainActivity instance or the call
     * throws.
     */
    public static String getGameInitState(){

        try {
            BaseMainActivity mai = BaseMainActivity.GetInstance();

            if(mai != null) {
                return mai.getInitState();
            }
        }catch (Exception e){
            Log.e(Utility.LOG_TAG, "getGameInitState Error: "+ e.toString());
        }

        return Const.GAME_UN_INIT;
    }

    /**
     * If the cache is empty or collected, asks getUnityActivity again; when that returns null the
     * old reference is kept and get() yields null.
     */
    public static Activity getMainActivity(){
        if(null == mainActivity || null == mainActivity.get()) {
            Activity unityAct = getUnityActivity();
            if (null != unityAct) {
                mainActivity = new WeakReference<Activity>(unityAct);
            }
        }

        return (null != mainActivity) ? mainActivity.get() : null;
    }

    /**
     * Keeps "0" if the singleton call throws.
     */
    public static String getNetType(){
        String result = "0";

        try {
            BaseMainActivity mai = BaseMainActivity.GetInstance();

            result = mai.getNetType();
        }catch (Exception e){
            Log.e(Utility.LOG_TAG, "getNetType Error: "+ e.toString());
        }

        return result;
    }

    /**
     * A null context makes getPackageName throw; the stack trace is printed and null returned.
     */
    public static String getPackageName() {
        String result = null;

        try{
            Context context = getApplicationContext();
            result = context.getPackageName();
        }catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Total PSS of this process in megabytes; for example 307200 kB divided by 1024 gives "300".
     * Returns null on failure.
     */
    public static String getTraceMemory(){
        String result = null;

        try {
            Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);

            int totalMemory = memoryInfo.getTotalPss() / MEMORY_SIZE;

            result = String.valueOf(totalMemory);
        } catch (Exception e) {
            Log.e(LOG_TAG, "GetTraceMemory error: "+ e.toString());
        }

        return result;
    }

    /**
     * Reads the static currentActivity field of com.unity3d.player.UnityPlayer through
     * Reflection.getStaticField; only a value that is an Activity is returned, and any failure
     * gives null with a warning.
     */
    public static Activity getUnityActivity() {
        Activity result = null;

        try {
            Object activity = Reflection.getStaticField("com.unity3d.player.UnityPlayer",
                    "currentActivity", null);
            if (null != activity && activity instanceof Activity) {
                result = (Activity) activity;
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, "Failed to get activity of Unity.");
        }

        return result;
    }

    public static String initListener(SDKCallbackListener listener){
        try {
            BaseMainActivity.GetInstance().initListener(listener);
        }catch (Exception e){
            Log.e(Utility.LOG_TAG, "initListener Error: "+ e.toString());
        }

        return null;
    }

    /**
     * Returns "1" when a build property matches the list below, when the network operator name is
     * "android", or when nothing resolves a dial intent; if any step throws, can_call is still
     * true and "0" comes back.
     */
    public static String isCantCallPhone() {
        boolean can_call = true;
        try {

            Activity mainActivity = getMainActivity();

            TelephonyManager telephonyManager = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);

            // This dial intent is only resolved to see whether any app handles the DIAL action for
            // a tel: URI; it is never started.
            Intent intent = new Intent();
            intent.setData(Uri.parse("tel:" + "123456"));
            intent.setAction("android.intent.action.DIAL");
            boolean resolve = intent.resolveActivity(mainActivity.getPackageManager()) != null;

            // Any single match on these build fingerprint, model, serial, manufacturer, brand,
            // device or product values decides the result without consulting telephony.
            if (Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.toLowerCase().contains("vbox")
                    || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("MuMu")
                    || Build.MODEL.contains("virtual")
                    || Build.SERIAL.equalsIgnoreCase("android")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT)) {
                can_call = false;
            } else {
                // Checked only when no build property matched; the operator name is compared
                // case-insensitively with "android".
                if (telephonyManager.getNetworkOperatorName().toLowerCase().equals("android")) {
                    can_call = false;
                } else if (!resolve) {
                    can_call = false;
                }
            }
        }catch (Exception e){
            Log.e(Utility.LOG_TAG, "isCantCallPhone error: "+ e.toString());
        }

        // "1" means the device cannot place calls
        return can_call ? "0" : "1";
    }

    /**
     * Delegates to the MuMuSimulatorMgr singleton and converts its answer to "1" or "0".
     */
    public static String isMuMu() {
        return Utility.BooleanToString(MuMuSimulatorMgr.getInstance().isMuMu());
    }

    /**
     * A null url returns at once; otherwise the view intent is posted to the UI thread and always
     * returns null, so the caller never learns whether the jump happened.
     */
    public static String jumpUrl(final String url) {
        if (null == url)
            return null;

        try {
            runTaskInUiThread(new Runnable() {
                @Override
                public void run() {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    Activity activity = getMainActivity();

                    // Starting is skipped unless some activity can handle the URI, which avoids
                    // ActivityNotFoundException; an exception inside this runnable happens on the
                    // UI thread, outside the outer catch.
                    if (activity != null && intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    } else {
                        Log.w(LOG_TAG, "jumpUrl: error !!!! can't jump to the url !" + url);
                    }
                }

            });
        } catch (Exception e) {
            Log.e(LOG_TAG, "jumpUrl: error !!!!" + e.getMessage() + url);
        }

        return null;
    }

    public static String openService(){
        try {
            BaseMainActivity.GetInstance().openService();
        }catch (Exception e){
            Log.e(Utility.LOG_TAG, "openService Error: "+ e.toString());
        }

        return null;
    }

    /**
     * Returns "1" if already granted, "2" once the system request has been issued, and "-1" if
     * anything throws; "0" is never returned. The grant result is delivered later to the activity
     * with requestCode.
     */
    public static String requestPermission(String permission,int requestCode) {
        String result = "0";
        try {
            Activity activity = getMainActivity();

            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                // 已经有权限
                result = "1";
            }else{
                ActivityCompat.requestPermissions(activity,
                        new String[]{permission},
                        requestCode);

                result = "2";
            }
        }catch (Exception e){
            Log.e(Utility.LOG_TAG, "requestPermission Error: "+ e.toString());
            result = "-1";
        }

        return result;
    }

    /**
     * Starts a thread that relaunches the app's launch intent with CLEAR_TOP and then kills this
     * process, while the calling thread finishes the current activity; the two run concurrently.
     */
    public static String restartApplication() {
        try{
            final Activity curContext = getMainActivity();

            new Thread() {
                public void run() {
                    if(curContext != null) {
                        Intent intent = getApplicationContext().getPackageManager()
                                .getLaunchIntentForPackage(getApplicationContext().getPackageName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The restart is launched before killProcess so the new task is already
                        // requested when the process ends.
                        curContext.startActivity(intent);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            }.start();

            // With no main activity the thread does nothing and this call throws, which is logged
            // below.
            curContext.finish();
        }
        catch (Exception e)
        {
            Log.e(LOG_TAG, "restartApplication: error !!!!" + e.getMessage());
        }

        return null;
    }

    /**
     * When no activity is found the runnable is dropped after logging an error, not run later.
     */
    public static void runTaskInUiThread(final Runnable runnable) {
        Activity activity = getMainActivity();

        if(null != activity) {
            activity.runOnUiThread(runnable);
        }else{
            Log.e(LOG_TAG, "runTaskInUiThread error! activity is null !");
        }
    }

    /**
     * Always returns "1"; a missing file skips the scan, and a null main activity makes the call
     * throw, which is logged.
     */
    public static String scanMedia(final String path) {
        try{
            Log.w(LOG_TAG, "##################### SCAN FOR NEW MEDIA FILE ######################");
            File file = new File(path);

            if (file.exists())
            {
                getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Broadcasts a media-scanner request for the file URI so the system
                        // indexes the new file.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(path)));

                        Activity activity = Utility.getMainActivity();

                        if(activity != null) {
                            activity.sendBroadcast(intent);

                            Log.w(LOG_TAG, "##################### SCAN FOR NEW MEDIA FILE " +" SUCCESS ######################");
                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "scanMedia error: "+ e.toString());
        }

        return "1";
    }

    public static String unInitListener(){
        try {
            BaseMainActivity.GetInstance().unInitListener();
        }catch (Exception e){
            Log.e(Utility.LOG_TAG, "unInitListener Error: "+ e.toString());
        }

        return null;
    }

    /**
     * Instance method reading BaseMainActivity's sdkInitState field; "0" when there is no instance
     * or the read throws.
     */
    public String getSDKInitState(){
        boolean ret = false;

        try {
            BaseMainActivity mai = BaseMainActivity.GetInstance();

            if (mai != null) {
                ret = mai.sdkInitState;
            }
        }catch (Exception e){
            Log.e(Utility.LOG_TAG, "getSDKInitState Error: "+ e.toString());
        }

        return SdkUtility.BooleanToString(ret);
    }
}
