/*
 * Serves as the empty one-key login page that LoginNavigator shows. Attaching it to a window opens
 * AKeyLoginView's auth page and detaching quits it, while its public methods let AKeyLoginView
 * navigate through LoginNavigator.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

public class AliLoginView extends LinearLayout
{

    private Context context;
    private AKeyLoginView keyLoginView;


    public AliLoginView(Context context, String authType){
        super(context);
        this.context = context;
        keyLoginView = AKeyLoginView.getInstance(context);
        // 界面切换回来时重置一键登录的初始化状态
        keyLoginView.resetInitSuccess();
    }

    /**
     * Pops the current entry and reads the type below. When there is one (not -1), it is popped
     * too before switchTo, otherwise nothing is switched.
     */
    public void restorePreviousLogin() {
        LoginNavigator.getInstance().popHistory();
        int type = LoginNavigator.getInstance().getTopType();
        if (-1 != type) {
            LoginNavigator.getInstance().popHistory();
            LoginNavigator.getInstance().switchTo(type,null);
        }
    }

    public void exitLogin() {
        LoginNavigator.getInstance().exitLogin();
    }


    public void showDefaultLogin() {
        switchLoginType(1,null);
    }

    public void switchLoginType(int type,String jsonStr) {
        LoginNavigator.getInstance().switchTo(type,jsonStr);
    }

    public boolean canGoBack() {
        return LoginNavigator.getInstance().hasPreviousView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e("EDF", "onAttachedToWindow");
        // Attachment is the trigger that requests the token and passes this view to AKeyLoginView
        // for its later navigation.
        if (context != null) {
            keyLoginView.showAKeyLogin(context, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("EDF", "onDetachedFromWindow");
        keyLoginView.quiteAkeyLoginPage();
    }
}
