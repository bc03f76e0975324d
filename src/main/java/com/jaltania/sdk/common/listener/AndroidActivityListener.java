package com.jaltania.sdk.common.listener;

/**
 * Unity-side callbacks. onKeyEvent action is 0 for down and 1 for up.
 */
public interface AndroidActivityListener {
    /// 设备变化回调
    /// <param name="deviceType">设备类型 1 = 有键盘, 0 = 没有键盘</param>
    /// <param name="productId">没有手柄时是 0, 手柄是对应返回</param>
    /// <param name="vendorId">没有手柄时是 0, 手柄是对应返回</param>
    void onDeviceChangeEvent(int deviceType, int productId, int vendorId);

    /// <summary>
    ///     keycode 对照表 https://developer.android.com/reference/android/view/KeyEvent#KEYCODE_0
    /// </summary>
    void onKeyEvent(int keycode, int action, int scanCode);

    /**
     * Values arrive rounded to three decimals.
     */
    void onMotionEvent(float x, float y, float rx, float ry);
}
