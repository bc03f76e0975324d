package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;

import com.torrevan.baselib.data.AccountBean;

public class AccountDialog {

    public interface AccountDialogCallBack {
        void onAccountResult(int state, String msg);
    }

    public interface Callback {
        void onComplete();
    }

    public AccountDialog(Activity activity, AccountBean accountBean, AccountDialogCallBack callBack) {
    }

    public void show() {
    }
}
