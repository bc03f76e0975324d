/* Stand-in for JPush, the Jiguang push SDK (not served here): a plain push service inside the app.
   Registration takes the app key given or the manifest's JPUSH_APPKEY (none: it fails), makes a
   registration id and keeps it in the app's preferences. Each request is logged and answered on the
   main thread; its broadcasts go, as Android routes them, to the app's receiver declared with the
   JPush action and the package as category. Alias and tag requests are logged and acknowledged. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import cn.jpush.android.ups.TokenResult;

public class JPushInterface {
    private static final String TAG = "JPush";
    /** Result codes of a failed request: no app key to register with; a request before registration. */
    private static final int NO_APPKEY = 1, NOT_REGISTERED = 2;
    /** Vendor channels by maker, numbered as the app's receiver names them; other makers get FCM (8). */
    private static final String[] VENDORS = {"", "xiaomi", "huawei", "meizu", "oppo", "vivo", "asus"};

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "stand-in debug mode " + debug);
    }

    public static String getRegistrationID(Context context) {
        return state(context).getString("registration_id", "");
    }

    public static void setChannel(Context context, String channel) {
        state(context).edit().putString("channel", channel).apply();
        Log.i(TAG, "stand-in channel " + channel);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        operate(context, "alias", "set alias " + alias, sequence, null);
    }

    public static void deleteAlias(Context context, int sequence) {
        operate(context, "alias", "delete alias", sequence, null);
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        operate(context, "tag", "add tags " + tags, sequence, null);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        operate(context, "tag", "delete tags " + tags, sequence, null);
    }

    public static void cleanTags(Context context, int sequence) {
        operate(context, "tag", "clean tags", sequence, null);
    }

    public static void getAllTags(Context context, int sequence) {
        operate(context, "tag", "get all tags", sequence, null);
    }

    public static void checkTagBindState(Context context, int sequence, String tag) {
        operate(context, "check_tag", "check tag " + tag, sequence, tag);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "stand-in onResume " + context);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "stand-in onPause " + context);
    }

    public static void requestPermission(Context context) {
        Log.i(TAG, "stand-in requestPermission (notifications) " + context);
    }

    /**
     * The stand-in's push service for JPushUPSManager: request is register, unregister, turnOff or
     * turnOn. Registration tells the receiver the id, the vendor token (command 10000) and the
     * connection; the other requests tell it the connection.
     */
    public static void ups(Context context, String request, String appKey, Consumer<TokenResult> callback) {
        Context app = context.getApplicationContext();
        SharedPreferences state = state(app);
        String id = state.getString("registration_id", "");
        int code = 0;
        if (request.equals("register")) {
            Bundle meta = meta(app);
            String key = appKey != null ? appKey : meta.getString("JPUSH_APPKEY");
            Log.i(TAG, "stand-in register appKey=" + key + " channel=" + state.getString("channel", meta.getString("JPUSH_CHANNEL")));
            if (TextUtils.isEmpty(key)) {
                code = NO_APPKEY;
            } else if (id.isEmpty()) {
                id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
                state.edit().putString("registration_id", id).apply();
            }
        } else if (id.isEmpty()) {
            code = NOT_REGISTERED;
        } else if (request.equals("unregister")) {
            state.edit().remove("registration_id").apply();
        }
        Log.i(TAG, "stand-in " + request + (code == 0 ? " done, registration id " + id : " failed, code " + code));
        TokenResult result = new TokenResult(code);
        new Handler(Looper.getMainLooper()).post(() -> callback.accept(result));
        if (code != 0) {
            return;
        }
        if (request.equals("register")) {
            deliver(app, new Intent().putExtra("what", "register").putExtra("registration_id", id));
            int platform = Arrays.asList(VENDORS).indexOf(Build.MANUFACTURER.toLowerCase());
            Bundle extra = new Bundle();
            extra.putString("token", UUID.nameUUIDFromBytes(id.getBytes()).toString());
            extra.putInt("platform", platform > 0 ? platform : 8);
            deliver(app, new Intent().putExtra("what", "command").putExtra("cmd", 10000).putExtra("msg", "token").putExtra("extra", extra));
        }
        deliver(app, new Intent().putExtra("what", "connected").putExtra("connected", request.equals("register") || request.equals("turnOn")));
    }

    private static void operate(Context context, String what, String request, int sequence, String checkTag) {
        Log.i(TAG, "stand-in " + request + " sequence=" + sequence);
        deliver(context.getApplicationContext(), new Intent().putExtra("what", what).putExtra("check_tag", checkTag));
    }

    private static void deliver(Context app, Intent intent) {
        String pkg = app.getPackageName();
        app.sendBroadcast(intent.setAction("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(pkg).setPackage(pkg));
    }

    private static SharedPreferences state(Context context) {
        return context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }

    private static Bundle meta(Context app) {
        try {
            Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta != null ? meta : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }
}
