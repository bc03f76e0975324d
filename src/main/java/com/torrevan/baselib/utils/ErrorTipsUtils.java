/*
 * Shows one toast as title(code) detail, with a null detail left blank; for example, Login, 401,
 * expired gives Login(401) expired.
 */
package com.torrevan.baselib.utils;

import android.content.Context;

/**
 * description：错误提示，格式为 “标题(错误码) 详情”
 */
public class ErrorTipsUtils {

    public static void showErrorTips(Context context, String title, int code, String detail) {
        ToastUtils.show(context, title + "(" + code + ") " + (detail == null ? "" : detail));
    }
}
