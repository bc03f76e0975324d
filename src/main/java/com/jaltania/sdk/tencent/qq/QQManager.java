/*
 * Builds QQ and Qzone share requests as Bundles and passes them to the Tencent SDK on the UI
 * thread. GameMainActivityOnCreate must run first: it stores the activity, creates the Tencent
 * instance from TencentManager.QQ_APP_ID and sets the enable flag. Each public share method fills
 * a Bundle with a req_type and its keys, then hands it to doShareToQQ, doShareToQzone or
 * doPublishToQzone. Those drop the request when the flag is off or no activity is stored;
 * otherwise they post the SDK call with a listener from QQListener. Every share method returns
 * null, and its errors are only logged.
 */
package com.jaltania.sdk.tencent.qq;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.Tencent;
import com.jaltania.sdk.common.SdkUtility;
import com.jaltania.sdk.tencent.TencentManager;

import java.util.ArrayList;

public class QQManager {
    /**
     * Static state shared by every share path; it is set in GameMainActivityOnCreate and never
     * cleared in this class.
     */
    private static Activity mMainActivity = null;
    private static Tencent mTencent;

    /**
     * Becomes true only in GameMainActivityOnCreate, which TencentManager calls only when a QQ app
     * ID is configured.
     */
    private static boolean ENBALE = false;
    public static void GameMainActivityOnCreate(Activity mainActivity) {
        ENBALE = true;
        mMainActivity = mainActivity;

        // A second call replaces both the stored activity and the Tencent instance.
        mTencent = Tencent.createInstance(TencentManager.QQ_APP_ID, mMainActivity.getApplicationContext());
    }


    /**
     * Counts calls to ShareTestFunc, so each call runs the next of six sample shares.
     */
    private static int testCount = 0;
    public static String ShareTestFunc() {
        SdkUtility.DebugWarring("ShareTestFunc begin");
        // Without an activity there is no directory for the sample files, so nothing is shared.
        if (mMainActivity == null) {
            SdkUtility.DebugWarring("ShareTestFunc error: mMainActivity is null !");
            return null;
        }

        // The sample files 1.jpg and 2.mp4 are expected in the app's external files directory.
        String sdCardPath = mMainActivity.getExternalFilesDir(null).getPath();
        String videoPath = sdCardPath + "/2.mp4";
        String imgPath = sdCardPath + "/1.jpg";

        // Incremented before the switch, so the first call runs case 1. Case 6 resets the count to
        // 0, so calls cycle through 1 to 6 and the seventh call runs case 1 again.
        testCount ++;
        switch (testCount) {
            case 1: {
                // 分享图文到QQ
                shareToQQPicText("测试qq图文分享-标题",
                        "测试qq图文分享-内容",
                        "http://www.game.example/yuyue/index",
                        imgPath,
                        "游戏",
                        "0");
            }
            break;

            case 2: {
                // 图分享到QQ
                shareToQQPic(imgPath,
                        "游戏",
                        "1");
            }
            break;

            case 3: {
                // 分享音乐到QQ
                shareToQQMusic("测试qq分享音乐-标题",
                        "测试qq分享音乐-内容",
                        "http://www.game.example/yuyue/index",
                        imgPath,
                        "https://img.tukuppt.com/newpreview_music/08/99/49/5c897788e421b53181.mp3",
                        "游戏",
                        "2");
            }
            break;

            case 4: {
                // 图文分享到QQ空间
                shareToQzonePicText("图文分享QQ空间-标题",
                        "图文分享QQ空间-内容",
                        "http://www.game.example/yuyue/index",
                        imgPath);
            }
            break;

            case 5: {
                // 发表说说 上传QQ空间
                shareToQzonePublishMood("发表说说上传QQ空间-标题",
                        "发表说说上传QQ空间-标题",
                        "http://www.game.example/yuyue/index",
                        imgPath,
                        "分享测试场景",
                        "分享回调信息");
            }
            break;

            case 6: {
                // 发表视频到QQ空间
                shareToQzonePublishVideo("发表视频到QQ空间-标题",
                        "发表视频到QQ空间-内容",
                        "http://www.game.example/yuyue/index",
                        videoPath,
                        "分享测试场景",
                        "分享回调信息");

                // 表示重置
                testCount = 0;
            }
            break;
        }

        SdkUtility.DebugWarring("ShareTestFunc："+testCount + "  "+imgPath);
        // Always returns null; outcomes show up only in the log and the share listeners.
        return null;
    }

