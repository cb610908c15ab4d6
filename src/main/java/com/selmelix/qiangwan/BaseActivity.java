package com.selmelix.qiangwan;

import android.app.Activity;

public class BaseActivity extends Activity {
    public BaseActivity() {
    }
}
