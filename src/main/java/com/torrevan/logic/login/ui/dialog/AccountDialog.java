/*
 * Shows the last account and schedules a token login on a main-thread handler when the dialog is
 * shown. The login dismisses the dialog once it completes. Tapping switch removes the pending
 * runnable before dismissing, so a login that has not started yet is cancelled.
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torrevan.baselib.data.AccountBean;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.logic.login.ui.view.HistoryView;
import com.torrevan.logic.util.LoginRequests;

/**
 * 自动登录弹窗：显示上次登录的账号，2 秒后用保存的 token 登录；其间可切换账号（不再登录，回调 -1，打开历史账号页面）
 */
public class AccountDialog extends BaseDialog {

    public interface AccountDialogCallBack {
        void onAccountResult(int state, String msg);
    }

    public interface Callback {
        void onComplete();
    }

    private final Activity activity;
    private final AccountBean accountBean;
    private final AccountDialogCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable login = new Runnable() {
        @Override
        public void run() {
            // Uses the saved token, name and login type of the account given at construction. The
            // dialog stays open until LoginRequests calls onComplete.
            LoginRequests.loginWithToken(activity, accountBean.mUserToken, accountBean.mUserName, accountBean.mLoginType, new Callback() {
                @Override
                public void onComplete() {
                    dismiss();
                }
            });
        }
    };

    public AccountDialog(Activity activity, AccountBean accountBean, AccountDialogCallBack callBack) {
        super(activity, "AccountDialog");
        this.activity = activity;
        this.accountBean = accountBean;
        this.callBack = callBack;
        setLayoutByName("edf_account_dialog", "edf_account_dialog");
    }

    @Override
    public void initView() {
        TextView name = findViewId("account_dialog_name");
        name.setText(activity.getString(findStringId("login_auto_login"), HistoryView.displayName(activity, accountBean.mUserName)));
        View switchAccount = findViewId("account_dialog_switch");
        switchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the 2-second delay has already fired, removing the callback has no effect and
                // the login is already under way.
                handler.removeCallbacks(login);
                dismiss();
                callBack.onAccountResult(-1, "switch account");
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void show() {
        super.show();
        // The delay is posted after super.show, so the countdown starts only once the dialog is
        // visible.
        handler.postDelayed(login, 2000);
    }
}
