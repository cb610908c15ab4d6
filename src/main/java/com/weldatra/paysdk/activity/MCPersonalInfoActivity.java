package com.weldatra.paysdk.activity;

import android.app.Activity;

public class MCPersonalInfoActivity extends Activity {

}
