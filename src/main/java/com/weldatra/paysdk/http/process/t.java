package com.weldatra.paysdk.http.process;


public class t {
    public t() {
    }

    public void a(String value) {
        
    }

    public void b(String value) {
        
    }

    public void c(String value) {
        
    }

    public void d(String value) {
        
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

    public String a() {
        return null;
    }
}
