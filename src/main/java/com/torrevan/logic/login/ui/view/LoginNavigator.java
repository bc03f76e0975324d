/*
 * A singleton that swaps page views inside the login container activity and keeps a static stack
 * of page type codes for back navigation. switchTo pushes the type, which removes the current
 * view. It then builds the new view with getViewForType, which also sets the activity's tail,
 * privacy and base visibility, and adds that view full size to the container. Going back pops the
 * stack and rebuilds the page now on top with a null param. setActivity must run before switchTo
 * or goBack, since attachView and getViewForType use the activity without a null check. The stack
 * is static, so it outlives any one activity until exitLogin clears it.
 */
package com.torrevan.logic.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.torrevan.logic.login.ui.activity.LoginContainerActivity;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.logic.manager.impl.SdkInitManager;

import java.util.Stack;

/**
 * 控制登录界面切换
 */
public class LoginNavigator {
    //堆栈 用于存储页面
    private static Stack<Integer> history = new Stack<>();
    /**
     * Set by setActivity. attachView, getViewForType, openWebPage and startActivity calls
     * dereference it unchecked, so it must be non-null before any page is shown.
     */
    private LoginContainerActivity activity;
    /**
     * The view last added by attachView; detachView removes exactly this one from the container.
     */
    private View currentView;
    private boolean loading = false;

    /**
     * 单例持有类
     */
    private static class NavigatorInstanceHolder {
        /**
         * Holder idiom: the instance is created on the first getInstance call, and the JVM's class
         * initialization makes that creation thread-safe.
         */
        static LoginNavigator INSTANCE = new LoginNavigator();
    }

    private LoginNavigator() {
        // Runs once, when the holder class initializes, so later getInstance calls never clear the
        // stack.
        history.clear();
    }

    public static LoginNavigator getInstance() {
        return NavigatorInstanceHolder.INSTANCE;
    }

    public void setActivity(LoginContainerActivity activity) {
        this.activity = activity;
    }

    public LoginContainerActivity getActivity() {
        return activity;
    }

    /**
     * Order matters: pushHistory detaches the old view before attachView adds the new one. No
     * duplicate check is done, so switching to the page already on top adds a second entry for it.
     */
    public void switchTo(int type, String param) {
        pushHistory(type);
        attachView(type, param);
    }

    private void attachView(int type, String param) {
        currentView = getViewForType(type, param);
        // -1 is MATCH_PARENT, so the page fills the container in both directions.
        activity.getContainerLayout().addView(currentView, new LinearLayout.LayoutParams(-1, -1));
    }

    private void detachView() {
        if (currentView != null && activity != null) {
            activity.getContainerLayout().removeView(currentView);
        }
    }

    public void resetLoading() {
        loading = false;
    }

    private View createAliLoginView(String param) {
        return new AliLoginView(activity, param);
    }

    private View createRegisterView(String param) {
        return new RegisterView(activity, param);
    }

    private View createPhoneView(String param) {
        return new PhoneNumberView(activity, param);
    }

    private View createCheckCodeView(String param) {
        return new CheckCodeView(activity, param);
    }

    private View createPasswordView(String param) {
        return new PassWordView(activity, param);
    }

    private View createHistoryView(String param) {
        return new HistoryView(activity, param);
    }

    void showTouristDialog(Context activity, String param) {
        // The context argument is not used; the dialog is built on the SDK's current activity, and
        // the new object is not kept.
        new TouristLoginDialog(SdkInitManager.getCurrentActivity(), param);
    }

    void loginThirdParty(Activity activity, String loginType, String param) {
        // The constructor starts the login at once: "QQ" and "WECHAT" are handled, and other
        // strings do nothing.
        new ThirdPartyLogin(activity, loginType, param);
    }

    private View createOtherView(String param) {
        return new OtherView(activity, param);
    }

    private View createCommonStateView(String param) {
        return new CommonStateView(activity, param);
    }

    private View createActivationCodeView(String param) {
        return new ActivationCodeView(activity, param);
    }

