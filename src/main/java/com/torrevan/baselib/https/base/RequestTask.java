/*
 * Runs one Request on a background thread, parses the JSON body into the given type with Gson and
 * hands the result to a callback on the main thread. Before the request it shows a loading dialog
 * unless silent is set or no live Activity is available, and it dismisses the dialog afterwards.
 * HttpManger builds each task with the callback's type and uses the result callback to route
 * outcomes.
 */
package com.torrevan.baselib.https.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.torrevan.baselib.https.core.Request;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.torrevan.baselib.utils.ErrorCode;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SdkTools;
import com.torrevan.baselib.view.dialog.LoadingDialog;

import java.lang.reflect.Type;

/**
 * className:RequestTask 网络请求封装
 */
public class RequestTask<T> extends AsyncTask<Request, Object, T> {
    private LoadingDialog loadingDialog = null;
    private Context context;
    private Type responseType;
    private ResultCallback<T> callback;
    /**
     * Taken from request.isNotShowLoading(); when true the dialog is skipped entirely.
     */
    private boolean silent;

    public RequestTask(Context context, Type responseType, boolean silent, ResultCallback<T> callback) {
        this.context = context;
        this.callback = callback;
        this.responseType = responseType;
        this.silent = silent;
    }

    public void showLoading() {
        if (!silent && context != null) {
            Activity activity = SdkTools.findActivity(context);
            // The context must resolve to an Activity that is not finishing; otherwise no dialog
            // is shown and loadingDialog stays null.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            loadingDialog = new LoadingDialog(context);
            // ColorDrawable(0) is fully transparent, so only the dialog's own content is drawn
            // over the screen.
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        // Safe to call when no dialog was shown, because loadingDialog is then null.
        if (context != null && loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onPreExecute() {
        showLoading();
    }

    protected T executeRequest(Request... requests) {
        // Only the first Request is used; any extra arguments are ignored.
        String jsonBody = buildRequestBody(requests[0]);
        T result = null;
        // A null body, from an unsupported method or from the HttpUtils call, skips parsing and
        // returns null.
        if (jsonBody != null) {
            try {
                Gson g = new Gson();
                result = g.fromJson(jsonBody, responseType);
            } catch (JsonParseException e) {
                // Parse errors are reported with ErrorCode.API_DATA_ERROR and the result stays
                // null, which HttpManger then treats as a failure.
                ErrorTipsUtils.showErrorTips(context.getApplicationContext(), GetResUtils.getString(context.getApplicationContext(), "api_data_error"), ErrorCode.API_DATA_ERROR, e.getMessage());
                e.printStackTrace();
            }
        }
        return result;

    }

    @Override
    protected T doInBackground(Request... params) {
        return executeRequest(params);
    }

    @Override
    protected void onPostExecute(T result) {
        // Runs on the main thread, so the dialog is dismissed before the callback sees the result.
        dismissLoading();
        callback.onResult(result);
    }

    interface ResultCallback<T> {
        public void onResult(T result);
    }

    private String buildRequestBody(Request request) {
        String jsonBody = null;
        // GET and DELETE share the GET path; POST and PUT are sent encrypted; UPOST is sent
        // unencrypted; any other type returns null.
        switch (request.getRequestType()) {
            case GET:
            case DELETE:
                jsonBody = HttpUtils.httpGet(request);
                break;
            case POST:
            case PUT:
                jsonBody = HttpUtils.postEncrypted(request);
                break;
            case UPOST:
                jsonBody = HttpUtils.postPlain(request);
                break;
            default:
                break;
        }
        return jsonBody;
    }
}
