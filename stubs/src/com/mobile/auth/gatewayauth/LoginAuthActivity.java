/* Stand-in for the Aliyun one-key login SDK (not served here): a plain stand-in; the carrier hands it the phone
   number named by the STANDIN_ONE_KEY_PHONE setting, and its token names that number. */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The auth page: the app's registered layouts, the masked number and a login button; back cancels. */
public class LoginAuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhoneNumberAuthHelper helper = PhoneNumberAuthHelper.current();
        helper.page = this;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        for (AuthRegisterXmlConfig config : helper.xmlConfigs) {
            View view = LayoutInflater.from(this).inflate(config.layoutId, root, false);
            root.addView(view);
            config.delegate.onViewCreated(view);
        }
        String phone = helper.phoneNumber();
        TextView number = new TextView(this);
        number.setText(phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
        root.addView(number);
        Button login = new Button(this);
        login.setId(android.R.id.button1);
        login.setText("本机号码一键登录");
        login.setOnClickListener(v -> helper.onLoginClicked());
        root.addView(login);
        setContentView(root);
        helper.listener.onTokenSuccess("{\"code\":\"600001\",\"msg\":\"page shown\"}");
    }

    /** A back is the player's cancel: as the real page does, it is reported to the app as a failure, and the page closes. */
    @Override
    public void onBackPressed() {
        PhoneNumberAuthHelper.current().listener.onTokenFailed("{\"code\":\"700000\",\"msg\":\"user cancel\"}");
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhoneNumberAuthHelper helper = PhoneNumberAuthHelper.current();
        if (helper.activityResultListener != null) {
            helper.activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
