/*
 * Wraps one page of events as a state string and a list of ListBean rows. getList returns the
 * stored list itself, not a copy, so changes a caller makes to it show through on later calls.
 */
package com.velmelio.gsk_master.bean;

import java.io.Serializable;
import java.util.List;

/**
 * HeadmasterMsg type 4: one page of events.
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
     * Implements Serializable, so a single row can be written through Java serialization on its
     * own. The outer EventInfo does not implement it, so only rows can travel that way.
     */
    public static class ListBean implements Serializable {
        private String rowId;
        private String status;
        private String tag;
        private String target;
        private String begintime;
        private String endtime;
        private String address;
        private String content;
        /**
         * Each row keeps only the first picture; the full set of nine is carried by
         * EventDetailsInfo.
         */
        private String picture1;

        public String getRowId() {
            return rowId;
        }

        public String getStatus() {
            return status;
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
    }
}