    /**
     * Reports the enable flag as text through SdkUtility.BooleanToString, not as a boolean.
     */
    public static String isEnable() {
        return SdkUtility.BooleanToString(ENBALE);
    }
    /**
     * Sends req_type 7 with title, summary, target and image URLs through doShareToQQ.
     */
    public static String shareToQQApplets(String title,String summary,String targetUrl,String imageUrl,String miniProgramAppId,String miniProgramPath,String miniProgramType) {
        try {
            Bundle params = new Bundle();
            params.putInt("req_type", 7);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", targetUrl);
            params.putString("imageUrl", imageUrl);
            doShareToQQ(params);

        } catch (Exception e) {
            SdkUtility.DebugError("shareToQQApplets error:"+e.getMessage());
        }

        return null;
    }

    // shareFlag 为 "1" 或 "2" 时作为 cflag 写入，其他值不设置
    public static String shareToQQMusic(String title,String summary,String targetUrl,String imageUrl,String audioUrl, String appName, String shareFlag) {
        try {
            Bundle params = new Bundle();
            params.putInt("req_type", 2);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", targetUrl);
            params.putString("imageUrl", imageUrl);

            params.putString("audio_url", audioUrl);
            params.putString("appName", appName);
            // For example, ShareTestFunc passes "2" here, which gives cflag 2.
            if ("1".equals(shareFlag)) {
                params.putInt("cflag", 1);
            } else if ("2".equals(shareFlag)) {
                params.putInt("cflag", 2);
            }

            doShareToQQ(params);
        } catch (Exception e) {
            SdkUtility.DebugError("shareToQQMusic error:"+e.getMessage());
        }

        return null;
    }

    // shareFlag 为 "1" 或 "2" 时作为 cflag 写入，其他值不设置
    public static String shareToQQPic(String imageLocalUrl, String appName, String shareFlag) {
        try {
            // 分享图片
            Bundle params = new Bundle();
            params.putInt("req_type", 5);
            // The image goes in as a local path under imageLocalUrl, unlike the URL keys of the
            // other QQ shares.
            params.putString("imageLocalUrl", imageLocalUrl);
            params.putString("appName", appName);
            if ("1".equals(shareFlag)) {
                params.putInt("cflag", 1);
            } else if ("2".equals(shareFlag)) {
                params.putInt("cflag", 2);
            }

            doShareToQQ(params);
        } catch (Exception e){
            SdkUtility.DebugError("shareToQQPic error:"+e.getMessage());
        }
        return null;
    }

    // shareFlag 为 "1" 或 "2" 时作为 cflag 写入，其他值不设置
    public static String shareToQQPicText(String title,String summary,String targetUrl,String imageUrl, String appName, String shareFlag) {
        try {
            // 分享图文
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", targetUrl);
            params.putString("imageUrl", imageUrl);
            params.putString("appName", appName);
            // ShareTestFunc passes "0" here, so its picture-and-text share carries no cflag.
            if ("1".equals(shareFlag)) {
                params.putInt("cflag", 1);
            } else if ("2".equals(shareFlag)) {
                params.putInt("cflag", 2);
            }

            doShareToQQ(params);
        } catch (Exception e) {
            SdkUtility.DebugError("shareToQQPicText error:"+e.getMessage());
        }

        return null;
    }

    // 未实现，直接返回 null
    public static String shareToQzoneApplets(String title,String summary,String targetUrl, String imageUrl)
    {
        return null;
    }

    /**
     * Uses the same req_type 1 as shareToQQPicText but goes through doShareToQzone. It puts the
     * image in as a one-element string list, so a null imageUrl becomes a list holding null.
     */
    public static String shareToQzonePicText(String title,String summary,String targetUrl, String imageUrl){
        try {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", targetUrl);
            ArrayList<String> imgList = new ArrayList<String>();
            imgList.add(imageUrl);

            params.putStringArrayList("imageUrl", imgList);
            doShareToQzone(params);
        }catch (Exception e) {
            SdkUtility.DebugError("shareToQzonePicText error:"+e.getMessage());
        }

        return null;
    }

