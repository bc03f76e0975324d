/*
 * Builds a row of login-method buttons from type strings and routes their clicks. Each button is a
 * TextView tagged with its type string, and its icon, label and id are looked up by resource name.
 * One shared listener maps the tag to a code. It then opens the tourist dialog, starts QQ or
 * WeChat login, switches the navigator's page, or starts a new login activity when the navigator
 * has no activity. The singleton's container field is set by addLeftItems or addTopItems, and
 * createItemView depends on it.
 */
package com.torrevan.logic.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.manager.impl.SdkInitManager;
import com.torrevan.logic.util.LoginUiUtils;

import java.util.Arrays;

/**
 * 登录方式按钮栏
 */
public class LoginTypeBar{

    /**
     * The last LinearLayout passed to an add method. When a parent is not a LinearLayout, the
     * field keeps its earlier value. createItemView takes the TextView's context from it.
     */
    private LinearLayout container;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e("EDF ", "TopView== " + LoginNavigator.getInstance().getCurrentType() + " LoginItemView tag  " + v.getTag());
            // Reads 1 when the navigator stack is empty.
            int currentType = LoginNavigator.getInstance().getCurrentType();
            //记录用户点击行为
            LoginUiUtils.trackClick(v.getContext(), currentType, (String) v.getTag());

