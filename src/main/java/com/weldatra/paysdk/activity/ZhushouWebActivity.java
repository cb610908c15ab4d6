package com.weldatra.paysdk.activity;

/**
 * The activity page of the user centre: a platform web page like HfiveWebActivity.
 */
public class ZhushouWebActivity extends HfiveWebActivity {
}
