/*
 * Renders HTML agreement text with the user and privacy addresses from GameConfig as clickable
 * links, then dismisses and reports the choice through a callback. Only the agree path saves
 * consent; disagreeing stores nothing, so any earlier saved state is left as it was.
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.logic.configs.GameConfig;

/**
 * 用户协议与隐私政策弹窗，同意后写入 EDF_AGREEMENT_FILE / EDF_AGREEMENT_STATE
 */
public class AgreementDialog extends BaseDialog {

    public interface AgreementCallback {
        void onAgreementResult(boolean agreed);
    }

    private final Activity activity;
    private final long userId;
    private final AgreementCallback callback;

    /**
     * userId 为 -1 时是初始化阶段的协议，否则是该账号登录后的协议
     */
    public AgreementDialog(Activity activity, long userId, AgreementCallback callback) {
        super(activity, "AgreementDialog");
        this.activity = activity;
        this.userId = userId;
        this.callback = callback;
        setLayoutByName("edf_agreement_dialog", "edf_agreement_dialog");
    }

    @Override
    public void initView() {
        TextView content = findViewId("agreement_content");
        // The string resource must hold two format slots, filled in order with the user address
        // and then the privacy address.
        content.setText(Html.fromHtml(activity.getString(findStringId("agreement_content"),
                GameConfig.userAgreementUrl, GameConfig.privacyAgreementUrl)));
        // Without LinkMovementMethod, the anchors produced by Html.fromHtml are displayed but do
        // not respond to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        Button agree = findViewId("agreement_agree");
        Button disagree = findViewId("agreement_disagree");
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before dismiss and the callback, so a callback that reads
                // the preference already sees true.
                SharedPreferencesUtils.saveValueToXML(activity, "EDF_AGREEMENT_FILE", "EDF_AGREEMENT_STATE", true);
                dismiss();
                callback.onAgreementResult(true);
            }
        });
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onAgreementResult(false);
            }
        });
    }

    @Override
    public void initData() {
    }
}
