package com.weldatra.paysdk.entity;

import java.util.List;

public class PaySwitchInfo {
    public List<PaySwitchInfo.Data> getCoupon_list() {
        return null;
    }

    public String getUser_rank() {
        return null;
    }

    public String getReturn_msg() {
        return null;
    }


    public static class Data {
        public String getCoupon_id() {
            return null;
        }
        public String getCute() {
            return null;
        }
        public String getUpto() {
            return null;
        }
    }
}
