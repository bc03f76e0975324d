package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

public class CommonStateView extends LinearLayout {

    public CommonStateView(Context context, String extra) {
        super(context);
    }
}
