package com.ss.android.common.applog;


public class TeaConfig {

}
