package com.selmelix.qiangwan;

import android.app.Activity;

/**
 * The base of the game's activities (plain Activity).
 */
public class BaseActivity extends Activity {
}
