/*
 * Sent red packets plus school-wide totals. The three totals and each packet's amounts are all
 * Strings, so a caller must parse them before adding or comparing.
 */
package com.velmelio.gsk_master.bean;

import java.util.List;

/**
 * RedPacketMsg type 6: the red packets sent from this school, with totals.
 */
public class RedListInfo {
    private String state;
    /**
     * Spelled totle; the getters keep that spelling (getTotleMoney and the others), so callers
     * must use it exactly.
     */
    private String totleMoney;
    private String totleRobbed;
    private String totleUsed;
    private List<RedPacketsBean> redPackets;

    public String getState() {
        return state;
    }

    public String getTotleMoney() {
        return totleMoney;
    }

    public String getTotleRobbed() {
        return totleRobbed;
    }

    public String getTotleUsed() {
        return totleUsed;
    }

    public List<RedPacketsBean> getRedPackets() {
        return redPackets;
    }

    public static class RedPacketsBean {
        /**
         * Packet id kept as a String; it is the only field that tells one packet row from another.
         */
        private String redId;
        private String title;
        private String createDate;
        private String money;
        private String robbedPerson;
        private String usedMoney;

        public String getRedId() {
            return redId;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getMoney() {
            return money;
        }

        public String getRobbedPerson() {
            return robbedPerson;
        }

        public String getUsedMoney() {
            return usedMoney;
        }
    }
}
