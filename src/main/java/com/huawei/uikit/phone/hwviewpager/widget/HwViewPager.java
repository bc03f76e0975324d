package com.huawei.uikit.phone.hwviewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.game.dev.gdp.android.sdk.obs.yb;

/**
 * Overrides the base pager's factory so the yb it uses is built from this view's own context.
 */
public class HwViewPager extends com.huawei.uikit.hwviewpager.widget.HwViewPager {
    /**
     * Constructor of HwViewPager
     *
     * @param context context
     * */
    public HwViewPager(@NonNull Context context) {
        super(context);
    }

    /**
     * Constructor of HwViewPager
     *
     * @param context context
     * @param attrs attrs
     **/
    public HwViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor of HwViewPager
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     **/
    public HwViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected yb i() {
        // Returns a new instance on every call; nothing is cached here.
        return new yb(this.getContext());
    }
}
