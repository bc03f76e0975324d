/*
 * Singleton that forwards input to an AndroidActivityListener, but only when MuMuSimulatorMgr
 * reports that input events are needed. It forwards key presses, stick motion, and a summary of
 * attached devices. onActivityCreate fixes that flag and registers an InputDeviceListener, whose
 * callbacks rescan every device. initSdkByUnity stores the listener and pushes the current device
 * state, which only happens if onActivityCreate ran first. Each entry point catches exceptions and
 * prints the stack trace.
 */
package com.jaltania.sdk.input;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.jaltania.android.common.Utility;
import com.jaltania.sdk.common.SdkUtility;
import com.jaltania.sdk.common.listener.AndroidActivityListener;
import com.jaltania.sdk.simulator.MuMuSimulatorMgr;

// 游戏输入
public class GameInputMgr {
    /**
     * Created lazily by getInstance; InputDeviceListener always goes through getInstance, so it
     * reaches this instance.
     */
    private static GameInputMgr instance;

    /**
     * Set only in onActivityCreate; until then every forwarding method returns early.
     */
    private boolean isNeedInputEvent = false;
    private InputManager inputManager = null;
    private InputDeviceListener inputDeviceListener = null;
    private AndroidActivityListener androidActivityListener;
    public static GameInputMgr getInstance() {
        if (instance == null) {
            instance = new GameInputMgr();

        }
        return instance;
    }

    public GameInputMgr() {
    }

    private boolean getIsNeedInputEvent()
    {
        if (MuMuSimulatorMgr.getInstance().isNeedInputEvent()) {
            return true;
        }
        return false;
    }

    // 是否需要 android 代理键盘事件
    public boolean isNeedAndroidInputEvent()
    {
        return  isNeedInputEvent;
    }

    public void initSdkByUnity(AndroidActivityListener _androidActivityListener)
    {
        androidActivityListener = _androidActivityListener;
        // Pushes the current device state straight away, so the listener does not wait for a
        // device change.
        onInputDeviceUpdate();
    }


    public void onActivityCreate()
    {
        try {
            isNeedInputEvent = getIsNeedInputEvent();
            SdkUtility.DebugWarring("isNeedInputEvent:"+isNeedInputEvent);
            if(!isNeedInputEvent) return;

            // Registers only once; later onActivityCreate calls keep the existing listener, whose
            // callbacks use the calling thread's looper because the handler is null.
            if (inputManager == null) {
                inputManager = (InputManager)Utility.getMainActivity().getSystemService(Context.INPUT_SERVICE);
                inputDeviceListener = new InputDeviceListener();
                SdkUtility.DebugWarring("registerInputDeviceListener success");
                inputManager.registerInputDeviceListener(inputDeviceListener, null);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void onActivityDestroy()
    {
        try {
            if (inputManager != null && inputDeviceListener != null) {
                SdkUtility.DebugWarring("unregisterInputDeviceListener");
                inputManager.unregisterInputDeviceListener(inputDeviceListener);
            }
            // Clearing these lets a later onActivityCreate register again.
            inputManager = null;
            inputDeviceListener = null;
            androidActivityListener = null;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    // 是否是全键盘
    public boolean isKeyboard(InputDevice device){
        if(device == null) return false;
        // Needs both the keyboard source bit and an alphabetic keyboard type, so a device of type
        // KEYBOARD_TYPE_NON_ALPHABETIC does not count.
        return (device.getSources() & InputDevice.SOURCE_KEYBOARD) != 0 &&
                device.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC;
    }

    // 是否是手柄
    public boolean isHandle(InputDevice device){
        if(device == null) return false;
        int sources = device.getSources();
        // Both the gamepad and the joystick bits must be set; a device with buttons but no
        // joystick source is not treated as a handle.
        return ((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) &&
                ((sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK);
    }

    public void onInputDeviceUpdate()
    {
        try {
            if(!isNeedInputEvent) return;
            
            int[] deviceIds = inputManager.getInputDeviceIds();
            int handleProductId = 0;
            int handleVendorId = 0;
            boolean isKeyboard = false;
            boolean isHandle = false;
            // The keyboard result is only yes or no, and only the first matching handle supplies
            // IDs; with no handle, both IDs stay 0.
            for (int deviceId : deviceIds) {
                // getInputDevice can return null for a device that was just removed; both checks
                // return false for null.
                InputDevice device = inputManager.getInputDevice(deviceId);
                if(!isKeyboard && isKeyboard(device))
                {
                    isKeyboard = true;
                }
                if(!isHandle && isHandle(device)){
                    isHandle = true;
                    handleProductId = device.getProductId();
                    handleVendorId = device.getVendorId();
                }
            }
            if(androidActivityListener != null) androidActivityListener.onDeviceChangeEvent(isKeyboard?1:0,handleProductId,handleVendorId);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void onKeyDown(int keycode, KeyEvent event){
        try {
            if(!isNeedInputEvent) return;
            // Action 0 marks key down, matching KeyEvent.ACTION_DOWN.
            if(androidActivityListener != null) androidActivityListener.onKeyEvent(keycode,0,event.getScanCode());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void onKeyUp(int keycode, KeyEvent event){
        try {
            if(!isNeedInputEvent) return;
            // Action 1 marks key up, matching KeyEvent.ACTION_UP.
            if(androidActivityListener != null) androidActivityListener.onKeyEvent(keycode,1,event.getScanCode());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void dispatchGenericMotionEvent(MotionEvent event) {
        try {
            if(!isNeedInputEvent) return;
            // Only move events are forwarded; presses and hover events are ignored.
            if (event.getAction() != MotionEvent.ACTION_MOVE) return;
            float x = event.getAxisValue(MotionEvent.AXIS_X);
            float y = event.getAxisValue(MotionEvent.AXIS_Y);
            // The second stick is read from AXIS_Z and AXIS_RZ, the usual gamepad mapping for the
            // right stick.
            float rx = event.getAxisValue(MotionEvent.AXIS_Z);
            float ry = event.getAxisValue(MotionEvent.AXIS_RZ);
            if(androidActivityListener != null)
            {
                // Rounds to three decimals, for example 0.12349 becomes 123.49, rounds to 123,
                // then 0.123.
                x = Math.round(x*1000)/1000.0f; // 保留3位小数
                y = Math.round(y*1000)/1000.0f; // 保留3位小数
                rx = Math.round(rx*1000)/1000.0f; // 保留3位小数
                ry = Math.round(ry*1000)/1000.0f; // 保留3位小数
                androidActivityListener.onMotionEvent(x,y,rx,ry);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
