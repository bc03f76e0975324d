/* Stand-in for the WeChat OpenSDK (not served here): the share message members WXManager sets. */
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
