/*
 * Static helpers that open the anti-addiction screens. Three of them create a dialog fragment, put
 * an int into its argument bundle under the key that fragment reads back in onCreateView, and add
 * it through the activity's fragment manager with a fixed tag. The fourth starts RealNameActivity
 * with Constant.AUTHURL as the "loadUrl" extra.
 */
package com.torrevan.plugin.antiaddiction.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torrevan.plugin.antiaddiction.view.ChildLimit;
import com.torrevan.plugin.antiaddiction.view.NoticeView;
import com.torrevan.plugin.antiaddiction.view.RealNameActivity;
import com.torrevan.plugin.antiaddiction.view.TouristLimit;

public class AddictionDialogUtils {
    /**
     * The fragment's overridden show commits with state loss allowed, so this can run after the
     * activity has saved its state, but the activity itself must not be null.
     */
    public static void showNotice(Activity context, int tipsType) {
        NoticeView noticeView = new NoticeView();
        //非实名提示 1、未实名提示 2、未实名充值限制提示
        Bundle bundle = new Bundle();
        bundle.putInt("TipsType", tipsType);
        noticeView.setArguments(bundle);
        noticeView.show(context.getFragmentManager(), "notice");
    }

    public static void showChildLimit(Activity context, int dialogType) {
        //实名未成年人弹窗
        ChildLimit limitDailog = new ChildLimit();
        Bundle bundle = new Bundle();
        bundle.putInt("DialogType", dialogType);
        limitDailog.setArguments(bundle);
        limitDailog.show(context.getFragmentManager(), "child");

    }

    /**
     * Only this helper checks for a null activity, and it returns without showing anything in that
     * case.
     */
    public static void showTouristLimit(Activity context, int dialogType) {
        if(context != null) {
            TouristLimit TouristLimitDailog = new TouristLimit();
            Bundle bundle = new Bundle();
            bundle.putInt("DialogType", dialogType);
            TouristLimitDailog.setArguments(bundle);
            TouristLimitDailog.show(context.getFragmentManager(), "tourist");
        }
    }

    public static void startRealNameActivity(Context context){
        Intent intent = new Intent(context, RealNameActivity.class);
        intent.putExtra("loadUrl", Constant.AUTHURL);
        context.startActivity(intent);
    }
}
