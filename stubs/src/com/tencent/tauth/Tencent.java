/* Stand-in for the Tencent QQ open SDK (not served here): a plain stand-in. Each share and login logs
   what it got and opens the QQ app stand-in (AssistActivity) for a result; the app's answer comes back
   through the activity's onActivityResult to onActivityResultData, which tells the request's listener
   (a login's answer is a JSONObject with the openid). */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.connect.common.AssistActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final String TAG = "Tencent";
    private static final int REQUEST_SHARE = 2101, REQUEST_LOGIN = 2102;
    /** The listener of the request the QQ app is answering. */
    private static IUiListener pending;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        Log.i(TAG, "stand-in createInstance appId=" + appId);
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "shareToQQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "shareToQzone", params, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "publishToQzone", params, listener);
    }

    private void share(Activity activity, String what, Bundle params, IUiListener listener) {
        Log.i(TAG, "stand-in " + what + " appId=" + appId + " " + params);
        pending = listener;
        activity.startActivityForResult(new Intent(activity, AssistActivity.class).putExtras(params), REQUEST_SHARE);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Log.i(TAG, "stand-in login appId=" + appId + " scope=" + scope);
        pending = listener;
        activity.startActivityForResult(new Intent(activity, AssistActivity.class).putExtra(AssistActivity.LOGIN, appId), REQUEST_LOGIN);
    }

    /**
     * The QQ app's answer as the activity got it; a null listener means the request's own. Returns
     * false for results that are not a share's or a login's.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if ((requestCode != REQUEST_SHARE && requestCode != REQUEST_LOGIN) || pending == null) {
            return false;
        }
        IUiListener to = listener != null ? listener : pending;
        pending = null;
        if (resultCode != Activity.RESULT_OK) {
            to.onCancel();
        } else if (data != null && data.hasExtra(AssistActivity.ERROR)) {
            to.onError(new UiError(-1, data.getStringExtra(AssistActivity.ERROR)));
        } else if (data != null && data.hasExtra(AssistActivity.LOGIN)) {
            try {
                to.onComplete(new JSONObject(data.getStringExtra(AssistActivity.LOGIN)));
            } catch (JSONException e) {
                to.onError(new UiError(-1, e.toString()));
            }
        } else {
            to.onComplete(data == null ? null : data.getExtras());
        }
        return true;
    }
}
