/*
 * Blocking dialog for users without real-name verification, whose mode comes from the DialogType
 * argument. Mode 1 shows the remaining-time HTML tip, the minutes left and a continue button. Any
 * other mode shows the expired tip and hides the minutes line. The button reports 203 or 204 to
 * the AntiAddictionManager callback, and every click closes the dialog, while outside touches and
 * the back key do not.
 */
package com.torrevan.plugin.antiaddiction.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;

import wendu.dsbridge.DWebView;

/**
* 功能：游客（未实名）限制弹窗 1、游客时长即将用完（继续游戏 203）
* 	                          2、游客时长已用完（切换账号 204）
*/

public class TouristLimit extends DialogFragment implements View.OnClickListener {
    /**
     * Both fields are set in onCreateView and read by onClick.
     */
    private Button button;
    private int dialogType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the window content is set, so it happens
        // while the view is still being built.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        Context context = getDialog().getContext();
        View view = inflater.inflate(GetResUtils.getLayoutId(context, "antiaddiction_tourist"), container, false);
        DWebView contentWeb = (DWebView) view.findViewById(GetResUtils.getId(context, "tourist_limit_content"));
        TextView remainText = (TextView) view.findViewById(GetResUtils.getId(context, "tourist_limit_remain"));
        button = (Button) view.findViewById(GetResUtils.getId(context, "tourist_limit_button"));
        button.setOnClickListener(this);
        // getInt returns 0 when the key is missing, which takes the expired path, as does any
        // value other than 1.
        dialogType = getArguments().getInt("DialogType");
        String tip = ParseTextUtils.getRealnametext(context, 1 == dialogType ? "NoRealNameTipsRemaining10Minutes" : "NoRealNameTipsExpires");
        if (!TextUtils.isEmpty(tip)) {
            // Pins the web text zoom at 100 percent for the HTML tip.
            contentWeb.getSettings().setTextZoom(100);
            contentWeb.loadDataWithBaseURL(null, tip, "text/html", "utf-8", null);
        }
        if (1 == dialogType) {
            // Integer division drops the remainder; for example, a REMAIN_TIME of 599 shows 9.
            remainText.setText(context.getString(GetResUtils.getStringId(context, "addiction_timetips"), Constant.REMAIN_TIME / 60));
            button.setText(GetResUtils.getString(context, "antiaddiction_tourist_continue"));
        } else {
            remainText.setVisibility(View.GONE);
        }
        // Returning true for the back key consumes it. Every other key returns false and is
        // handled as usual.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //拦截返回键
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == button) {
            if (1 == dialogType) {
                AntiAddictionManager.getInstance().getAntiCallback().state(203, GetResUtils.getString(getActivity(), "antiaddiction_tourist_continue"));
            } else {
                AntiAddictionManager.getInstance().getAntiCallback().state(204, GetResUtils.getString(getActivity(), "antiaddiction_tourist_limit"));
            }
        }
        dismiss();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, where a plain commit would throw IllegalStateException. The add may then be lost
        // if that saved state is restored.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
