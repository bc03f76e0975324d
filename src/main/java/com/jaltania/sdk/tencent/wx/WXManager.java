/*
 * Shares text, images, music, music videos, videos and web pages to WeChat through its OpenSDK,
 * using static state that GameMainActivityOnCreate sets up. That method must run first: it stores
 * the activity, creates and registers the IWXAPI, and turns on the ENBALE flag. Each share method
 * builds a media object and a WXMediaMessage, mostly with a 100x100 thumbnail. It wraps them in a
 * SendMessageToWX.Req with a timestamped transaction and a numeric scene, then hands it to
 * doShareToWX. doShareToWX checks the flag and activity and posts sendReq to the UI thread.
 * Failures are caught and logged, and every share method returns null.
 */
package com.jaltania.sdk.tencent.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jaltania.android.common.Utility;
import com.jaltania.sdk.common.SdkUtility;
import com.jaltania.sdk.tencent.TencentManager;

import java.io.File;

public class WXManager {

    /**
     * Thumbnails are scaled to exactly this width and height with filtering on, so non-square
     * images are stretched rather than cropped.
     */
    private static final int THUMB_SIZE = 100;
    /**
     * Set only by GameMainActivityOnCreate; used as the Context for FileProvider and as the
     * UI-thread target for sending.
     */
    private static Activity     mMainActivity;
    private static IWXAPI       mWXApi;
    /**
     * Stays false until GameMainActivityOnCreate runs, and doShareToWX drops every request while
     * it is false.
     */
    private static boolean      ENBALE = false;

    /**
     * Call this before any share method. The API is created with a null app id and then registered
     * with TencentManager.WX_APP_ID.
     */
    public static void GameMainActivityOnCreate(Activity mainActivity) {

        ENBALE = true;

        mMainActivity = mainActivity;

        mWXApi = WXAPIFactory.createWXAPI(mMainActivity,null);

        mWXApi.registerApp(TencentManager.WX_APP_ID);
    }

