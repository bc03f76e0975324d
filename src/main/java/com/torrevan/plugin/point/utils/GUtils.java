/*
 * Static helpers for an SDK's reporting. They read device and environment facts, resolve a project
 * id, and store strings either encrypted with AesCipher or as plain text. The device id is cached
 * in the static uuid field and persisted in its own preferences file, so it stays the same across
 * runs. The project id is looked up through a chain of fallbacks: the Point SDK, an encrypted
 * asset, manifest meta-data, and finally a copy kept in the app's private files directory. The XML
 * and SD-card helpers come in save and read pairs, and each pair must use the same AesCipher key.
 */
package com.torrevan.plugin.point.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torrevan.plugin.point.crypto.AesCipher;
import com.tormerel.jtlyanalyticsV2.Point;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class GUtils {
    public static final String SORT_ID_FILE_NAME = "sortid.txt";
    /**
     * Name of the preferences file shared by the user-agent helpers and the encrypted XML helpers.
     */
    public static final String XML_NAME_NEW = "ndq";
    /**
     * Null until generateDeviceID runs. After that it holds the value that was also written to
     * preferences.
     */
    protected static String uuid;
    private static final String CPS_FILE_NAME = "cpid.txt";
    private static final String PROJECT_ID = "projectID";

    /**
     * The first call does the lookup. Later calls return the cached field.
     */
    public static String getDeviceID(Context ctx) {
        if (uuid == null) {
            generateDeviceID(ctx);
        }
        return uuid;
    }

    /**
     * Uses a check, then a lock, then a second check, so concurrent first calls compute the id
     * only once. The order of preference is: an id already stored, then the telephony device id,
     * then android_id, then a random UUID.
     */
    public static void generateDeviceID(Context ctx) {
        if (uuid == null) {
            synchronized (GUtils.class) {
                if (uuid == null) {
                    SharedPreferences pref = ctx.getSharedPreferences("g_device_id.xml", Context.MODE_PRIVATE);
                    String str = pref.getString("device_id", null);
                    if (str != null) {
                        uuid = str;
                    } else {
                        String androidId = null;
                        String deviceId = null;
                        // 读取 android_id 失败时不再读取 deviceId
                        try {
                            androidId = Settings.Secure.getString(
                                    ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                            try {
                                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                                // Without phone-state permission, getDeviceId throws a
                                // SecurityException. It is swallowed and deviceId stays null.
                                deviceId = tm.getDeviceId();
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                        }
                        if ((deviceId != null) && (deviceId.trim().length() > 0)) {
                            uuid = deviceId;
                        } else if (("9774d56d682e549c".equals(androidId)) || (androidId == null) || (androidId.trim().length() <= 0)) {
                            uuid = UUID.randomUUID().toString();
                        } else {
                            uuid = androidId;
                        }
                        // commit writes synchronously, so the id is on disk before the lock is
                        // released.
                        pref.edit().putString("device_id", uuid.toString()).commit();
                    }
                }
            }
        }
    }

    /**
     * Returns the literal text "null" instead of a null reference when there is no Wi-Fi service,
     * no connection info, or no address.
     */
    public static String getMacAddress(Context context) {
        // 获取mac地址：
        String macAddress = "";
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
        if (null != info) {
            macAddress = info.getMacAddress();
            if (macAddress == null || macAddress.equals("")) {
                macAddress = "null";
            }
        } else {
            macAddress = "null";
        }
        return macAddress;
    }

    /**
     * Despite the name, returns the default display's pixel size joined by a multiplication sign,
     * for example "1080×1920", and not a density.
     */
    public static String getScreenDpi(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int winWidth = wm.getDefaultDisplay().getWidth();
        int winHeight = wm.getDefaultDisplay().getHeight();
        return winWidth + "×" + winHeight;
    }

    // 命中模拟器特征时返回固定标识，否则返回机型
    public static String getPhoneMod(Context context) {
        // The checks run in a fixed order and the first one that matches returns the fixed label.
        // Each check has its own try so that a failure in one does not skip the rest.
        String model = android.os.Build.MODEL;
        String divice = android.os.Build.DEVICE;
        String brand = android.os.Build.BRAND;
        Log.i("__MY_LOG__", "model:" + model);
        Log.i("__MY_LOG__", "divice:" + divice);
        Log.i("__MY_LOG__", "brand:" + brand);
        try {
            // Runs getprop and scans its output line by line for one property name.
            Process p = Runtime.getRuntime().exec("getprop all");
            InputStream ism = p.getInputStream();
            StringBuffer sb = new StringBuffer();
            String line;
            BufferedReader br = new BufferedReader(new InputStreamReader(ism));
            while ((line = br.readLine()) != null) {
                if (line.contains("init.svc.noxd")) {
                    Log.i("__MY_LOG__", "find init.svc.noxd !!");
                    return "Hackeroid on Windows";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File mFile = new File("/data/data/com.microvirt.installer");
            if (mFile.exists()) {
                Log.i("__MY_LOG__", "microvirt file.exists !!");
                return "Hackeroid on Windows";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A case-sensitive substring test on the model, so "droid" in lowercase does not
            // match.
            if (model.contains("Droid")) {
                return "Hackeroid on Windows";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File mFile = new File("/sdcard/windows/InputMapper");
            if (mFile.exists()) {
                Log.i("__MY_LOG__", "InputMapper file.exists !!");
                return "Hackeroid on Windows";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Compared against the lowercase brand exactly as the device reports it.
            if (brand.contains("tencent")) {
                return "Hackeroid on Windows";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File mFile = new File("/system/etc/mumu-configs");
            if (mFile.exists()) {
                Log.i("__MY_LOG__", "mumu-configs file.exists !!");
                return "Hackeroid on Windows";
            }
            mFile = new File("/data/mumu_store_apps");
            if (mFile.exists()) {
                Log.i("__MY_LOG__", "mumu_store_apps file.exists !!");
                return "Hackeroid on Windows";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No marker matched, so the raw model string is returned.
        return model;
    }

    /**
     * Returns null when there is no active network. Otherwise it prefers the network's extra info,
     * falling back to the type name, with quote marks stripped, so a value such as "\"abc\""
     * becomes abc.
     */
    public static String getNetworkTypeName(Context ctx) {
        String result = null;
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return result;
        }
        String extra = ni.getExtraInfo();
        if ((extra != null) && (extra.length() > 0)) {
            result = extra.replace("\"", "");
        } else {
            result = ni.getTypeName().replace("\"", "");
        }
        return result;
    }

    /**
     * True only for a Wi-Fi active network. Mobile, other types, and no network all give false.
     */
    public static boolean isWifiNetWork(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Returns an empty string until setWebViewUA has stored a value.
     */
    public static String getWebViewUA(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(XML_NAME_NEW, Context.MODE_PRIVATE);
        String webagent = pref.getString("webview_ua", "");
        return webagent;
    }

    /**
     * Builds a throwaway WebView only to read its default user agent. WebView construction
     * requires a thread with a Looper, normally the main thread.
     */
    public static void setWebViewUA(Context ctx) {
        WebView webview = new WebView(ctx);
        WebSettings settings = webview.getSettings();
        String userAgent = settings.getUserAgentString();
        SharedPreferences pref = ctx.getSharedPreferences(XML_NAME_NEW, Context.MODE_PRIVATE);
        pref.edit().putString("webview_ua", userAgent).commit();
    }

    /**
     * Returns an empty string if the app's own package cannot be found.
     */
    public static String getVersionName(Context ctx) {
        String versionName = "";
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 获取平台id,获取定点统计 上报的projectid
     */
    public static String getProjectId(Context ctx) {
        // The cached file is consulted only when the Point SDK gives nothing. Example: with the
        // SDK and the asset empty, the manifest giving "123" and no cached file, "123" is saved
        // and returned. On a later run with the manifest at "456", the cached "123" wins. If every
        // source is empty, nothing is saved, because saveContentToFileDir rejects empty text, and
        // "1" is returned.
        String project_id = "";
        try {
            project_id = Point.getProjectId(ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(project_id)) {
            //assets/cpid.t文件获取projectid
            project_id = getProjectIdFromAssetsFile(ctx);
            //如果assets/cpid.t 中无projectid，则从manifest中获取
            if (TextUtils.isEmpty(project_id)) {
                project_id = getProjectIdFromManifestFile(ctx);
            }
            //将cpid 存储在files dir下
            String oldProjectId = getIdFromFileDir(ctx, CPS_FILE_NAME);
            if (TextUtils.isEmpty(oldProjectId)) {
                // A manifest or asset value of "1" is not cached, so a later run can still pick up
                // a different id.
                if (!"1".equals(project_id)) {
                    saveContentToFileDir(ctx, project_id, CPS_FILE_NAME);
                }
                //默认id为1
                if (TextUtils.isEmpty(project_id)) {
                    project_id = "1";
                }
            } else {
                //将之前的旧cpid 赋值给现在id
                Log.i("EDF", "cpid from fileDir==" + oldProjectId);
                project_id = oldProjectId;
            }
        }
        return project_id;
    }

    /***
     * 获取assets/cpid.t文件内的projectid
     */
    public static String getProjectIdFromAssetsFile(Context mContext) {
        // Any failure, including a missing asset, yields an empty string.
        String cacheString = "";
        try {
            InputStream is = mContext.getAssets().open("cpid.t");
            if (is != null) {
                int bufferSize = 2048;
                byte[] byte_cache = new byte[bufferSize];
                // A single read of up to 2048 bytes, so only the start of a larger asset is
                // decrypted. The asset is decrypted with this class's own decrypt method, not with
                // AesCipher.
                int cache_len = is.read(byte_cache);
                if (cache_len <= 0) return "";
                int copyLen = cache_len;
                byte[] temp = new byte[copyLen];
                System.arraycopy(byte_cache, 0, temp, 0, copyLen);
                cacheString = GUtils.decrypt(temp, 0, copyLen);
                if (cacheString == null || "".equals(cacheString)) {
                    cacheString = "";
                }
                is.close();
            }
        } catch (Exception e) {
            cacheString = "";
            e.printStackTrace();
        }

        return cacheString;
    }

    /**
     * 检查权限
     *
     * @param context    上下文
     * @param permission 需要检查的权限
     * @return true表示已拥有所要查的权限
     */
    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 从AndroidManifest的meta-data查找projectid
     */
    public static String getProjectIdFromManifestFile(Context ctx) {
        // A missing meta-data bundle causes a NullPointerException, which is caught and gives an
        // empty string.
        String projectIdFromManifest = "";
        PackageManager pm = ctx.getPackageManager();
        try {
            String packageName = ctx.getPackageName();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            projectIdFromManifest = bundle.getString("PROJECT_ID");
            if (projectIdFromManifest == null || "".equals(projectIdFromManifest)) {
                //String id 取不到值获取 int id
                int temp = bundle.getInt("PROJECT_ID");
                projectIdFromManifest = temp == 0 ? "" : "" + temp;
            }
        } catch (Exception e) {
            projectIdFromManifest = "";
        }
        return projectIdFromManifest;
    }

    /**
     * 解密
     */
    public static String decrypt(byte[] bcache, int offset, int len) {
        // Builds a new cipher on every call from a key written into this method. That key is
        // separate from the one AesCipher uses. Null or empty input, and any decryption error,
        // give an empty string.
        String retStr = "";
        try {
            if (bcache != null && bcache.length > 0) {
                String key = "YOUR_16_BYTE_KEY";
                byte[] enCodeFormat = key.getBytes("ASCII");
                SecretKeySpec keySpec = new SecretKeySpec(enCodeFormat, "AES");
                Cipher decryptCipher = Cipher.getInstance("AES");
                decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);
                byte[] temp = decryptCipher.doFinal(bcache, offset, len);
                retStr = new String(temp, "utf-8");
            }
            if (retStr == null || "".equals(retStr)) {
                return "";
            }
        } catch (Exception e) {
            retStr = "";
            e.printStackTrace();
        }
        return retStr;
    }

    /**
     * 从SD卡中读取文件，并解密。 （使用sdcard的文件保存方式）
     *
     * @param filePath 文件路径
     */
    public static String getContentFromFile(Context ctx, String filePath) {
        // Returns null when storage permission is missing, storage is not mounted, or the file
        // does not exist.
        if (!checkPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE)) return null;
        String status = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(status)) return null;
        File idFile = new File(filePath);
        if (!idFile.exists()) return null;
        String retStr = null;
        int bufferSize = 2048;
        byte[] byte_cache = new byte[bufferSize];
        int cache_len = 0;
        int copyLen = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(idFile);
            // Only the first 2048 bytes are read and decrypted. An empty file gives null. If
            // decryption fails, the String constructor throws on the null array, the catch
            // swallows it, and the result is null.
            cache_len = fis.read(byte_cache, 0, byte_cache.length);
            String content = null;
            if (cache_len != -1 && cache_len > 0) {
                byte[] bcache = AesCipher.getInstance().decrypt(byte_cache, 0, cache_len);
                copyLen = bcache != null ? bcache.length : 0;
                content = new String(bcache, 0, copyLen, "utf-8");
            }
            fis.close();
            retStr = content;
        } catch (Exception e) {
        }
        return retStr;
    }

    /**
     * Whitespace-only content is ignored. If AesCipher has no working cipher, encrypt returns
     * null, the Base64 step throws, and nothing is written, with no error reported.
     */
    public static void saveContentToXML(Context ctx, String key, String content) {
        if (isEmpty(content)) return;
        SharedPreferences pref = ctx.getSharedPreferences(XML_NAME_NEW, Context.MODE_PRIVATE);
        try {
            byte[] cache = content.getBytes("utf-8");
            byte[] temp = AesCipher.getInstance().encrypt(cache);
            String b64Des = Base64.encodeToString(temp, Base64.DEFAULT);
            pref.edit().putString(key, b64Des).commit();
        } catch (Exception e) {
        }
    }

    /**
     * True for null, or for any string that trim reduces to empty, meaning every character is at
     * or below a space. For example, " \t\n" gives true and " a " gives false.
     */
    public static boolean isEmpty(String str) {
        if (str == null || "".equals(str.trim())) return true;
        char ch = Character.MIN_VALUE;
        for (int i = 0; i < str.length(); ++i) {
            ch = str.charAt(i);
            if ((ch != ' ') && (ch != '\t') && (ch != '\r') && (ch != '\n')) {
                return false;
            }
        }
        return true;
    }

    /**
     * 从shared preferences中读取字符串，并解密。 （使用shared preferences的保存方式）
     *
     * @param key 键值
     */
    public static String getContentFromXML(Context ctx, String key) {
        // Reads values stored by saveContentToXML. A missing key gives null, and so does any
        // Base64 or decryption failure.
        SharedPreferences pref = ctx.getSharedPreferences(XML_NAME_NEW, Context.MODE_PRIVATE);
        String b64Des = pref.getString(key, null);
        String retStr = b64Des;
        if (retStr != null) {
            try {
                byte[] bcache = Base64.decode(b64Des, Base64.DEFAULT);
                byte[] temp = AesCipher.getInstance().decrypt(bcache, 0, bcache.length);
                retStr = new String(temp, "utf-8");
            } catch (Exception e) {
                retStr = null;
            }
        }
        return retStr;
    }

    /**
     * 存储加密字符串。 （使用sdcard的文件保存方式）
     *
     * @param content 加密之前的字符串
     */
    public static boolean saveContentToFile(Context ctx, String content, String filePath) {
        // The content is encrypted before the permission and storage checks. The target is deleted
        // and recreated rather than overwritten.
        if (isEmpty(content)) return false;
        File idFile = new File(filePath);
        try {
            byte[] cache = content.getBytes("utf-8");
            byte[] temp = AesCipher.getInstance().encrypt(cache);

            if (!checkPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE)) return false;
            String status = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(status)) return false;
            // A path with no parent directory makes getParentFile return null. The exception is
            // caught and the method returns false.
            File dirs = idFile.getParentFile();
            if (!dirs.exists()) {
                dirs.mkdirs();
            }
            if (idFile.exists()) idFile.delete();
            idFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(idFile);
            fos.write(temp);
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partly written file so a failed save leaves nothing behind.
            if (idFile != null && idFile.exists()) idFile.delete();
        }
        return false;
    }

    /**
     * Stores the text unencrypted in the app's private files directory. getBytes uses the
     * platform's default charset, and MODE_PRIVATE replaces any earlier content. Null context or
     * empty text is logged and skipped.
     */
    public static void saveContentToFileDir(Context ctx, String str, String fileName) {
        if (ctx == null) {
            Log.e("EDF", "context is null");
            return;
        }
        if (TextUtils.isEmpty(str)) {
            Log.e("EDF", "存储的内容为空");
            return;
        }
        FileOutputStream outputStream = null;
        Log.i("EDF", "id content==" + str);
        try {
            outputStream = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(str.getBytes());
            outputStream.flush();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.d("EDF", "存储文件完成:" + fileName);
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * get cpid obtain from fileDir
     */
    public static String getIdFromFileDir(Context ctx, String filename) {
        // Reads the whole file written by saveContentToFileDir and trims surrounding whitespace.
        // Null context, a missing file, or any error gives an empty string.
        if (ctx == null) {
            Log.e("EDF", "getIdFromFileDir ctx is null");
            return "";
        }
        try (FileInputStream inputStream = ctx.openFileInput(filename)) {
            StringBuilder sb = new StringBuilder();
            byte[] buf = new byte[1024];
            int len = 0;
            while (-1 != (len = inputStream.read(buf))) {
                sb.append(new String(buf, 0, len));
            }
            Log.e("EDF", "getIdFromFileDir读取到到数据为：" + sb.toString());
            return sb.toString().trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName(Context context) {
        // Null when the context is null or the label lookup throws.
        String appName = null;
        try {
            if (context != null) {
                appName = String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }


    /**
     * 更新View状态
     */
    public static void updateViewState(Activity context, final View view, final int visibility) {
        // A null activity or view is logged and ignored.
        if (null == context || view == null) {
            Log.i("EDF", "updataNoticeView activity view is null");
            return;
        }
        // Posting through runOnUiThread lets this be called from any thread. Callers pass one of
        // View's visibility constants.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visibility);
            }
        });

    }


}
