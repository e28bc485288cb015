/*
 * Lists the students of one class, each with an icon, a name and a payment value, behind a single
 * state string for the whole reply.
 */
package com.velmelio.gsk_master.bean;

import java.util.List;

/**
 * Nce2CountMsg type 30: the students of one class with their payment state.
 */
public class PayInfo {
    private String state;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String icon;
        private String name;
        /**
         * The payment value is a raw String. Any meaning given to particular values is decided by
         * the caller, not here.
         */
        private String payment;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getPayment() {
            return payment;
        }
    }
}
