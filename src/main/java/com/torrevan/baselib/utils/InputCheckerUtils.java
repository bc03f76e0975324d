/*
 * Checks the format of an account name and a password with regular expressions. A match returns
 * IS_OK, anything else returns a message, and null always fails.
 */
package com.torrevan.baselib.utils;

import android.content.Context;

/**
 * description：账号、密码格式检查，通过时返回 IS_OK，否则返回原因
 */
public class InputCheckerUtils {
    public static final String IS_OK = "ok";

    /**
     * 账号：6-20 位字母、数字或下划线
     */
    public static String checkUsername(String username, Context context) {
        // For example, user_01 (7 characters) passes, while user1 (5 characters) fails.
        return username != null && username.matches("[A-Za-z0-9_]{6,20}") ? IS_OK : "账号需为6-20位字母、数字或下划线";
    }

    /**
     * 密码：6-20 位字母、数字或符号（不含空格）
     */
    public static String checkPassword(String password, Context context) {
        // The range \x21-\x7e is printable ASCII without the space, so abc!23 passes and abc 123
        // fails.
        return password != null && password.matches("[\\x21-\\x7e]{6,20}") ? IS_OK : "密码需为6-20位字母、数字或符号";
    }
}