    /**
     * Makes a transaction id from the type prefix plus the current milliseconds, e.g. type "img"
     * at millis 123 gives "img123", and null gives "123". Two calls with the same type in the same
     * millisecond get the same id.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * 判断 Android 版本不低于 7.0， 即 Android N
     * Determine the Android version is not below 7.0, that is, Android N
     */
    private static boolean checkAndroidNotBelowN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }


    /**
     * 检查当前 微信版本是否支持 OpenApi，如不支持，提前获知，无需等到调起微信时才知道
     * Check if the current WeChat version supports OpenApi,
     * if it does not support it, warn in advance instead of waiting until the call to WeChat
     *
     * @param wxapi IWXAPI
     * @return true：wxapi != null && wxapi.getWXAppSupportAPI() >= 0x27000D00
     */
    private static boolean checkVersionValid(IWXAPI wxapi) {
        // Returns false while mWXApi is null, so before initialisation shareToWXPic falls back to
        // passing the raw file path.
        return wxapi != null && (wxapi.getWXAppSupportAPI() >= 0x27000D00);
    }

    /**
     * 通过 FileProvider 得到文件的 contentUri，并授予微信读取权限
     */
    private static String getFileUri(Context context, File imageFile) {
        // A null result means the file is missing or no package name is known; shareToWXPic treats
        // it as an error and sends nothing.
        if (null == imageFile || !imageFile.exists()) {
            return null;
        }
        String packageName = Utility.getPackageName();
        if (null == packageName){
            return null;
        }
        // The authority is the package name plus ".fileprovider", which must match a FileProvider
        // declared by the app. getUriForFile throws if the file lies outside its configured paths,
        // and shareToWXPic's catch then logs it.
        Uri uri = FileProvider.getUriForFile(context, packageName + ".fileprovider", imageFile);
        // Read access is granted to the com.tencent.mm package so that app can open the content
        // URI it receives.
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }

    private static int  testCount = 0;
    /**
     * Each call runs the next sample share: text, picture, music, video, then web page. Case 5
     * resets testCount to 0, so the sixth call starts again with text.
     */
    public static String ShareTestFunc() {

        if (mMainActivity == null) {
            SdkUtility.DebugWarring("ShareTestFunc error: mMainActivity is null !");
            return null;
        }

        // Sample files are looked up in the app's external files directory.
        String video = mMainActivity.getExternalFilesDir(null).getPath() + "/2.mp4";
        String BmpPath = mMainActivity.getExternalFilesDir(null).getPath() + "/1.jpg";

        testCount++;

        switch (testCount ){
            case 1: {
                shareToWxText("测试wx文本分享-标题","测试wx文本分享-内容","0");
            } break;
            case 2: {
                shareToWXPic(BmpPath,"1");
            } break;
            case 3: {
                shareToWXMusic("测试wx分享音乐-标题","测试wx分享音乐-内容","2",BmpPath,
                        "https://img.tukuppt.com/newpreview_music/08/99/49/5c897788e421b53181.mp3");
            } break;
            case 4: {
                shareToWXVideo("发表视频到wx-标题","发表视频到wx空间-内容","2",BmpPath,
                        "https://haokan.baidu.com/v?vid=10136016969698921211&tab=recommend");
            } break;

            case 5: {
                shareToWXWebpage("分享网页wx-标题", "分享网页wx--标题", "0", BmpPath, "http://www.sample.example/yuyue/index");
                testCount = 0;
            } break;
        }
        SdkUtility.DebugWarring("ShareTestFunc：" + testCount +"  " + BmpPath);

        return null;
    }

    /**
     * Reports the ENBALE flag as a string via SdkUtility.BooleanToString.
     */
    public static String isEnable() {
        return SdkUtility.BooleanToString(ENBALE);
    }

    public static String isWXAppInstalled(){

        boolean isInstalled = false;

        // Before initialisation there is no API to ask, so the result is false.
        if(mWXApi != null){
            isInstalled = mWXApi.isWXAppInstalled();
        }

        return SdkUtility.BooleanToString(isInstalled);
    }

    /**
     * Every share method funnels its request through here.
     */
    private static void doShareToWX(final SendMessageToWX.Req params){

        // Requests made before GameMainActivityOnCreate are logged and dropped, not queued.
        if (!ENBALE) {
            SdkUtility.DebugWarring("doShareToWX not enable !");
            return ;
        }

        if (mMainActivity == null) {
            SdkUtility.DebugWarring("doShareToWX error: mMainActivity is null !");
            return ;
        }

        try{
            // sendReq is posted to the UI thread. The try only guards the posting call; when
            // called off the UI thread, the runnable runs later, outside it.
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both fields are checked again because the runnable reads them when it runs,
                    // not when it was posted.
                    if((mMainActivity != null) && (mWXApi != null)){
                        mWXApi.sendReq(params);
                    }
                }
            });
        }catch (Exception e) {
            SdkUtility.DebugError("doShareToWX error:" + e.getMessage());
        }
    }

    /** 小程序 */
    public static String shareToWXApplets(String applets_username_id, String applets_path, String applets_with_shareticket, String applets_version, String title, String description, String corporateLogo){
        return null;
    }

    /**  音乐  */
    public static String shareToWXMusic(
            String title, String description, String scene, String BmpFilePath,
            String Url) {

        // A thumbnail file that cannot be decoded makes createScaledBitmap throw, and a
        // non-numeric scene makes Integer.valueOf throw. Either way the catch logs it and nothing
        // is sent.
        try{
            WXMusicObject object = new WXMusicObject();
            object.musicUrl = Url;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = object;
            msg.title = title;
            msg.description = description;

            Bitmap bmp = BitmapFactory.decodeFile(BmpFilePath);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            // The full-size decode is recycled once the scaled copy exists, because only the
            // thumbnail is kept.
            bmp.recycle();
            msg.thumbData = TencentManager.bmpToByteArray(thumbBmp, true);  // 设置缩略图

            SendMessageToWX.Req params = new SendMessageToWX.Req();
            params.transaction = buildTransaction("music");
            params.message = msg;
            // The scene arrives as a string and is parsed to an int here.
            params.scene = Integer.valueOf(scene); // 0 会话、1 朋友圈、2 收藏

            doShareToWX(params);

        }catch (Exception e) {
            SdkUtility.DebugError("shareToWXMusic error:" + e.getMessage());
        }
        return null;
    }

    /**  音乐视频  */
    public static String shareToWXMusicVideo(
            String title, String description,
            String singerName, String duration, String songLyric, String albumName, long issueDate, String musicGenre, String identification, String hdAlbumThumbFilePathPNG,
            String scene, String BmpFilePath, String Url, String dataUrl, String extInfo
    ) {
        try{

            // Fills the music-video object from the caller's fields, passing each value through
            // unchanged except duration, which is parsed.
            WXMusicVideoObject object = new WXMusicVideoObject();
            object.musicUrl = Url;
            object.musicDataUrl = dataUrl;
            object.songLyric = songLyric;                          // 歌词
            object.hdAlbumThumbFilePath = hdAlbumThumbFilePathPNG; // 专辑图片
            object.singerName = singerName;                        // 演唱者
            object.albumName = albumName;                          // 原始专辑名称
            object.musicGenre = musicGenre;                        // 歌曲风格
            object.issueDate = issueDate;                          // 发行日期
            object.identification = identification;               // 歌曲ID
            // A duration that is not an integer, e.g. "3:20", throws here, so the whole share is
            // logged as an error and not sent.
            object.duration = Integer.valueOf(duration);           // 时长

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = object;
            msg.title = title;
            msg.description = description;

            // The extra string is attached to the message and passed through as given.
            msg.messageExt = extInfo;// 附加参数

            Bitmap bmp = BitmapFactory.decodeFile(BmpFilePath); // 设置缩略图
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            bmp.recycle();
            msg.thumbData = TencentManager.bmpToByteArray(thumbBmp, true);

            SendMessageToWX.Req params = new SendMessageToWX.Req();
            params.transaction = buildTransaction("musicVideo");
            params.message = msg;
            params.scene = Integer.valueOf(scene); // 0 会话、1 朋友圈、2 收藏

            doShareToWX(params);

        }catch (Exception e) {
            SdkUtility.DebugError("shareToWXMusicVideo error:" + e.getMessage());
        }
        return null;
    }

    /**  视频  */
    public static String shareToWXVideo(
            String title,          // title
            String description,    // description
            String scene,          // 个人联系人0、朋友圈1、个人收藏2（没有特殊控制）
            String BmpFilePath,    // thumbFilePath
            String Url             // videoUrl
    ) {
        try{
            WXVideoObject object = new WXVideoObject();
            object.videoUrl = Url;

            // This constructor sets the message's mediaObject, which the music and text paths set
            // by assignment instead.
            WXMediaMessage msg = new WXMediaMessage(object);
            msg.title = title;
            msg.description = description;

            // The thumbnail is built the same way as in shareToWXMusic: decode, scale to
            // THUMB_SIZE, recycle the original.
            Bitmap thumbBmp = BitmapFactory.decodeFile(BmpFilePath);
            Bitmap thumb = Bitmap.createScaledBitmap(thumbBmp, THUMB_SIZE, THUMB_SIZE, true);
            thumbBmp.recycle();
            msg.thumbData = TencentManager.bmpToByteArray(thumb, true);  // 设置缩略图

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            //唯一标识
            req.transaction = buildTransaction("video");
            req.message = msg;
            req.scene = Integer.valueOf(scene);

            doShareToWX(req);

        }catch (Exception e) {
            SdkUtility.DebugError("shareToWXVideo error:" + e.getMessage());
        }
        return null;
    }

    /**  网页  */
    public static String shareToWXWebpage(String    title,  // title
                                          String    description,      // description
                                          String    scene,       // 个人联系人0、朋友圈1、个人收藏2（没有特殊控制）
                                          String    BmpFilePath,      // thumbFilePath
                                          String    Url   // webpageUrl
    ) {
        try{
            WXWebpageObject object = new WXWebpageObject();
            object.webpageUrl = Url;

            // Same construction as shareToWXVideo, with a webpage object carrying the URL.
            WXMediaMessage msg = new WXMediaMessage(object);
            msg.title = title;
            msg.description = description;

            Bitmap thumbBmp = BitmapFactory.decodeFile(BmpFilePath);
            Bitmap thumb = Bitmap.createScaledBitmap(thumbBmp, THUMB_SIZE, THUMB_SIZE, true);
            thumbBmp.recycle();
            msg.thumbData = TencentManager.bmpToByteArray(thumb, true);


            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = Integer.valueOf(scene);

            doShareToWX(req);

        }catch (Exception e) {
            SdkUtility.DebugError("shareToWXWebpage error:" + e.getMessage());
        }
        return null;
    }

    /** 文本 */
    public static String shareToWxText(
            String title, String text,
            String scene
    ) {

        try{
            // Text shares carry no thumbnail.
            WXTextObject textObj = new WXTextObject();
            textObj.text = text;

            //用wxTextObj对象初始化WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            // The description is set to the same string as the shared text.
            msg.description = text;
            msg.title = title;

            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("text");
            req.message = msg;
            req.scene = Integer.valueOf(scene); // 0 会话、1 朋友圈、2 收藏

            doShareToWX(req);

        }catch (Exception e) {
            SdkUtility.DebugError("shareToWxText error:" + e.getMessage());
        }
        return null;
    }

    /**  图片  */
    public static String shareToWXPic(
            String contentPath,
            String scene
    ) {
        // A null path is rejected before any work, with an error logged.
        if (null == contentPath) {
            SdkUtility.DebugError("shareToWXPic 图片文件为空！");
            return null;
        }
        try {
            String fileUri;
            // A content URI is used only when the installed WeChat passes checkVersionValid and
            // the device runs Android N or later; otherwise the plain file path is passed.
            if (checkVersionValid(mWXApi) && checkAndroidNotBelowN()) {
                File shareFile = new File(contentPath);
                // getFileUri returns null here if the file does not exist, which ends the share
                // before any message is built.
                fileUri = getFileUri(mMainActivity, shareFile);
                if (null == fileUri) {
                    SdkUtility.DebugError("shareToWXPic contentPath 路径为空！" + contentPath);
                    return null;
                }
            } else {
                fileUri = contentPath;
            }

            // 初始化 一个 WXImageObject 实例
            WXImageObject imageObject = new WXImageObject();
            // 新版微信且 Android 7.0 以上时为 FileProvider 的 content uri，否则为文件路径
            imageObject.imagePath = fileUri;

            // 用 WXImageObject 对象初始化一个 WXMediaMessage 对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;

            // The thumbnail is always decoded from the original file path, not from the content
            // URI chosen above.
            Bitmap tempbmp = BitmapFactory.decodeFile(contentPath);
            Bitmap thumbbmp = Bitmap.createScaledBitmap(tempbmp, THUMB_SIZE, THUMB_SIZE, true);
            tempbmp.recycle();
            msg.thumbData = TencentManager.bmpToByteArray(thumbbmp, true); // 设置缩略图

            // Logs the thumbnail size in bytes after conversion.
            SdkUtility.DebugWarring("分享图片缩略图大小：" + msg.thumbData.length);

            //分享给好友、朋友圈、收藏
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            // A scene that is not a number throws here, after the URI permission may already have
            // been granted.
            req.scene = Integer.valueOf(scene); // 0 会话、1 朋友圈、2 收藏

            doShareToWX(req);

        } catch (Exception e) {
            SdkUtility.DebugError("shareToWXPic error:" + e.getMessage());
        }
        // Returns null on success and failure alike, so callers cannot tell from the result
        // whether anything was sent.
        return  null;
    }
}
