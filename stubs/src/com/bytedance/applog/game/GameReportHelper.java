/* Stand-in for ByteDance AppLog's game-event helpers (not served here): a plain stand-in that logs
   each event it is given. */
package com.bytedance.applog.game;

import android.util.Log;

import com.bytedance.applog.AppLog;

/**
 * Each event is only written to the Android log under the AppLog tag; the SDK's helper reports it
 * as an analytics event.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
        Log.i(AppLog.TAG, "stand-in onEventRegister method=" + method + " success=" + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        Log.i(AppLog.TAG, "stand-in onEventPurchase type=" + type + " name=" + name + " id=" + id + " num=" + num
                + " channel=" + channel + " currency=" + currency + " success=" + success + " amount=" + amount);
    }

    public static void onEventUpdateLevel(int level) {
        Log.i(AppLog.TAG, "stand-in onEventUpdateLevel " + level);
    }

    public static void onEventCreateGameRole(String roleId) {
        Log.i(AppLog.TAG, "stand-in onEventCreateGameRole " + roleId);
    }
}
