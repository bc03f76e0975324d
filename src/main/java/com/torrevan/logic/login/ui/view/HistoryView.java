/*
 * Builds a list of locally saved accounts with one tappable item for each entry from
 * AccountHelper.getDbAccountsList, each showing a display name and its last login time. Tapping an
 * item starts LoginRequests.loginWithSavedAccount with a Callback. When that callback completes,
 * the account is saved again through LoginUiUtils and LoginNavigator opens the matching login
 * page. A separate link switches to the main login type set in SdkInitManager.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.manager.impl.SdkInitManager;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.logic.util.LoginUiUtils;

/**
 * 历史账号页面：列出本地保存的账号（最近登录的在前），点选后用该账号的 token 登录
 */
public class HistoryView extends LinearLayout {

    public interface Callback {
        void onComplete();
    }

    public HistoryView(final Context context, String extra) {
        super(context);
        View view = LayoutInflater.from(context).inflate(
            GetResUtils.getLayoutId(context, "edf_login_history"), null, false);
        LinearLayout list = view.findViewById(GetResUtils.getId(context, "history_list"));
        // With no saved accounts the list stays empty, and only the other-login link can be used.
        for (final DBHelper.SdkAccount account : AccountHelper.getDbAccountsList(context)) {
            // Inflated with the list as parent but not attached, so the item gets the list's
            // layout params before it is added below.
            TextView item = (TextView) LayoutInflater.from(context).inflate(
                GetResUtils.getLayoutId(context, "edf_login_history_item"), list, false);
            item.setText(displayName(context, account.userName) + "\n" + LoginUiUtils.formatLastLoginTime(context, account.lastLoginTime));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginRequests.loginWithSavedAccount(context, account, new Callback() {
                        @Override
                        public void onComplete() {
                            // token 已失效：清掉保存的 token，回到该账号的登录方式重新登录
                            LoginUiUtils.saveSdkAccount(context, account);
                            openLoginPage(account);
                        }
                    });
                }
            });
            list.addView(item);
        }
        view.findViewById(GetResUtils.getId(context, "history_other_login")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginNavigator.getInstance().switchTo(SdkInitManager.mainLoginType, null);
            }
        });
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 账号密码、手机号账号带上账号名打开对应页面，其余打开主推登录方式
     */
    private void openLoginPage(DBHelper.SdkAccount account) {
        // Login type 2 maps to the accountName key and type 1 to phoneNumber. For example, type 2
        // with userName "u1" switches to page 2 with {"accountName":"u1"}, while any other type
        // opens the main login type with no extra.
        String key = 2 == account.loginType ? "accountName" : 1 == account.loginType ? "phoneNumber" : null;
        if (key == null) {
            LoginNavigator.getInstance().switchTo(SdkInitManager.mainLoginType, null);
        } else {
            JsonObject param = new JsonObject();
            param.addProperty(key, account.userName);
            LoginNavigator.getInstance().switchTo(account.loginType, param.toString());
        }
    }

    /**
     * 列表和自动登录弹窗中显示的账号名：手机号中间四位打码，游客显示“游客账号”
     */
    public static String displayName(Context context, String userName) {
        // A null or empty userName shows the guest label; any other name goes through maskPhone.
        return TextUtils.isEmpty(userName) ? GetResUtils.getString(context, "login_guest_account") : LoginUiUtils.maskPhone(userName);
    }
}
