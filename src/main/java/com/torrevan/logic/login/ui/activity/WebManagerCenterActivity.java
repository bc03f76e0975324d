package com.torrevan.logic.login.ui.activity;

import android.app.Activity;

import org.json.JSONObject;

public class WebManagerCenterActivity extends Activity {

    public void notifyWeb(JSONObject obj) {
    }

    public void onBottomButtonCall(String type) {
    }

    public void setLastClickTime(long time) {
    }
}
