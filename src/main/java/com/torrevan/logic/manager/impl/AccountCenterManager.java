/*
 * Opens the user-center and service web pages inside WebManagerCenterActivity, using URLs held in
 * GameConfig. Both public entry points go through one private helper. That helper opens the page
 * only when both a URL and a user token are present, and otherwise shows a logged-out toast. The
 * class is a lazily created singleton.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.GameConfig;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;

public class AccountCenterManager {

    /**
     * Declared volatile so that the double-checked creation in getInstance hands other threads a
     * fully built object.
     */
    private static volatile AccountCenterManager instance;
    private Activity activity;

    private AccountCenterManager() {

    }

    public static AccountCenterManager getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (AccountCenterManager.class) {
                if (instance == null) {
                    instance = new AccountCenterManager();
                }
            }
        }
        return instance;
    }

    public void openAccountPage(Activity activity) {
        openWebPage(activity, GameConfig.userCenterUrl);
    }

    public void openServicePage(Activity activity) {
        openWebPage(activity, GameConfig.serviceUrl);
    }

    private void openWebPage(Activity activity, String url) {
        // A null activity returns silently, because both the Intent and the toast need it as their
        // context.
        if (activity == null) {
            return;
        }

        // Both the target URL and GameConfig.userToken must be non-empty. For example, if
        // userToken is "" before login, the toast branch runs instead of opening the page.
        if (!TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(GameConfig.userToken)
                ) {
            Intent intent = new Intent(activity, WebManagerCenterActivity.class);
            // The page URL goes under the "loadUrl" extra, the same key PayManager.turenToPay uses
            // for this activity.
            intent.putExtra("loadUrl", url);
            activity.startActivity(intent);
        } else {
            ToastUtils.show(activity, activity.getString(GetResUtils.getStringId(activity, "login_logout_tips")));
        }
    }


}
