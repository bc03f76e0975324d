package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

public class OtherView extends LinearLayout {

    public OtherView(Context context, String extra) {
        super(context);
    }
}
