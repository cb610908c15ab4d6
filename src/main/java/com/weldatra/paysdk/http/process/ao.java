package com.weldatra.paysdk.http.process;

import android.os.Handler;

public class ao {
    public ao() {
    }

    public void a(String value) {
        
    }

    public void b(String value) {
        
    }

    public void c(String value) {
        
    }

    public void d(String value) {
        
    }

    public void e(String value) {
        
    }

    public void f(String value) {
        
    }

    public void g(String value) {
        
    }

    public void h(String value) {
        
    }

    public void i(String value) {
        
    }

    public void j(String value) {
        
    }

    public void a(Handler handler) {
        
    }
}
