package com.weldatra.paysdk.activity;

import android.app.Activity;

public class MCSaoMaActivity extends Activity {

}
