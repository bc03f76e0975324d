/* Stand-in for the WeChat OpenSDK (not served here): a plain stand-in for an installed WeChat that
   logs each request it gets, with the share's media fields. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.lang.reflect.Field;

public class WXAPIFactory {
    private static final String TAG = "WeChat";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            private String registered = appId;

            public boolean registerApp(String id) {
                Log.i(TAG, "stand-in registerApp " + id);
                registered = id;
                return true;
            }

            public int getWXAppSupportAPI() {
                return 0x27000D00; // new enough for WXManager to share files through the FileProvider
            }

            public boolean isWXAppInstalled() {
                return true;
            }

            public boolean sendReq(SendMessageToWX.Req req) {
                WXMediaMessage msg = req.message;
                StringBuilder got = new StringBuilder("stand-in sendReq appId=" + registered + " transaction=" + req.transaction
                        + " scene=" + req.scene + " title=" + msg.title + " description=" + msg.description
                        + " thumb=" + (msg.thumbData == null ? 0 : msg.thumbData.length));
                try {
                    for (Field f : msg.mediaObject.getClass().getFields()) {
                        got.append(' ').append(f.getName()).append('=').append(f.get(msg.mediaObject));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "stand-in sendReq cannot read the message: " + e);
                    return false;
                }
                Log.i(TAG, got.toString());
                return true;
            }
        };
    }
}
