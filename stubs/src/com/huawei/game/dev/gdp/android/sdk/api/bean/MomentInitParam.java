/* Stand-in for the Huawei game GDP SDK (not served here): a plain stand-in that logs what it was asked. */
package com.huawei.game.dev.gdp.android.sdk.api.bean;

import android.app.Activity;

public class MomentInitParam {
    public final Activity activity;
    public final String appKey, appId, sign;

    public MomentInitParam(Activity activity, String appKey, String appId, String sign, Object extra) {
        this.activity = activity;
        this.appKey = appKey;
        this.appId = appId;
        this.sign = sign;
    }
}
