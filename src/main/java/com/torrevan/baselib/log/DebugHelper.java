/*
 * Process-wide debug switch held in an eagerly created singleton. setDebugValues keeps only the
 * flag and ignores the context, and isDebugOn reports false until the flag is set.
 */
package com.torrevan.baselib.log;

import android.content.Context;

/**
 * description：调试开关，由 SDK 初始化时设置
 */
public class DebugHelper {
    private static final DebugHelper instance = new DebugHelper();
    private boolean isDebug;

    public static DebugHelper getInstance() {
        return instance;
    }

    public void setDebugValues(Context appContext, boolean isDebug) {
        this.isDebug = isDebug;
    }

    public boolean isDebugOn() {
        return isDebug;
    }
}
