package com.jaltania.sdk.simulator;

import android.os.Build;

import com.jaltania.sdk.common.SdkUtility;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MuMuSimulatorMgr {
    private static MuMuSimulatorMgr instance;

    public static MuMuSimulatorMgr getInstance() {
        if (instance == null) {
            instance = new MuMuSimulatorMgr();
        }
        return instance;
    }


    /**
     * 0 means not yet checked, 1 means checked and false, 2 means checked and true;
     * isNewVersionState uses the same scheme.
     */
    private int isMuMuState = 0;

    /**
     * 是否为MuMu模拟器~（通过 Build.ID 判断，结果缓存）
     */
    public boolean isMuMu() {
        if (isMuMuState > 0) {
            return isMuMuState == 2 ? true:false;
        }

        // 标记有效
        isMuMuState = 1;

        if (Build.ID.equals("V417IR")) {
            isMuMuState = 2;

            SdkUtility.DebugWarring("MuMu 2~");
            return true;
        }

        SdkUtility.DebugWarring("MuMu 1~");
        return false;
    }

    /**
     * Calls android.os.SystemProperties.get(key, default) by reflection; the class object is
     * passed as the receiver, which Java ignores for a static method. On any of the four caught
     * reflection errors the default is returned.
     */
    private String getString(String key, String defaultValue) {
        String result = defaultValue;
        try {
            Class SystemProperties = getSystemPropertiesClass();
            Method m = SystemProperties.getMethod("get", new Class[]{String.class, String.class});
            result = (String) m.invoke(SystemProperties, new Object[]{key, defaultValue});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return result;
    }

    private Class getSystemPropertiesClass() throws ClassNotFoundException {
        return Class.forName("android.os.SystemProperties");
    }

    private int isNewVersionState = 0;
    private int[] newVersionArray = {2,7,5,0};
    private boolean isNewVersion() {
        if (isNewVersionState > 0) {
            return isNewVersionState == 2 ? true:false;
        }

        // 标记有效
        isNewVersionState = 1;

        // When the property is absent, the default 0.0.0 gives false at the first part, since 0 <
        // 2.
        String playerVer = getString("nemud.player_version", "0.0.0");
        try {
            String[] verStrings = playerVer.split("\\.");
            if (verStrings != null) {
                int verIndex = Math.min(verStrings.length, newVersionArray.length);
                for (int i = 0; i < verIndex; i++) {
                    int mumuVer = Integer.parseInt(verStrings[i]);

                    if (mumuVer > newVersionArray[i]) {
                        isNewVersionState = 2;
                        break;
                    } else if (mumuVer < newVersionArray[i]) {
                        // 小于~
                        break;
                    }
                }
            }

        } catch (Exception e) {
            // A non-numeric part makes parseInt throw, and the cached answer becomes false.
            e.printStackTrace();
            isNewVersionState = 1;
        }

        SdkUtility.DebugWarring("MuMu version:"+playerVer + " isNewVersionState:" + isNewVersionState);

        return isNewVersionState == 2 ? true:false;
    }

    /**
     * 需要使用输入模式（MuMu模拟器且版本高于 newVersionArray）
     */
    public boolean isNeedInputEvent() {
        // isMuMu runs first, so the version property is read only on a build that matched.
        if (!isMuMu()) {
            return false;
        }

        // 是否是新版本~
        if (!isNewVersion()) {
            return false;
        }

        return true;
    }
}
