/*
 * Holds the QQ and WeChat app IDs for the process and starts the matching managers.
 * GameApplicationOnCreate must run first: it reads the IDs from application meta-data into the
 * static QQ_APP_ID and WX_APP_ID. GameMainActivityOnCreate then initialises QQManager or WXManager
 * only for the IDs that were set. bmpToByteArray is a separate helper that encodes a Bitmap as PNG
 * bytes.
 */
package com.jaltania.sdk.tencent;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jaltania.android.common.Utility;
import com.jaltania.sdk.common.SdkUtility;
import com.jaltania.sdk.tencent.qq.QQManager;
import com.jaltania.sdk.tencent.wx.WXManager;

import java.io.ByteArrayOutputStream;

public class TencentManager {

    // 游戏应用的实际APPID
    public static String QQ_APP_ID = null;
    public static String WX_APP_ID = null;

    // AndroidManifest.xml中application配置的qq的appid,默认为测试id
    private static String DefaultQQAppId = "YOUR_QQ_APP_ID";
    private static String DefaultWxId = "YOUR_WX_APP_ID";
    private static String DefaultPackName = "com.example.sample.android";

    private static final String QQ_APP_ID_META_KEY = "QQ_APP_ID";
    private static final String WX_APP_ID_META_KEY = "WX_APP_ID";

    /**
     * Application onCreate调用
     */
    public static void GameApplicationOnCreate(Application application) {
        try {
            String qqAppid = Utility.GetApplicationStrMetaData(application, QQ_APP_ID_META_KEY);
            String wxAppid = Utility.GetApplicationStrMetaData(application, WX_APP_ID_META_KEY);
            // True when the package name equals the sample package, where the placeholder IDs are
            // accepted. An ID is stored unless it is empty, or it equals its placeholder while
            // this flag is false. For example, the QQ placeholder in any other package leaves
            // QQ_APP_ID null, so QQManager is never initialised.
            boolean isDefaultOrDev = application.getPackageName().equals(DefaultPackName);

            // 是否空
            if (!TextUtils.isEmpty(qqAppid)) {

                // 是否默认的QQ_ID
                if (!qqAppid.equals(DefaultQQAppId) || isDefaultOrDev) {

                    // 非测试ID 正式ID 才可以赋值
                    QQ_APP_ID = qqAppid;
                }
            }

            // 是否空
            if (!TextUtils.isEmpty(wxAppid)) {

                // 是否默认的WX_ID
                if (!wxAppid.equals(DefaultWxId) || isDefaultOrDev) {

                    // 非测试ID 正式ID 才可以赋值
                    WX_APP_ID = wxAppid;
                }
            }

            // Logs only whether each ID was set, not the IDs themselves.
            SdkUtility.DebugWarring("qq:"+(QQ_APP_ID != null) + "   wx:"+(WX_APP_ID != null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏主Activity onCreate时调用，按已配置的APPID初始化QQ、微信
     */
    public static void GameMainActivityOnCreate(Activity gameMainActivity) {
        // Relies on GameApplicationOnCreate having run; if it has not, both IDs are null and
        // neither manager starts.
        if (QQ_APP_ID != null) {
            QQManager.GameMainActivityOnCreate(gameMainActivity);
        }

        if (WX_APP_ID != null) {
            WXManager.GameMainActivityOnCreate(gameMainActivity);
        }
    }


    // bitmap转byte数组
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        byte[] result = null;
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality value 100.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
            // The bitmap is recycled right after encoding, so a caller passing true must not use
            // it again.
            if (needRecycle) {
                bmp.recycle();
            }

            result = output.toByteArray();
            output.close();
        } catch (Exception e) {
            // On any exception, including a null bmp, the result stays null.
            e.printStackTrace();
        }
        return result;
    }
}
