/* Stand-in for JPush's receiver base (not served here): hands each broadcast of the stand-in push
   service (cn.jpush.android.api.JPushInterface) to the method the app's receiver overrides. */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.JPushMessage;

/**
 * Dispatches on the broadcast's "what" extra and ignores any other value; every JPushMessage here
 * carries only the check_tag extra, while JPush's result also gives the alias, tags, sequence and
 * error code.
 */
public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String what = String.valueOf(intent.getStringExtra("what"));
        JPushMessage message = new JPushMessage(intent.getStringExtra("check_tag"));
        switch (what) {
            case "register":
                onRegister(context, intent.getStringExtra("registration_id"));
                break;
            case "connected":
                onConnected(context, intent.getBooleanExtra("connected", false));
                break;
            case "command":
                CmdMessage cmd = new CmdMessage();
                cmd.cmd = intent.getIntExtra("cmd", 0);
                cmd.msg = intent.getStringExtra("msg");
                cmd.extra = intent.getBundleExtra("extra");
                onCommandResult(context, cmd);
                break;
            case "tag":
                onTagOperatorResult(context, message);
                break;
            case "check_tag":
                onCheckTagOperatorResult(context, message);
                break;
            case "alias":
                onAliasOperatorResult(context, message);
                break;
        }
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
