/*
 * Wraps one page of school events as a state string and a list of rows. getList returns the stored
 * list itself, not a copy.
 */
package com.velmelio.gsk_parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * HeadmasterMsg type 4: one page of school events.
 */
public class EventInfo {
    private String state;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One event; status "0" sign-up open, "1" running, "2" ended; status2 non-empty once signed up.
     */
    public static class ListBean implements Serializable {
        private String rowId;
        private String tag;
        private String target;
        private String begintime;
        private String endtime;
        private String address;
        private String content;
        private String picture1;
        /**
         * Holds one of the three codes named in the row's comment. Any other value matches none of
         * them, so code branching on it should have a default branch.
         */
        private String status;
        /**
         * Kept apart from status: a row can be open for sign-up while this field is already
         * non-empty. Read both fields to know what to show.
         */
        private String status2;

        public String getRowId() {
            return rowId;
        }

        public String getTag() {
            return tag;
        }

        public String getTarget() {
            return target;
        }

        public String getBegintime() {
            return begintime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getAddress() {
            return address;
        }

        public String getContent() {
            return content;
        }

        public String getPicture1() {
            return picture1;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus2() {
            return status2;
        }
    }
}