    public View getViewForType(int type, String param) {
        View childView;
        // Defaults: tail bar hidden, privacy and base shown. Each case overrides only what
        // differs, and all three setters run on every call. Example: type 9 ends with tail
        // VISIBLE, privacy VISIBLE and base INVISIBLE.
        int tailTypeVisibility = View.GONE, privacyVisibility = View.VISIBLE, baseVisibility = View.VISIBLE;
        switch (type) {
            case 9: //一键登录界面
                childView = createAliLoginView(param);
                tailTypeVisibility = View.VISIBLE;
                baseVisibility = View.INVISIBLE;
                break;
            case 11://验证码登录界面
                childView = createCheckCodeView(param);
                privacyVisibility = View.GONE;
                break;
            case 2://账号密码登录界面
                childView = createPasswordView(param);
                tailTypeVisibility = View.VISIBLE;
                break;
            case 4://历史账号界面
                childView = createHistoryView(param);
                tailTypeVisibility = View.GONE;
                break;
            case 10: //其他登录方式列表
                childView = createOtherView(param);
                tailTypeVisibility = View.GONE;
                break;
            case 12://注册界面
                childView = createRegisterView(param);
                tailTypeVisibility = View.GONE;
                break;
            case 13:
                childView = createCommonStateView(param);
                privacyVisibility = View.GONE;
                break;

            case 1://这是手机号登录界面
            // Any unlisted code, such as 3 or -1, falls here and yields the phone view. The tail
            // bar shows only when param is null or empty, because TextUtils.isEmpty treats null as
            // empty.
            default:
                childView = createPhoneView(param);
                tailTypeVisibility = TextUtils.isEmpty(param)? View.VISIBLE : View.GONE;
                break;
            // Still reached for 15, since a switch matches case labels regardless of where default
            // sits.
            case 15:// 激活码界面
                childView = createActivationCodeView(param);
                privacyVisibility = View.GONE;
                break;
        }

        activity.setTailTypeVisibility(tailTypeVisibility);
        activity.setPrivacyVisibility(privacyVisibility);
        activity.setBaseVisibility(baseVisibility);
        return childView;
    }

    /**
     * 记录页面类型并更新返回按钮的显示
     */
    private void pushHistory(int type) {
        // The first page has no back button; every push removes the current view first.
        if (history.isEmpty()) {
            if (activity != null) {
                activity.setBackVisibility(View.GONE);
            }
        }
        detachView();
        history.push(type);
        // The back button appears once two or more pages are stacked: the first push leaves size 1
        // with it hidden, and the second makes size 2 and shows it.
        if (history.size() > 1) {
            if (activity != null) {
                activity.setBackVisibility(View.VISIBLE);
            }
        }
    }

    public void goBack() {
        popToPrevious();
    }

    /**
     * Finishes the activity first, then clears the stack and the loading flag only when entries
     * exist. The activity reference itself is kept.
     */
    public void exitLogin() {
        if (activity != null) {
            activity.finish();
        }
        if (history != null && !history.isEmpty()) {
            Log.e("EDF", "loginStackClearSize==" + history.size());
            history.clear();
            LoginNavigator.getInstance().resetLoading();
        }
    }

    /**
     * Does nothing without an activity and finishes the activity on an empty stack. Example: stack
     * [1,2,11] pops 11 to give [1,2]; the check-code view is removed and a password view is built.
     * The stack is not pushed again. If popping empties it, the current view stays attached and
     * only the back button is hidden.
     */
    private void popToPrevious() {
        if (history != null && activity != null) {
            if (history.isEmpty()) {
                activity.finish();
                return;
            }
            Log.e("EDF", " backStack type before: " + history.peek());
            history.pop();
            Log.e("EDF", " backStack type after: " + history.size());

            if (history.isEmpty()) {
                activity.setBackVisibility(View.GONE);
                return;
            }
            if (history.size() == 1) {
                activity.setBackVisibility(View.GONE);
                activity.setTailTypeVisibility(View.VISIBLE);
            }
            int previousType = history.peek();
            Log.e("EDF", " backStack type : " + previousType);
            detachView();
            // The param is null, so a rebuilt page loses its original param; a rebuilt phone page
            // therefore always shows the tail bar.
            attachView(previousType, null);
        }
    }

    public boolean isAgreementChecked() {
        if (activity == null) {
            return false;
        }
        // Returns false when no activity is set, which blocks the type bar's clicks.
        return activity.isPrivacyAgreed();
    }

    public boolean hasPreviousView() {
        return history.size() > 1;
    }

    public int getCurrentType() {
        // An empty stack reads as the phone page (1), while getTopType reports -1 for the same
        // case.
        return history.isEmpty() ? 1 : history.peek();
    }

    public int getTopType() {
        return history.isEmpty() ? -1 : history.peek();
    }

    public void popHistory() {
        if (!history.isEmpty()) {
            // Removes the entry only: the view, the back button and the tail bar are left as they
            // are.
            history.pop();
        }
    }

    /**
     * Pops the top entry, then switchTo pushes the same type again, so the stack size is unchanged
     * and the page is rebuilt with a null param. On an empty stack, getCurrentType gives 1, so a
     * phone page is pushed.
     */
    public void refreshCurrent() {
        int currentType = getCurrentType();
        if (!history.isEmpty())
            history.pop();
        switchTo(currentType, null);
    }

    public void openWebPage(String loadUrl) {
        // Uses the container activity as the context; the URL travels under the "loadUrl" extra.
        Intent intent = new Intent(activity, WebManagerCenterActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        activity.startActivity(intent);
    }

    public void startLoginActivity(Context context, int loginType) {
        Intent intent = new Intent(context, LoginContainerActivity.class);
        intent.putExtra("loginType", loginType);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
