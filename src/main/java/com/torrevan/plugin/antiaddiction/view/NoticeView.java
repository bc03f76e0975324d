/*
 * Dialog fragment for a user without real-name verification, chosen by the "TipsType" argument.
 * Type 1 says verification is missing, and type 2 says payment is restricted. onCreateView makes
 * this fragment the listener for all three buttons and loads the matching HTML, while back,
 * outside touches and cancelling are blocked. Any button dismisses the dialog. "now" first opens
 * RealNameActivity, and "later" on type 1 reports code 208 to the callback. show commits the add
 * with state loss allowed, as in ChildLimit.
 */
package com.torrevan.plugin.antiaddiction.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ImageView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.AddictionDialogUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;

import wendu.dsbridge.DWebView;

/**
* 功能：非实名制提示
*/

public class NoticeView extends DialogFragment implements View.OnClickListener{
    private DWebView webView;
    private Button laterButton;
    private ImageView closeButton;
    private Button nowButton;
    private Context context;
    private String tipText;
    private int tipsType;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //设置背景透明

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        context = getDialog().getContext();
        View view = inflater.inflate(GetResUtils.getLayoutId(context,"antiaddiction_container"), container, false);
        webView = (DWebView) view.findViewById(GetResUtils.getId(context,"addction_content_web"));
        closeButton = (ImageView) view.findViewById(GetResUtils.getId(context,"addction_content_close"));
        laterButton = (Button) view.findViewById(GetResUtils.getId(context,"addction_later"));
        nowButton = (Button) view.findViewById(GetResUtils.getId(context,"addction_now"));
        // All three buttons share this listener, and onClick tells them apart by identity.
        closeButton.setOnClickListener(NoticeView.this);
        laterButton.setOnClickListener(NoticeView.this);
        nowButton.setOnClickListener(NoticeView.this);

        // An absent key gives 0, so tipText stays null and nothing is loaded.
        tipsType = getArguments().getInt("TipsType");

        showContent(tipsType);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //拦截返回键
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return view;
    }

    /** 显示内容
     * @param type 1、未实名提示  2、未实名充值限制提示
     * */
    public void showContent(int type) {

        if(1 == type) {
            tipText = ParseTextUtils.getRealnametext(context,"NoRealNameTips");
            // Without the close icon, a type 1 notice can only be left through the later or now
            // buttons.
            closeButton.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(Constant.USERID)) {
            }
        }

        if(2 == type) {
            tipText = ParseTextUtils.getRealnametext(context,"ChargeLimitTipsNoRealName");
            closeButton.setVisibility(View.VISIBLE);
        }
        // Skips loading for types other than 1 and 2 and for empty text.
        if(!TextUtils.isEmpty(tipText)){
            webView.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
            webView.loadDataWithBaseURL(null,tipText,"text/html","utf-8",null);
            webView.getSettings().setTextZoom(100);
        }
    }

    /** 点击事件
     * @param v
     * */
    @Override
    public void onClick(View v) {
        if(v == nowButton) {
            if(1 == tipsType) {
            }else if(2 == tipsType) {
            }
           // The page opens before the dismiss below, so the notice is gone when the user comes
           // back.
           AddictionDialogUtils.startRealNameActivity(context);
        }
        if(v == laterButton) {
            if(1 == tipsType) {
                // Only "later" on type 1 reports; on type 2 it just closes.
                AntiAddictionManager.getInstance().getAntiCallback().state(208,GetResUtils.getString(context,"login_success"));//未实名登录成功
            }else if(2 == tipsType) {
            }

        }
        if(v == closeButton) {
        }

        if(1 == tipsType) {
        }else if(2 == tipsType) {
        }
        // Runs for every button, including the close icon, which has no action of its own.
        dismiss();//关闭弹窗
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
