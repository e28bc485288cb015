/*
 * Three-level reply: a state string, one RedPacketsBean for the packet, and inside it a list of
 * PersonsBean receivers. A caller walks getRedPackets().getPersons() to list who took a share. If
 * the packet part is absent, getRedPackets returns null and that chain throws
 * NullPointerException, so check it first.
 */
package com.velmelio.gsk_master.bean;

import java.util.List;

/**
 * RedPacketMsg type 7: one red packet and who received it.
 */
public class GetRedInfo {
    private String state;
    private RedPacketsBean redPackets;

    public String getState() {
        return state;
    }

    public RedPacketsBean getRedPackets() {
        return redPackets;
    }

    public static class RedPacketsBean {
        private String title;
        /**
         * money, robbedPerson and usedMoney are all Strings. Any remaining amount, such as money
         * minus usedMoney, has to be worked out by parsing both.
         */
        private String money;
        private String robbedPerson;
        private String usedMoney;
        private List<PersonsBean> persons;

        public String getTitle() {
            return title;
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

        public List<PersonsBean> getPersons() {
            return persons;
        }

        public static class PersonsBean {
            private String customer;
            /**
             * The field itself is named getDate, so the bean pattern gives its getter the doubled
             * name getGetDate.
             */
            private String getDate;
            private String money;
            private String status;

            public String getCustomer() {
                return customer;
            }

            public String getGetDate() {
                return getDate;
            }

            public String getMoney() {
                return money;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
