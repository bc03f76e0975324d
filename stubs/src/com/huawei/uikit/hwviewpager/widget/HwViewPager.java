/* Stand-in for the Huawei UIKit pager (not served here): a plain frame with the constructors and the
   factory method that the GDP SDK's own pager overrides. */
package com.huawei.uikit.hwviewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.game.dev.gdp.android.sdk.obs.yb;

public class HwViewPager extends FrameLayout {
    public HwViewPager(Context context) {
        super(context);
    }

    public HwViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected yb i() {
        return new yb(getContext().getApplicationContext());
    }
}
