package com.torrevan.logic.google.zxing.activity;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
