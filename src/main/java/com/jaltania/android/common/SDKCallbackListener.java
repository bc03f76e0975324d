/*
 * Four no-argument callbacks covering init, service open, service close and update.
 */
package com.jaltania.android.common;

/**
 * Unity 实现的本地服务回调
 */
public interface SDKCallbackListener {
    void OnInitListener();

    void OnOpenServiceCallback();

    void OnCloseServiceCallback();

    void OnUpdate();
}
