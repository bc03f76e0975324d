/*
 * Builds the visitor-login confirm dialog in its constructor and wires its two buttons. Cancel
 * dismisses the dialog and reports an event with userId. Confirm checks the network, then calls
 * registerVisitor and dismisses. registerVisitor picks the last stored account whose login type is
 * 8 and logs in as a visitor with its user id, or with an empty id. userId is shared between the
 * listeners and stays 0 until a stored visitor account is found.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.view.View;

import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.LoginChannelMapper;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.logic.util.LoginUiUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import java.util.ArrayList;

public class TouristLoginDialog {

    /**
     * Assigned at the end of the constructor; the listeners read it only on a click, after
     * assignment.
     */
    private TouristDialog dialog;

    /**
     * Reported by both click events, so a cancel before any registration reports "0".
     */
    private long userId;

    public TouristLoginDialog(Context context, String param) {
        // init dialog listener
        View.OnClickListener cancelClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                //进行事件上报
                CommonUtils.doPointClickData(context, "5_002_click", null, String.valueOf(userId));
            }
        };
        View.OnClickListener sureClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Offline, only a toast is shown and the dialog stays open for a retry.
                if(!AndroidSystemUtils.isNetworkConnected(context)) {
                    ToastUtils.show(context, context.getString(GetResUtils.getStringId(context, "network_check_retry")));
                }
                else {
                    registerVisitor(context);
                    dialog.dismiss();
                }
            }
        };

        // get dialog object
        TouristDialog.TouristDialogBuilder builder = new TouristDialog.TouristDialogBuilder(context);
        dialog = builder.setMessage(context.getString(GetResUtils.getStringId(context, "login_tourist_tips")))
                .setCancelText(context.getString(GetResUtils.getStringId(context, "edf_exit_cancel")))
                .setCancelListener(cancelClickListener)
                .setSureText(context.getString(GetResUtils.getStringId(context, "login_tourist")))
                .setSureListener(sureClickListener)
                .build();
    }

    private void registerVisitor(Context context) {
        // A rapid repeat click skips the whole body, including the click event at the end.
        if (LoginUiUtils.isNotRapidClick()) {
            DBHelper.SdkAccount sdkAccount = null;
            ArrayList<DBHelper.SdkAccount> sdkAccountsList = AccountHelper.getDbAccountsList(context);
            if (sdkAccountsList.size() > 0) {
                // Keeps the last entry whose loginType is 8. Example: an account list with types
                // [2,8,1,8] selects the fourth entry.
                for (int i = 0; i < sdkAccountsList.size(); i++) {
                    sdkAccount = sdkAccountsList.get(i).loginType == 8 ? sdkAccountsList.get(i) : sdkAccount;
                }
            }

            if(sdkAccount != null){
                userId = sdkAccount.userId;
                // A stored id of 0 is sent as an empty string, the same as having no visitor
                // account.
                if (0 == userId) {
                    LoginRequests.loginAsVisitor(context, "");
                } else {
                    LoginRequests.loginAsVisitor(context, String.valueOf(userId));
                }
                //进行事件上报
                CommonUtils.regist(context, String.valueOf(userId), null, null, null, LoginChannelMapper.getLoginChannel(8));
            } else {
                // No stored visitor account: the id is empty, and userId keeps whatever it held
                // before.
                LoginRequests.loginAsVisitor(context, "");
            }

            // Sent on every call that passes the rapid-click guard, with or without a stored
            // account.
            CommonUtils.doPointClickData(context, "5_001_click", null, String.valueOf(userId));
        }
    }
}
