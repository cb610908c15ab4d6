package com.weldatra.paysdk.activity;

/** The Alipay WAP pay page: as WFTWebActivity, the reported order number comes back with result 998. */
public class ZFBWapActivity extends WFTWebActivity {
    @Override
    protected int resultCode() {
        return 998;
    }
}