    // 发表说说上传QQ空间，附带一张图片
    public static String shareToQzonePublishMood(String title,String summary,String targetUrl,String imageUrl,String extra, String callback){
        try {
            Bundle params = new Bundle();
            params.putInt("req_type", 3);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", targetUrl);

            // svr 回调使用的透传信息
            Bundle extMap = new Bundle();
            extMap.putString("hulian_extra_scene", extra);
            extMap.putString("hulian_call_back", callback);
            // The extra and callback strings travel as a nested Bundle under extMap, not as
            // top-level keys.
            params.putBundle("extMap", extMap);

            ArrayList<String> imgList = new ArrayList<String>();
            imgList.add(imageUrl);
            // The single image is wrapped in a list, as in shareToQzonePicText.
            params.putStringArrayList("imageUrl", imgList);
            doPublishToQzone(params);
        }catch (Exception e){
            SdkUtility.DebugError("shareToQzonePublishmood error:"+e.getMessage());
        }

        return null;
    }

    /**
     * Same request shape as shareToQzonePublishMood, but with req_type 4 and a videoPath key
     * instead of the image list; both go through doPublishToQzone.
     */
    public static String shareToQzonePublishVideo(String title,String summary,String targetUrl,String videoPath,String extra, String callback){
        try {
            Bundle params = new Bundle();
            params.putInt("req_type", 4);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("videoPath", videoPath);
            params.putString("targetUrl", targetUrl);

            // svr 回调使用的透传信息
            Bundle extMap = new Bundle();
            extMap.putString("hulian_extra_scene", extra);
            extMap.putString("hulian_call_back", callback);
            params.putBundle("extMap", extMap);

            doPublishToQzone(params);
        }catch (Exception e){
            SdkUtility.DebugError("shareToQzonePublishmood error:"+e.getMessage());
        }

        return null;
    }

    /**
     * The enable and activity checks run on the calling thread, so a rejected request only logs a
     * warning and never reaches the UI thread.
     */
    private static void doShareToQQ(final Bundle params) {
        if (!ENBALE) {
            SdkUtility.DebugWarring("doShareToQQ not enable !");
            return;
        }

        if (mMainActivity == null) {
            SdkUtility.DebugWarring("doShareToQQ error: mMainActivity is null !");
            return;
        }

        try {
            // 在UI线程中调用分享接口
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the Runnable runs; this is the only check on mTencent,
                    // and a null here drops the share without a log line.
                    if (mMainActivity == null || mTencent == null) {
                        return;
                    }

                    // 分享到QQ
                    mTencent.shareToQQ(mMainActivity, params, QQListener.qqShareListener);
                }
            });
        } catch (Exception e) {
            // This catch covers only posting the Runnable; an exception from the SDK call itself
            // happens later on the UI thread and is not caught here.
            SdkUtility.DebugError("doShareToQQ error:"+e.getMessage());
        }
    }

    /**
     * Same steps as doShareToQQ, but the posted call is shareToQzone with the Qzone listener.
     */
    private static void doShareToQzone(final Bundle params) {
        if (!ENBALE) {
            SdkUtility.DebugWarring("doShareToQzone not enable !");
            return;
        }

        if (mMainActivity == null) {
            SdkUtility.DebugWarring("doShareToQzone error: mMainActivity is null !");
            return;
        }

        try {
            // 在UI线程中调用分享接口
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMainActivity == null || mTencent == null) {
                        return;
                    }

                    // 分享到QQ空间
                    mTencent.shareToQzone(mMainActivity, params, QQListener.qZoneShareListener);
                }
            });
        } catch (Exception e) {
            SdkUtility.DebugError("doShareToQzone error:"+e.getMessage());
        }
    }

    /**
     * Same steps as doShareToQzone, but the posted call is publishToQzone; both Qzone paths report
     * to the same qZoneShareListener.
     */
    private static void doPublishToQzone(final Bundle params) {
        if (!ENBALE) {
            SdkUtility.DebugWarring("doPublishToQzone not enable !");
            return;
        }

        if (mMainActivity == null) {
            SdkUtility.DebugWarring("doPublishToQzone error: mMainActivity is null !");
            return;
        }

        try {
            // 在UI线程中调用发表接口
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMainActivity == null || mTencent == null) {
                        return;
                    }

                    // 发表到QQ空间
                    mTencent.publishToQzone(mMainActivity, params, QQListener.qZoneShareListener);
                }
            });
        } catch (Exception e) {
            // Unlike the other two paths, a posting failure here is logged as a warning, not an
            // error.
            SdkUtility.DebugWarring("doPublishToQzone error:"+e.getMessage());
        }
    }
}
