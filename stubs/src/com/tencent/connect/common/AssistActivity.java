/* Stand-in for the QQ app's share screen, reached through the QQ SDK's AssistActivity: it shows what
   it was asked to share; 发送 (button1) answers share complete, back cancels, and a local file that
   is not there is answered with an error at once. */
package com.tencent.connect.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import java.io.File;

public class AssistActivity extends Activity {
    public static final String ERROR = "error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getIntent().getExtras();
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
}
