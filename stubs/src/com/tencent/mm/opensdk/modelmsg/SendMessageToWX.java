/* Stand-in for the WeChat OpenSDK (not served here): the share message members WXManager sets. */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendMessageToWX {
    /** A share request: the message and where it goes (scene 0 chat, 1 moments, 2 favourites). */
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
