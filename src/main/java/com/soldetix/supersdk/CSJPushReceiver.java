/*
 * Receives callbacks from the JPush service and turns each one into a log line under the "LYSDK"
 * tag; nothing is forwarded to the rest of the SDK. Every override calls the JPushMessageReceiver
 * version first, so the library's own handling runs before the logging. The command callback is
 * the only one with logic. It reports a vendor push token with a readable platform label, then
 * logs whether the command succeeded.
 */
package com.soldetix.supersdk;

import android.content.Context;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.ly.sdk.log.Log;

public class CSJPushReceiver extends JPushMessageReceiver {

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
        Log.e("LYSDK", "[onCommandResult] " + cmdMessage);
        // 10000: vendor channel token result
        if (cmdMessage != null && cmdMessage.cmd == 10000) {
            // The token and platform are read only when the command carries extra data; with no
            // extra, nothing is logged for the token.
            if (cmdMessage.extra != null) {
                String token = cmdMessage.extra.getString("token");
                int platform = cmdMessage.extra.getInt("platform");
                // This label stays when the platform value matches none of the cases, so a
                // platform of 7 logs "unkown" next to the token.
                String name = "unkown";
                switch (platform) {
                    case 5:
                        name = "VIVO";
                        break;
                    case 6:
                        name = "ASUS";
                        break;
                    case 8:
                        name = "FCM";
                        break;
                    case 2:
                        name = "华为";
                        break;
                    case 3:
                        name = "魅族";
                        break;
                    case 4:
                        name = "OPPO";
                        break;
                    case 1:
                        name = "小米";
                        break;
                }
                Log.e("LYSDK", "获取到 " + name + " 的token:" + token);
            }
        }
        // This check runs for every non-null command, including the token command above. A token
        // result therefore produces two lines: one with the token and one with its outcome.
        if (cmdMessage != null) {
            // An errorCode of zero counts as success and logs the message text; any other value
            // logs only the code.
            if (cmdMessage.errorCode == 0) {
                Log.i("LYSDK", "[onCommandResult] success = " + cmdMessage.msg);
            } else {
                Log.e("LYSDK", "[onCommandResult] errorCode = " + cmdMessage.errorCode);
            }
        }
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        Log.i("LYSDK", "JPush onRegister Id= " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        super.onConnected(context, isConnected);
        Log.i("LYSDK", "JPush onConnected isConnected= " + isConnected);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        Log.i("LYSDK", " onTagOperatorResult 成功回调 ");
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        // getCheckTag is called on jPushMessage with no null check, so this callback expects a
        // non-null message.
        Log.i("LYSDK", " onCheckTagOperatorResult 成功回调 " + jPushMessage.getCheckTag());
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        Log.i("LYSDK", " onAliasOperatorResult 成功回调 ");
    }

}
