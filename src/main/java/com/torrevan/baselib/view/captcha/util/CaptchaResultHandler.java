/*
 * Passes the captcha page result to one app-level listener. startCaptcha opens the captcha screen
 * for the two captcha error codes and then installs a JS callback on CaptchaLimitingManager. When
 * that callback gets status 1, dispatchResult packs the page's ticket, randstr and ret into a
 * RequestLimit and hands it to the listener set through setResultListener. The listener is kept
 * until clearResultListener runs or another replaces it, and a result that arrives with no
 * listener is dropped.
 */
package com.torrevan.baselib.view.captcha.util;

import android.content.Context;

import com.torrevan.baselib.data.RequestLimit;
import com.torrevan.baselib.utils.ErrorCode;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;

import java.util.Map;

/*
	* Description : 封装验证码使用
	*/

public class CaptchaResultHandler {
    private CaptchaResultListener resultListener;

    private CaptchaResultHandler() {
    }

    private static class InstanceHolder {
        private static CaptchaResultHandler instance = new CaptchaResultHandler();
    }

    public static CaptchaResultHandler getInstance() {
        return InstanceHolder.instance;

    }

    /**
     * Replaces any JS callback already on the manager; statuses other than 1 are ignored.
     */
    private void registerJsCallBack() {

        CaptchaLimitingManager.getInstance().setJSAndrCallBack(new CaptchaLimitingManager.JSAndrCallBack() {
            @Override
            public void result(int status, Map<String, String> map) {

                switch (status) {
                    case 1:
                        dispatchResult(map);
                        break;
                    default:
                        break;

                }
            }
        });
    }

    public interface CaptchaResultListener {
        void onResult(RequestLimit limit);
    }


    public void setResultListener(CaptchaResultListener resultListener) {
        this.resultListener = resultListener;
    }
    public CaptchaResultListener getResultListener() {
        return resultListener;
    }

    public void clearResultListener() {
        resultListener = null;
    }


    public void startCaptcha(Context context, int statusCode) {

        switch (statusCode) {
            case ErrorCode.CAPTCHA_ERROR1:
            case ErrorCode.CAPTCHA_ERROR2:
                CaptchaLimitingManager.getInstance().showCaptchaWeb(context);
                break;
            default:
                break;

        }

        // Runs for every status code, even ones that open no page. startActivity only queues the
        // launch, so the callback is in place before the page can answer.
        registerJsCallBack();
    }



    /**
     * Missing keys leave the matching RequestLimit fields null; a null map throws.
     */
    public  void dispatchResult(Map<String, String> map) {

        String ticket = map.get("ticket");
        String randstr = map.get("randstr");
        String ret = map.get("ret");

        RequestLimit limit = new RequestLimit();
        limit.setRandstr( randstr);
        limit.setTicket( ticket);
        limit.setRet( ret);

        if (getInstance().getResultListener() != null) {
            getInstance().resultListener.onResult(limit);
        }
    }


}
