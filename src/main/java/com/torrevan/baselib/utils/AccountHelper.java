/*
 * Static helpers over the DBHelper account store: list the saved accounts, add or update one
 * account, load the first stored account into an AccountBean, and delete an account by user id.
 * Each call gets the store from DBHelper.getDatabaseInstance using the context it is given.
 */
package com.torrevan.baselib.utils;

import android.content.Context;

import com.torrevan.baselib.data.AccountBean;

import java.util.ArrayList;

/**
 * description：本地保存的 SDK 账号（DBHelper）的读写入口
 */
public class AccountHelper {

    /**
     * 有 token 的账号，最近登录的在前
     */
    public static ArrayList<DBHelper.SdkAccount> getDbAccountsList(Context context) {
        return DBHelper.getDatabaseInstance(context).getAllAccounts();
    }

    /**
     * 按 userId 更新账号，没有时新增
     */
    public static void updateAccount(Context context, String userName, long userId, String userToken, int loginType,
                                     boolean isAgreementPrivacy, long lastLoginTime) {
        DBHelper.SdkAccount account = new DBHelper.SdkAccount();
        account.userName = userName;
        account.userId = userId;
        account.userToken = userToken;
        account.loginType = loginType;
        account.isAgreementPrivacy = isAgreementPrivacy;
        account.lastLoginTime = lastLoginTime;
        DBHelper db = DBHelper.getDatabaseInstance(context);
        // Only isAccountPresent decides between the update and the insert branch, and both
        // branches write the same fully filled record.
        if (db.isAccountPresent(account)) {
            db.updateAccount(account);
        } else {
            db.insertNewAccount(account);
        }
    }

    /**
     * 最近登录的账号，没有时为 null
     */
    public static AccountBean initAccount(Context context) {
        ArrayList<DBHelper.SdkAccount> accounts = getDbAccountsList(context);
        // An empty store returns null, so callers must check the result before using it.
        if (accounts.isEmpty()) {
            return null;
        }
        // Only the first entry is read. Its userId, isAgreementPrivacy and lastLoginTime are not
        // copied into the bean.
        AccountBean accountBean = new AccountBean();
        accountBean.mUserToken = accounts.get(0).userToken;
        accountBean.mUserName = accounts.get(0).userName;
        accountBean.mLoginType = accounts.get(0).loginType;
        return accountBean;
    }

    /**
     * The user id arrives as a String here, unlike the long that updateAccount takes.
     */
    public static void deleteAccountMsg(Context context, String userId) {
        DBHelper.getDatabaseInstance(context).deleteAccountByUserId(userId);
    }
}
