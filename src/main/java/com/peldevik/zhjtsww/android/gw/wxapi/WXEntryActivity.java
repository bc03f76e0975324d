package com.peldevik.zhjtsww.android.gw.wxapi;

import com.torrevan.logic.login.ui.activity.LoginContainerActivity;

/**
 * <p>功能:微信SDK接入</p>
 */

public class WXEntryActivity extends LoginContainerActivity {

}
