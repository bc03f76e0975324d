package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

public class HistoryView extends LinearLayout {

    public interface Callback {
        void onComplete();
    }

    public HistoryView(Context context, String extra) {
        super(context);
    }
}
