/* Stand-in for the WeChat OpenSDK (not served here): the share message members WXManager sets. */
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    /** What the message carries: text, image, music, video or web page. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title, description, messageExt;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
