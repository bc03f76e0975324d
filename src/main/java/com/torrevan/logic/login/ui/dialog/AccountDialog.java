package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torrevan.baselib.data.AccountBean;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.logic.login.ui.view.HistoryView;
import com.torrevan.logic.util.LoginRequests;

/**
 * 自动登录弹窗：显示上次登录的账号并用保存的 token 登录，可切换账号（回调 -1，打开历史账号页面）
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
        LoginRequests.loginWithToken(activity, accountBean.mUserToken, accountBean.mUserName, accountBean.mLoginType, new Callback() {
            @Override
            public void onComplete() {
                dismiss();
            }
        });
    }
}
