package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

public class CheckCodeView extends LinearLayout {

    public interface Callback {
        void onResult(int state);
    }

    public CheckCodeView(Context context, String extra) {
        super(context);
    }
}
