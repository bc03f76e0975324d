/* Stand-in for Tencent GDT's action helpers (not served here): a plain stand-in that logs each
   purchase, role and level action it is given. */
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {

    public static void onPurchase(String type, String name, String contentId, int num, String channel,
                                  String currency, int value, boolean success) {
        Log.i(GDTAction.TAG, "stand-in onPurchase type=" + type + " name=" + name + " contentId=" + contentId + " num=" + num
                + " channel=" + channel + " currency=" + currency + " value=" + value + " success=" + success);
    }

    public static void onCreateRole(String roleName) {
        Log.i(GDTAction.TAG, "stand-in onCreateRole " + roleName);
    }

    public static void onUpdateLevel(int level) {
        Log.i(GDTAction.TAG, "stand-in onUpdateLevel " + level);
    }
}
