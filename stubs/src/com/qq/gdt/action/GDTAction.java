/* Stand-in for Tencent GDT's user-action SDK (not served here): a plain stand-in that logs its init
   and each action it is given. */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {
    static final String TAG = "GDTAction";

    public static void init(Context context, String actionSetId, String secretKey) {
        Log.i(TAG, "stand-in init actionSetId=" + actionSetId + " secretKey=" + secretKey);
    }

    public static void logAction(String action) {
        Log.i(TAG, "stand-in logAction " + action);
    }
}
