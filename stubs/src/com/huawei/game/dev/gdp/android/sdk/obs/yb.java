/* Stand-in for a helper class of the Huawei game GDP SDK (not served here) that the Huawei UIKit
   pager takes from its factory method: plain, it only keeps its context. */
package com.huawei.game.dev.gdp.android.sdk.obs;

import android.content.Context;

public class yb {
    public final Context context;

    public yb(Context context) {
        this.context = context;
    }
}
