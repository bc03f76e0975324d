/* Stand-in for the Huawei game GDP SDK (not served here): a plain stand-in that logs what it was asked. */
package com.huawei.game.dev.gdp.android.sdk.api.forum;

import android.util.Log;

import com.huawei.game.dev.gdp.android.sdk.api.bean.Response;

public class OpenForumManager {
    private static final OpenForumManager INSTANCE = new OpenForumManager();

    public static OpenForumManager getInstance() {
        return INSTANCE;
    }

    public void openForumPage(int position, OpenForumCallback callback) {
        Log.i("HuaweiGDP", "stand-in opens the forum page at position " + position);
        callback.onSuccess(new Response(0, "forum opened"));
    }
}
