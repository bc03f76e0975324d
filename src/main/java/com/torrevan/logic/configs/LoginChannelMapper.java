/*
 * Maps a login type to the name used in register and login event reports. Types 1 and 9 both give
 * phone, and any unlisted type, for example 0 or 2, falls through to account.
 */
package com.torrevan.logic.configs;

/**
 * 登录方式类型 → 注册、登录事件上报的登录方式名称
 */
public class LoginChannelMapper {

    public static String getLoginChannel(int loginType) {
        switch (loginType) {
            case 1: // 手机号
            case 9: // 一键登录
                return "phone";
            case 6:
                return "wechat";
            case 7:
                return "QQ";
            case 8:
                return "guest";
            default: // 账号密码
                return "account";
        }
    }
}
