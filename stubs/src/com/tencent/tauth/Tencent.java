/* Stand-in for the Tencent QQ open SDK (not served here): a plain stand-in. Each share logs what it
   got and opens the QQ app stand-in (AssistActivity) for a result; the app's answer comes back
   through the activity's onActivityResult to onActivityResultData, which tells the share's listener. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.connect.common.AssistActivity;

public class Tencent {
    private static final String TAG = "Tencent";
    private static final int REQUEST_SHARE = 2101;
    /** The listener of the share the QQ app is answering. */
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

    /**
     * The QQ app's answer as the activity got it; a null listener means the share's own. Returns
     * false for results that are not a share's.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_SHARE || pending == null) {
            return false;
        }
        IUiListener to = listener != null ? listener : pending;
        pending = null;
        if (resultCode != Activity.RESULT_OK) {
            to.onCancel();
        } else if (data != null && data.hasExtra(AssistActivity.ERROR)) {
            to.onError(new UiError(-1, data.getStringExtra(AssistActivity.ERROR)));
        } else {
            to.onComplete(data == null ? null : data.getExtras());
        }
        return true;
    }
}
