package com.weldatra.paysdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay switch reply (PaySwitchRequest, code 69): which pay methods are on (return_msg, one "0"/"1" per
 * method), the user's rank and the coupons usable for this price.
 */
public class PaySwitchInfo {
    private String return_msg = "";
    private String user_rank = "0";
    private List<PaySwitchInfo.Data> coupon_list = new ArrayList<PaySwitchInfo.Data>();

    public PaySwitchInfo(String returnMsg, String userRank, List<PaySwitchInfo.Data> couponList) {
        this.return_msg = returnMsg;
        this.user_rank = userRank;
        this.coupon_list = couponList;
    }

    public List<PaySwitchInfo.Data> getCoupon_list() {
        return coupon_list;
    }

    public String getUser_rank() {
        return user_rank;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    /** A coupon: "满 upto 减 cute". */
    public static class Data {
        private final String coupon_id;
        private final String cute;
        private final String upto;

        public Data(String couponId, String cute, String upto) {
            this.coupon_id = couponId;
            this.cute = cute;
            this.upto = upto;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getCute() {
            return cute;
        }

        public String getUpto() {
            return upto;
        }
    }
}
