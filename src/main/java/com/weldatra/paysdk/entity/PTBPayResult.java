package com.weldatra.paysdk.entity;


public class PTBPayResult {

}
