/*
 * Holds the child's leave requests next to two summary counts under one state string. The counts
 * are Strings, so they must be parsed before any sum.
 */
package com.velmelio.gsk_parents.bean;

import java.util.List;

/**
 * ParentsMsg type 3: the child's leave requests with the numbers approved and pending.
 */
public class LeaveInfo {
    private String state;
    /**
     * approval and approvalPending arrive as their own values; nothing here recounts them from the
     * data list, so the two may differ from it.
     */
    private String approval;
    private String approvalPending;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public String getApproval() {
        return approval;
    }

    public String getApprovalPending() {
        return approvalPending;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One leave request; status "0" pending, "1" approved.
     */
    public static class DataBean {
        /**
         * Three separate date strings: when the request was made, and when the leave begins and
         * ends. Nothing here parses or orders them.
         */
        private String createtime;
        private String begindate;
        private String enddate;
        private String content;
        private String status;

        public String getCreatetime() {
            return createtime;
        }

        public String getBegindate() {
            return begindate;
        }

        public String getEnddate() {
            return enddate;
        }

        public String getContent() {
            return content;
        }

        public String getStatus() {
            return status;
        }
    }
}
