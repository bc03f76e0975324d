/* Stand-in for the QQ app's share and login screens, reached through the QQ SDK's AssistActivity: it
   shows what it was asked to share; 发送 (button1) answers share complete, back cancels, and a local
   file that is not there is answered with an error at once. Asked to log in to an app, 授权登录
   (button1) answers the openid of the QQ account signed in on this phone for that app, with a token. */
package com.tencent.connect.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import org.json.JSONObject;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

public class AssistActivity extends Activity {
    public static final String ERROR = "error", LOGIN = "login";
    /** The QQ account signed in on this phone. */
    private static final String ACCOUNT = "20240001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getIntent().getExtras();
        if (params.containsKey(LOGIN)) {
            login(params.getString(LOGIN));
            return;
        }
        Log.i("Tencent", "stand-in QQ app asked to share " + params);
        String file = params.getString("imageLocalUrl", params.getString("videoPath"));
        if (file != null && !new File(file).exists()) {
            setResult(RESULT_OK, new Intent().putExtra(ERROR, "文件不存在：" + file));
            finish();
            return;
        }
        Button send = new Button(this);
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        setContentView(send);
    }

    private void login(String appId) {
        Log.i("Tencent", "stand-in QQ app asked to log in to " + appId);
        Button agree = new Button(this);
        agree.setId(android.R.id.button1);
        agree.setText("授权登录");
        agree.setOnClickListener(v -> {
            try {
                // The openid names this QQ account for this app only.
                String openid = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest((appId + ACCOUNT).getBytes("UTF-8"))));
                setResult(RESULT_OK, new Intent().putExtra(LOGIN, new JSONObject().put("ret", 0).put("openid", openid)
                        .put("access_token", UUID.randomUUID().toString().replace("-", "")).put("expires_in", 7776000).toString()));
            } catch (Exception e) {
                setResult(RESULT_OK, new Intent().putExtra(ERROR, e.toString()));
            }
            finish();
        });
        setContentView(agree);
    }
}
