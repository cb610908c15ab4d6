package com.weldatra.paysdk.config;


public class a {
    public static a ae() {
        return null;
    }

    public String C() {
        return null;
    }

    public String D() {
        return null;
    }

    public String K() {
        return null;
    }

    public String U() {
        return null;
    }

    public String V() {
        return null;
    }

    public String aD() {
        return null;
    }

    public String aE() {
        return null;
    }

    public String aF() {
        return null;
    }

    public String aG() {
        return null;
    }

    public String aP() {
        return null;
    }

    public String aQ() {
        return null;
    }

    public String aU() {
        return null;
    }

    public String aY() {
        return null;
    }

    public String af() {
        return null;
    }

    public String ag() {
        return null;
    }

    public String ah() {
        return null;
    }

    public String ar() {
        return null;
    }

    public String au() {
        return null;
    }

    public boolean h() {
        return false;
    }

    public String i() {
        return null;
    }

    public String l() {
        return null;
    }

    public String m() {
        return null;
    }

    public String o() {
        return null;
    }

    public String q() {
        return null;
    }

    public String r() {
        return null;
    }

    public String v() {
        return null;
    }

    public String x() {
        return null;
    }

    public String z() {
        return null;
    }

    public void d(String s) {
        
    }

    public void f(String s) {
        
    }

    public void g(String s) {
        
    }

    public void i(String s) {
        
    }

    public void j(String s) {
        
    }

    public void k(String s) {
        
    }

    public void o(String s) {
        
    }

    public void s(String s) {
        
    }

    public void t(String s) {
        
    }

    public void u(String s) {
        
    }

    public void v(String s) {
        
    }

    public void w(String s) {
        
    }

    public void x(String s) {
        
    }
}
