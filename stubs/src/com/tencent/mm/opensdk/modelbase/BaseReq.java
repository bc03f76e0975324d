/* Stand-in for the WeChat OpenSDK (not served here): the members the login page uses. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
