/*
 * Dialog fragment shown to a verified minor: type 1 for restricted hours, type 2 for an exhausted
 * daily allowance, read from the "DialogType" argument. onCreateView builds the view and loads the
 * matching HTML text. It also blocks the back key, outside touches and cancelling, leaving the
 * switch-account button as the way out. Clicking it reports 201 or 202 with a message to the
 * anti-addiction callback and dismisses the dialog. show is overridden to commit the add with
 * state loss allowed.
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
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;

import wendu.dsbridge.DWebView;

/** 
* 功能：未成年限制弹窗 1、非游戏时段
* 	                   2、游戏时长超限
*/

public class ChildLimit extends DialogFragment implements View.OnClickListener {
    Button switchAccountButton;
    DWebView contentWeb;
    private Context context;
    TextView titleText;
    TextView subtitleText;
    private ImageView logoView;
    int dialogType;
    int callbackCode;
    String callbackMessage;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must be requested before the dialog's content is set, which happens after onCreateView
        // returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        // The dialog's context drives every resource lookup by name through GetResUtils.
        context = getDialog().getContext();
        View view = inflater.inflate(GetResUtils.getLayoutId(context,"antiaddiction_child"), container, false);
        contentWeb = (DWebView) view.findViewById(GetResUtils.getId(context,"addction_content"));
        // Fixes the web text zoom at 100 percent.
        contentWeb.getSettings().setTextZoom(100);
        // Defers to the default behaviour, which keeps link loads inside this web view.
        contentWeb.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

        });

        switchAccountButton = (Button) view.findViewById(GetResUtils.getId(context,"addction_switchAccount"));
        switchAccountButton.setOnClickListener(this);

        // An absent key gives 0, for which showContent loads nothing. showContent must run after
        // contentWeb and context are set above.
        dialogType = getArguments().getInt("DialogType");

        showContent(dialogType);

        // Consumes every back key event, both down and up, and lets other keys through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //拦截返回键
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        logoView = (ImageView) view.findViewById(GetResUtils.getId(context,"addction_logo"));
        if(Constant.isShowLogo) {
            logoView.setVisibility(View.VISIBLE);

        }else {
            logoView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 显示内容
     * @param type 1、非游戏时段 2、游戏时长已用完
     * */
    public void showContent(int type) {

        // Empty text hides the web view instead of leaving a blank area. A null base URL loads the
        // HTML as a local document.
        if(1 == type) {
            String tip = ParseTextUtils.getRealnametext(context,"UnderAgeNonGameHours");
            if(TextUtils.isEmpty(tip)){
                contentWeb.setVisibility(View.GONE);
            }else {
                contentWeb.loadDataWithBaseURL(null,tip,"text/html","utf-8",null);
            }
        }
        if(2 == type) {
            String tip = ParseTextUtils.getRealnametext(context,"UnderAgeExpires");
            if(TextUtils.isEmpty(tip)){
                contentWeb.setVisibility(View.GONE);
            }else {
                contentWeb.loadDataWithBaseURL(null,tip,"text/html","utf-8",null);
            }
        }
    }


    /**
     * 点击事件
     * @param v
     * */
    @Override
    public void onClick(View v) {
        if(context != null) {
            // Only the button has a click listener. The code comes from dialogType: 1 gives 201
            // and 2 gives 202; any other type sends the previous values, initially 0 and null.
            if(v == switchAccountButton) {
                if(1 == dialogType) {
                    callbackCode = 201;//成长守护游戏暂不可用
                    callbackMessage = GetResUtils.getString(context,"antiaddiction_unage_title");
                }else if(2 == dialogType) {
                    callbackCode = 202;//成长守护时间限制
                    callbackMessage = GetResUtils.getString(context,"antiaddiction_unage_limit");
                }
                AntiAddictionManager.getInstance().getAntiCallback().state(callbackCode,callbackMessage);
            }
            // Dismisses only when onCreateView has set context.
            dismiss();
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Committing with state loss allowed lets the dialog appear after the activity has saved
        // its state, such as when a server reply arrives in the background. The fragment may then
        // be missing after a restore.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
