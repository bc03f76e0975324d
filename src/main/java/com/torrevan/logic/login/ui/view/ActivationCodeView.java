package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.torrevan.baselib.https.bean.ResultBean;

public class ActivationCodeView extends LinearLayout {

    public interface Callback {
        void onResult(ResultBean result);
    }

    public ActivationCodeView(Context context, String extra) {
        super(context);
    }
}
