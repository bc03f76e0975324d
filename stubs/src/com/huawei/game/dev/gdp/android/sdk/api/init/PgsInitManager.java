/* Stand-in for the Huawei game GDP SDK (not served here): a plain stand-in that logs what it was asked. */
package com.huawei.game.dev.gdp.android.sdk.api.init;

import android.util.Log;

import com.huawei.game.dev.gdp.android.sdk.api.bean.MomentInitParam;
import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;

public class PgsInitManager {
    private static final PgsInitManager INSTANCE = new PgsInitManager();

    public static PgsInitManager getInstance() {
        return INSTANCE;
    }

    public void init(MomentInitParam param, PgsInitCallback callback) {
        Log.i("HuaweiGDP", "stand-in init appKey=" + param.appKey + " appId=" + param.appId);
        callback.onSuccess(new Response(0, "init success"));
    }
}
