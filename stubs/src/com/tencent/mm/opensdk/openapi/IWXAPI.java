/* Stand-in for the WeChat OpenSDK (not served here): the API members WXManager calls. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean registerApp(String appId);

    int getWXAppSupportAPI();

    boolean isWXAppInstalled();

    boolean sendReq(SendMessageToWX.Req req);
}
