/* Stand-in for the Huawei game GDP SDK (not served here): a plain stand-in that logs what it was asked. */
package com.huawei.game.dev.gdp.android.sdk.api.forum;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;

public interface OpenForumCallback {
    void onSuccess(Response response);

    void onFailure(Response response);
}
