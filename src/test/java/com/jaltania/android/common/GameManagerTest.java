/*
 * Robolectric tests for the game's startup and for QQ and WeChat sharing. Each test boots the app
 * through AppHost.bootAgreed and reports channel init success to the main activity. It then drives
 * calls by class and method name through AppHost, checking log lines and the messages sent to the
 * Unity side. Log counts come from ShadowLog, which keeps every entry logged during the test.
 */
package com.jaltania.android.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.jaltania.sdk.lysdk.GameMainActivity;
import com.jaltania.sdk.lysdk.LySdkUnityMgr;
import com.jaltania.sdk.tencent.TencentManager;
import com.jaltania.sdk.tencent.qq.QQManager;
import com.jaltania.sdk.tencent.wx.WXManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import standin.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameManagerTest {
    private Activity main;

    @Before
    public void boot() throws Exception {
        main = AppHost.bootAgreed();
        // The channel SDK's init success, as it reaches the main activity.
        ((GameMainActivity) main).onInitSuccess();
    }

    /**
     * Counts log entries whose message starts with the given prefix, across everything logged so
     * far in the test.
     */
    private static long logs(String start) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith(start)).count();
    }

    @Test
    public void startInitsBuglyOnceAndEnablesQQAndWeChat() {
        // Boot must already have logged the crash-report start exactly once. The init-call count
        // is taken next, so that a second GameApplicationOnCreate can be shown to add no further
        // init call.
        assertEquals(1, logs("InitBuglySDK start"));
        long inits = logs("stand-in initCrashReport");
        GameManager.GameApplicationOnCreate(main.getApplication());
        assertEquals(inits, logs("stand-in initCrashReport"));
        assertEquals("1", QQManager.isEnable());
        assertEquals("1", WXManager.isEnable());
    }

    @Test
    public void qqShareResultsReachUnity() throws Exception {
        File pic = new File(main.getExternalFilesDir(null), "1.jpg");
        new FileOutputStream(pic).close();
        AppHost.call("com.jaltania.sdk.tencent.qq.QQManager.shareToQQPic", new String[]{pic.getPath(), "游戏", "0"});
        // Taps the button1 view after the first share. The share to Qzone below is then left with
        // the back key.
        AppHost.tap("button1");
        AppHost.call("com.jaltania.sdk.tencent.qq.QQManager.shareToQzonePicText", new String[]{"标题", "内容", "http://game.example", pic.getPath()});
        AppHost.back();
        AppHost.call("com.jaltania.sdk.tencent.qq.QQManager.shareToQQPic", new String[]{pic.getPath() + ".none", "游戏", "0"});
        // Only messages containing "code":100000 are kept, in order. They are 1000001 for the
        // tapped QQ share, 1000003 for the share left with back, and 1000002 with the missing path
        // for the absent file.
        assertEquals("[GameManager.OnAndroidCallFunc {\"code\":1000001}, GameManager.OnAndroidCallFunc {\"code\":1000003}, "
                + "GameManager.OnAndroidCallFunc {\"args\":\"文件不存在：" + pic.getPath() + ".none\",\"code\":1000002}]",
                AppHost.unity.stream().filter(m -> m.contains("\"code\":100000")).collect(Collectors.toList()).toString());
        assertTrue(AppHost.top() instanceof GameMainActivity);
    }

    @Test
    public void weChatPictureGoesOutThroughTheFileProvider() throws Exception {
        File pic = new File(main.getExternalFilesDir(null), "1.jpg");
        // A real 200 by 200 PNG is written under the .jpg name. The single request log must end
        // with a content URI from the app's file provider ending in share/1.jpg, not with the raw
        // file path.
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppHost.call("com.jaltania.sdk.tencent.wx.WXManager.shareToWXPic", new String[]{pic.getPath(), "1"});
        assertEquals(1, ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("stand-in sendReq appId=wx5a1c0e9d3f7b2468")
                && l.msg.endsWith("imagePath=content://com.peldevik.zhjtsww.android.gw.fileprovider/share/1.jpg")).count());
    }

    @Test
    public void weChatMusicVideoThumbIsScaledAsTheMusicShares() throws Exception {
        File pic = new File(main.getExternalFilesDir(null), "1.jpg");
        int[] pixels = new int[800 * 800];
        for (int i = 0; i < pixels.length; i++) {
            // Each pixel is opaque, with its colour bits taken from i * 40503, so neighbouring
            // pixels differ; for example, i = 1 gives 0xff009e37. The product overflows int for
            // large i, but the OR still keeps the alpha byte set.
            pixels[i] = 0xff000000 | i * 40503;
        }
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(pixels, 800, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppHost.call("com.jaltania.sdk.tencent.wx.WXManager.shareToWXMusic", new String[]{"歌", "描述", "0", pic.getPath(), "http://music.example/a.mp3"});
        // The music-video share reuses the picture from the music share above, so both requests
        // should carry the same thumbnail size.
        AppHost.call("com.jaltania.sdk.tencent.wx.WXManager.shareToWXMusicVideo", new String[]{"歌", "描述", "歌手", "180", "歌词", "专辑",
                "1700000000", "流行", "id1", pic.getPath(), "0", pic.getPath(), "http://music.example/a", "http://music.example/a.mp3", ""});
        // The regex keeps only the digits after " thumb=" in each request log line, giving one
        // thumbnail size per share.
        List<String> thumbs = ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("stand-in sendReq"))
                .map(l -> l.msg.replaceAll(".* thumb=(\\d+) .*", "$1")).collect(Collectors.toList());
        assertEquals(2, thumbs.size());
        assertEquals(thumbs.get(0), thumbs.get(1));
    }

    @Test
    public void withoutAppIdsQQAndWeChatStayOff() throws Exception {
        // As in a new process whose manifest names no QQ or WeChat app id.
        Bundle meta = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).applicationInfo.metaData;
        // Removing the ids from the manifest meta-data, clearing the static ids and resetting each
        // manager's private ENBALE flag by reflection returns both managers to their never-enabled
        // state before startup runs again.
        meta.remove("QQ_APP_ID");
        meta.remove("WX_APP_ID");
        TencentManager.QQ_APP_ID = TencentManager.WX_APP_ID = null;
        for (Class<?> cls : new Class<?>[]{QQManager.class, WXManager.class}) {
            Field enable = cls.getDeclaredField("ENBALE");
            enable.setAccessible(true);
            enable.set(null, false);
        }
        // Both startup steps run again so the managers read the now-missing ids.
        GameManager.GameApplicationOnCreate(main.getApplication());
        GameManager.GameMainActivityInitSuccess(main);
        assertEquals("0", QQManager.isEnable());
        assertEquals("0", WXManager.isEnable());
        AppHost.call("com.jaltania.sdk.tencent.qq.QQManager.shareToQQPicText", new String[]{"标题", "内容", "http://game.example", "", "游戏", "0"});
        // With sharing off, the call must leave the main activity on top and produce no shareToQQ
        // log line.
        assertTrue(AppHost.top() instanceof GameMainActivity);
        assertEquals(0, logs("stand-in shareToQQ"));
    }

    @Test
    public void huaweiForumOpens() throws Exception {
        // Opening the forum page with these key, id and sign strings must log its success line
        // exactly once.
        LySdkUnityMgr.openHuaWeiForumPage("appKey", "appId", "sign");
        assertEquals(1, logs("huawei openForumPage success"));
    }
}
