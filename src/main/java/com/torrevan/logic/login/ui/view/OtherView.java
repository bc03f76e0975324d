/*
 * Lays out, in one horizontal row, every login method in SdkInitManager.loginMethods except
 * "OTHER", and uses LoginTypeBar to add the items with their icons on top.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.torrevan.logic.manager.impl.SdkInitManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 其他登录方式列表：初始化下发的全部登录方式，图标在上
 */
public class OtherView extends LinearLayout {

    public OtherView(Context context, String extra) {
        super(context);
        setOrientation(HORIZONTAL);
        // 本页就是“其他方式”，不再列出它自己
        List<String> types = new ArrayList<>(Arrays.asList(SdkInitManager.loginMethods));
        // The list is a copy because the Arrays.asList view has a fixed size and would throw on
        // remove. remove drops only the first "OTHER" entry.
        types.remove("OTHER");
        LoginTypeBar.getInstance().addTopItems(this, types.toArray(new String[0]));
    }
}
