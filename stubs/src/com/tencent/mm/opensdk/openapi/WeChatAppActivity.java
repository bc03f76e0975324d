/* Stand-in for the WeChat app's login authorization screen, opened by the WeChat OpenSDK stand-in for a
   SendAuth request. 同意 (button1) asks WeChat's server (the server stand-in, at the LY_SERVER_URL setting)
   for an auth code for the WeChat account signed in on this phone; back answers that the user cancelled.
   Either answer goes to the asking app's <package>.wxapi.WXEntryActivity. */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

public class WeChatAppActivity extends Activity {
    static final String APP_ID = "appId", COMMAND_TYPE = "_wxapi_command_type", ERR_CODE = "_wxapi_errcode", CODE = "_wxapi_code";
    /** The WeChat account signed in on this phone. */
    private static final String ACCOUNT = "wxid_standin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WeChat", "stand-in WeChat app asked to log in to " + getIntent().getStringExtra(APP_ID));
        Button agree = new Button(this);
        agree.setId(android.R.id.button1);
        agree.setText("同意");
        agree.setOnClickListener(v -> new Thread(this::authorize).start());
        setContentView(agree);
    }

    private void authorize() {
        String code = null;
        try {
            String server = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("LY_SERVER_URL");
            try (Scanner in = new Scanner(new URL(server + "/sns/standin/authorize?appid=" + getIntent().getStringExtra(APP_ID)
                    + "&account=" + ACCOUNT).openStream(), "UTF-8")) {
                code = new JSONObject(in.useDelimiter("\\A").next()).optString("code", null);
            }
        } catch (Exception e) {
            Log.e("WeChat", "stand-in WeChat app got no code: " + e);
        }
        String got = code;
        runOnUiThread(() -> answer(got == null ? BaseResp.ErrCode.ERR_COMM : BaseResp.ErrCode.ERR_OK, got));
    }

    @Override
    public void onBackPressed() {
        answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
    }

    private void answer(int errCode, String code) {
        Log.i("WeChat", "stand-in WeChat app answers errCode=" + errCode + " code=" + code);
        startActivity(new Intent().setClassName(getPackageName(), getPackageName() + ".wxapi.WXEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(COMMAND_TYPE, 1).putExtra(ERR_CODE, errCode).putExtra(CODE, code));
        finish();
    }
}
