package com.weldatra.paysdk.bean;


public class UserInfo {
    public void setUserId(String userId) {
        
    }

    public void setNikeName(String nikeName) {
        
    }

    public float getFanli() {
        return 0;
    }

    public void setFanli(float fanli) {
        
    }

    public void setPhoneNumber(String phoneNumber) {
        
    }

    public void setPassword(String password) {
        
    }

    public void setAccount(String account) {
        
    }

    public String getSysid() {
        return null;
    }

    public void setSysid(String sysid) {
        
    }

    public void setSyspwd(String syspwd) {
        
    }

    public void setPlatformMoney(String platformMoney) {
        
    }

    public void setIdcards_dstatus(String idcardsDstatus) {
        
    }
}
