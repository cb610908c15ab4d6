package com.qq.gdt.action;


public class GDTAction {
    public static void logAction(String actionType) {
        
    }
}
