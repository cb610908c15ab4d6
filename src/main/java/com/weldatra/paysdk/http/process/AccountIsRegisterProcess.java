package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.http.PlatformHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Is an account free to register? Keeps the register form (read back when the answer comes) and
 * answers 150 with the server's text: "用户不存在" when the account is free.
 */
public class AccountIsRegisterProcess {
    private String password = "", cardNo = "", mobile = "", telCode = "", phone = "", code = "", account = "", type = "";

    public AccountIsRegisterProcess() {
    }

    public void setPassword(String value) {
        password = value;
    }

    public void setCardNo(String value) {
        cardNo = value;
    }

    public void setMobile(String value) {
        mobile = value;
    }

    public void setTelCode(String value) {
        telCode = value;
    }

    public void setPhone(String value) {
        phone = value;
    }

    public void setCode(String value) {
        code = value;
    }

    public void setAccount(String value) {
        account = value;
    }

    public void setType(String value) {
        type = value;
    }

    public String getPassword() {
        return password;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTelCode() {
        return telCode;
    }

    /** The account: the centre registers it (QuickRegisterRequest.setAccount) or shows it in the real-name dialog. */
    public String getAccount() {
        return account;
    }

    /** The phone number (QuickRegisterRequest.setPhone). */
    public String getPhone() {
        return phone;
    }

    /** The verify code (QuickRegisterRequest.setExtra). */
    public String getCode() {
        return code;
    }

    public void post(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("type", type);
        PlatformHttp.post("user/check_account", params, handler, 150, new PlatformHttp.Reply() {
            @Override
            public void success(JSONObject json, Message msg) {
                msg.what = 150;
                msg.obj = json.optString("msg");
            }
        });
    }
}
