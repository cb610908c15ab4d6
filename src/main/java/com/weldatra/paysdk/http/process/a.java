package com.weldatra.paysdk.http.process;

import android.os.Handler;

public class a {
    public a() {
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

    public String a() {
        return null;
    }

    public String b() {
        return null;
    }

    public String c() {
        return null;
    }

    public String d() {
        return null;
    }

    public String e() {
        return null;
    }

    public String f() {
        return null;
    }

    public String g() {
        return null;
    }

    public void a(Handler handler) {
        
    }
}
