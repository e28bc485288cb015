/*
 * Lists the red packets received under one state string. On the "-1" state the list may be absent,
 * so check getRedPacket for null before looping.
 */
package com.velmelio.gsk_parents.bean;

import java.util.List;

/**
 * RedPacketMsg type 8: the red packets received; state "1" success, "-1" none.
 */
public class RedPackageInfo {
    private String state;
    private List<RedPacketBean> redPacket;

    public String getState() {
        return state;
    }

    public List<RedPacketBean> getRedPacket() {
        return redPacket;
    }

    /**
     * One red packet; status "1" unused, "2" used.
     */
    public static class RedPacketBean {
        private String id;
        /**
         * The amount is a String and must be parsed before any sum across packets.
         */
        private String money;
        private String school;
        /**
         * The expiry is held as given text; nothing here turns it into a date or checks it against
         * today.
         */
        private String expirationDay;
        private String customer;
        private String status;

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getSchool() {
            return school;
        }

        public String getExpirationDay() {
            return expirationDay;
        }

        public String getCustomer() {
            return customer;
        }

        public String getStatus() {
            return status;
        }
    }
}
