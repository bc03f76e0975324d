/*
 * Lazily resolves the ISdkManager by loading EdfSDKManager by name and invoking its static
 * getInstance through reflection, then caches it in a static field. If loading or invoking fails,
 * the error is logged, null is returned, and the lookup is tried again on the next call.
 */
package com.torrevan.logic.manager.proxy;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.logic.manager.ISdkManager;

import java.lang.reflect.Method;

/**
 * 渠道SDK代理类SdkApiProxy
 */
public class SdkApiProxy {
    private static ISdkManager sdkManager;

    private SdkApiProxy() {
    }

    public static ISdkManager getInstance() {
        if (sdkManager == null) {
            String className = "com.torrevan.logic.manager.impl.EdfSDKManager";
            try {
                Class<?> managerClass = Class.forName(className);
                Method method = managerClass.getDeclaredMethod("getInstance");
                // The receiver passed to invoke is ignored because getInstance is static.
                sdkManager = (ISdkManager) method.invoke(managerClass);
            } catch (Exception e) {
                LogUtils.e("SDKApiProxy", "init modle error，model name:" + className + e);
            }
        }
        return sdkManager;
    }
}
