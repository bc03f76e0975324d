/* Stand-in for the WeChat OpenSDK (not served here): a plain stand-in for an installed WeChat that
   logs each request it gets, with the share's media fields. A login request (SendAuth) opens the
   WeChat app stand-in's authorization screen (WeChatAppActivity), whose answer comes back to the app's
   <package>.wxapi.WXEntryActivity; handleIntent turns it into a SendAuth.Resp for the handler. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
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

            public boolean sendReq(BaseReq base) {
                if (base instanceof SendAuth.Req) {
                    Log.i(TAG, "stand-in sendReq: login appId=" + registered + " scope=" + ((SendAuth.Req) base).scope);
                    context.startActivity(new Intent(context, WeChatAppActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra(WeChatAppActivity.APP_ID, registered));
                    return true;
                }
                SendMessageToWX.Req req = (SendMessageToWX.Req) base;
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

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(WeChatAppActivity.COMMAND_TYPE, 0) != 1) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(WeChatAppActivity.ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                resp.code = intent.getStringExtra(WeChatAppActivity.CODE);
                Log.i(TAG, "stand-in handleIntent: login answer errCode=" + resp.errCode + " code=" + resp.code);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