            // Tags with no mapping, including EMAIL, give -1.
            int to_type = getTypeCode(v);
            // Without agreement, a toast is shown unless the target is the other-methods list (10)
            // or the current page is one-key login (9). Example: on the password page (2), tapping
            // WECHAT gives 6 and shows the toast, but tapping OTHER gives 10 and proceeds.
            if (!LoginNavigator.getInstance().isAgreementChecked() && 10 != to_type && 9 != currentType) {
                ToastUtils.show(v.getContext(), GetResUtils.getString(v.getContext(), "login_user_terms_tips"));
            } else {
                // With no navigator activity the click comes from outside the container, so the
                // view's context is cast to Activity and a new login activity is started;
                // otherwise the page is switched in place.
                if(LoginNavigator.getInstance().getActivity() == null) {
                    performLogin((Activity) v.getContext(), true, to_type);
                } else {
                    performLogin(LoginNavigator.getInstance().getActivity(), false, to_type);
                }
            }
        }
    };

    /**
     * Maps a type string to icon and label resource names; an unrecognised string leaves both
     * null.
     */
    private static class LoginItemInfo {
        String iconName = null;
        String textName = null;
        String type;

        LoginItemInfo(String type) {
            this.type = type;
            initNames();
        }

        String getIconName() {
            return iconName;
        }

        String getTextName() {
            return textName;
        }

        private void initNames() {
            if (type.equals("VISITOR")) {
                iconName = "login_tourist";
                textName = "login_tourist";
            }

            if (type.equals("WECHAT")) {
                iconName = "login_wechat";
                textName = "login_wechat";
            }

            if (type.equals("QQ")) {
                iconName = "login_qq";
                textName = "login_qq";
            }

            if (type.equals("CUSTOMER")) {
                iconName = "login_password";
                textName = "login_password_login";
            }

            if (type.equals("MOBILE")) {
                iconName = "login_phone_number";
                textName = "login_mobile_login";
            }

            if (type.equals("ONE_KEY")) {
                iconName = "login_onekey_phone";
                textName = "login_onekey_phone";
            }

            if (type.equals("OTHER")) {
                iconName = "login_other";
                textName = "login_other_login";
            }
            // APPLE reuses the resources of OTHER.
            if (type.equals("APPLE")) {
                iconName = "login_other";
                textName = "login_other_login";
            }
        }
    }

    private void performLogin(Activity activity, boolean isToLogin, int loginType) {
        // Codes 8, 7 and 6 never reach the navigator stack. Any other code, including -1 from an
        // unmapped tag, is either started as a new activity or switched to. With -1, switchTo
        // pushes -1 and getViewForType shows the phone view.
        if (loginType == 8) {
            LoginNavigator.getInstance().showTouristDialog(activity, null);
        } else if (loginType == 7) {
            // QQ login runs on the SDK's current activity, not the one passed in.
            LoginNavigator.getInstance().loginThirdParty(SdkInitManager.getCurrentActivity(), "QQ", null);
        } else if (loginType == 6) {
            LoginNavigator.getInstance().loginThirdParty(activity, "WECHAT", null);
            // Finishes whichever activity was passed in, the container or the clicked view's
            // activity.
            activity.finish();

        } else {
            if(isToLogin){
                LoginNavigator.getInstance().startLoginActivity(activity, loginType);
            }else{
                LoginNavigator.getInstance().switchTo(loginType, null);
            }
        }
    }

    private int getTypeCode(View v) {
        // These codes match getViewForType's cases (1 phone, 2 password, 9 one-key, 10 other
        // list); 6, 7 and 8 are handled only by performLogin.
        int to_type = -1;
        if ("VISITOR".equals(v.getTag())) {
            to_type = 8;
        } else
        if ("WECHAT".equals(v.getTag())) {
            to_type = 6;
        } else if ("QQ".equals(v.getTag())) {
            to_type = 7;
        } else if("EMAIL".equals(v.getTag())){
            //邮箱登录没有对应界面
        }else if ("ONE_KEY".equals(v.getTag())) {
            to_type = 9;
        } else if ("OTHER".equals(v.getTag()) || "APPLE".equals(v.getTag())) {
            // APPLE is shown as the other-login-methods entry
            to_type = 10;
        } else if ("MOBILE".equals(v.getTag())) {
            to_type = 1;
        } else if ("CUSTOMER".equals(v.getTag())) {
            to_type = 2;
        }
        return to_type;
    }

    /**
     * Private, so getInstance is the only way to obtain the bar.
     */
    private LoginTypeBar() {
    }

    /**
     * Holder
     */
    private static class BarInstanceHolder{
        static LoginTypeBar INSTANCE = new LoginTypeBar();
    }

    public static LoginTypeBar getInstance(){
        return BarInstanceHolder.INSTANCE;
    }

    //图标在左边时用
    private final static int ICON_LEFT_MODE = 1;

    //图标在上边时用
    private final static int ICON_TOP_MODE = 2;

    /**
     * 添加图标在左侧的登录方式按钮
     */
    public void addLeftItems(ViewGroup parent, String[] types) {
        // Null or empty input adds nothing and leaves container unchanged.
        if (parent == null || types == null || types.length == 0) {
            return;
        }
        if (parent instanceof LinearLayout) {
            container = (LinearLayout) parent;
        }
        //不能超过3个
        if (types.length > 2) {
            // More than two types are cut to three, and the third slot becomes "OTHER". Example:
            // [MOBILE, QQ, WECHAT, VISITOR] becomes [MOBILE, QQ, OTHER]. copyOf returns a new
            // array, so the caller's array is untouched, and two types pass through as given.
            types = Arrays.copyOf(types, 3);
            types[2] = "OTHER";
        }
        for(String loginType : types) {
            // Left-icon mode uses a 26dp square icon.
            container.addView(createItemView(parent.getContext(),
                    loginType,
                    AndroidSystemUtils.dp2px(parent.getContext(), 26f),
                    ICON_LEFT_MODE));
        }
    }

    /**
     * 添加图标在上方的登录方式按钮
     */
    public void addTopItems(ViewGroup parent, String[] types) {
        if (parent == null || types == null || types.length == 0) {
            return;
        }
        if (parent instanceof LinearLayout) {
            container = (LinearLayout) parent;
        }
        // Unlike addLeftItems there is no cap, and icons are 40dp.
        for(String loginType : types) {
            container.addView(createItemView(parent.getContext(),
                    loginType,
                    AndroidSystemUtils.dp2px(parent.getContext(), 40f),
                    ICON_TOP_MODE));
        }
    }

    public TextView createItemView(Context context, String loginType, int iconSideLen, int style) {
        final LoginItemInfo itemInfo = new LoginItemInfo(loginType);

        final TextView item = new TextView(container.getContext());
        // Zero width with weight 1 makes every item share the row width equally.
        LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        item.setTag(loginType);
        // 按钮 id 与图标同名，便于按 id 找到某种登录方式
        item.setId(GetResUtils.getId(context, itemInfo.getIconName()));
        item.setLayoutParams(lyp);

        // Padding is 10 px, and setTextSize(12) is in sp by default.
        applyIcon(context, iconSideLen, itemInfo, item, style);
        item.setCompoundDrawablePadding(10);
        item.setTextSize(12);
        item.setTextColor(Color.BLACK);
        item.setText(GetResUtils.getStringId(context, itemInfo.getTextName()));
        item.setOnClickListener(itemClickListener);
        return item;
    }

    /**
     * setCompoundDrawables uses the drawable's bounds, so they are set first to a square of
     * iconSide pixels. A style other than the two modes gets no icon and no gravity change.
     */
    private void applyIcon(Context context, int iconSide, final LoginItemInfo itemInfo, TextView item, int style) {
        Drawable icon = context.getResources().getDrawable(GetResUtils.getDrawableId(context, itemInfo.getIconName()));
        if (icon != null) {
            icon.setBounds(0, 0, iconSide, iconSide);
            if (ICON_LEFT_MODE == style) {
                //左侧图标模式
                item.setGravity(Gravity.CENTER_VERTICAL);
                item.setCompoundDrawables(icon, null, null, null);
            } else if (ICON_TOP_MODE == style) {
                //上侧图标模式
                item.setGravity(Gravity.CENTER_HORIZONTAL);
                item.setCompoundDrawables(null, icon, null, null);
            }
        }
    }
}
