/*
 * Base web-page activity that remembers the last status code the page reports through
 * updataNoticeView and uses it to decide what the back key does.
 */
package com.torrevan.baselib.view;

import android.app.Activity;
import android.view.KeyEvent;

import com.torrevan.baselib.log.LogUtils;

/**
 * 页面经 JSBridgeBase 通知状态码（token 过期、前进/后退按钮设置）的网页 Activity：
 * 状态码不为 0 时返回键留给页面（与 CaptchaWebActivity 相同，消费返回键），为 0 时交还
 */
public abstract class JSInterfaceActivity extends Activity implements JSBridgeBase.JSInterface {

    /**
     * Starts at 0, so the back key works normally until the page reports a non-zero code.
     */
    private int statusCode;

    @Override
    public void updataNoticeView(int statusCode) {
        LogUtils.d("updataNoticeView " + statusCode);
        this.statusCode = statusCode;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity does not close.
        if (keyCode == KeyEvent.KEYCODE_BACK && statusCode != 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
