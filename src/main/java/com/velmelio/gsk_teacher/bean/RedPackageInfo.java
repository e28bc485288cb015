/*
 * Lists the red packets a user received, each with id, amount, school, customer, expiry day and
 * status. Status has a setter, so a row can be marked after an action on screen; all other values
 * are read-only.
 */
package com.velmelio.gsk_teacher.bean;

import java.util.List;

/**
 * RedPacketMsg type 4: the red packets a phone number has received.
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

    public static class RedPacketBean {
        private String id;
        /**
         * money and expirationDay are strings; parse them before any arithmetic or date
         * comparison.
         */
        private String money;
        private String school;
        private String customer;
        private String expirationDay;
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

        public String getCustomer() {
            return customer;
        }

        public String getExpirationDay() {
            return expirationDay;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
