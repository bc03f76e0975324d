/*
 * Sends each added, changed or removed input device to the singleton GameInputMgr. GameInputMgr
 * rescans every device and ignores the given id.
 */
package com.jaltania.sdk.input;

import android.hardware.input.InputManager;

public class InputDeviceListener implements InputManager.InputDeviceListener {
    @Override
    public void onInputDeviceAdded(int deviceId) {
        GameInputMgr.getInstance().onInputDeviceUpdate();
    }

    @Override
    public void onInputDeviceChanged(int deviceId) {
        GameInputMgr.getInstance().onInputDeviceUpdate();
    }

    @Override
    public void onInputDeviceRemoved(int deviceId) {
        GameInputMgr.getInstance().onInputDeviceUpdate();
    }
}
