/*
 * Callback interface with one method, onInit, taking no arguments.
 */
package com.jaltania.sdk.common.listener;

public interface InitSdkByUnityListener
{
    void onInit();
}
