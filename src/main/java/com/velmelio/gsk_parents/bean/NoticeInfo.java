/*
 * Wraps one page of school notices as a state string and a list of rows, each with date, time,
 * text and nine picture slots. getList returns the stored list itself.
 */
package com.velmelio.gsk_parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * HeadmasterMsg type 3: one page of school notices.
 */
public class NoticeInfo {
    private String state;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One notice.
     */
    public static class ListBean implements Serializable {
        /**
         * Spelled rowid, unlike rowId in EventInfo.ListBean, so the getter is getRowid.
         */
        private String rowid;
        /**
         * date and time are two separate strings; nothing here combines or parses them.
         */
        private String date;
        private String tag;
        private String time;
        private String content;
        /**
         * Fixed slots picture1 to picture9 instead of a list. A viewer must test each for null or
         * empty on its own.
         */
        private String picture1;
        private String picture2;
        private String picture3;
        private String picture4;
        private String picture5;
        private String picture6;
        private String picture7;
        private String picture8;
        private String picture9;

        public String getRowid() {
            return rowid;
        }

        public String getDate() {
            return date;
        }

        public String getTag() {
            return tag;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getPicture1() {
            return picture1;
        }

        public String getPicture2() {
            return picture2;
        }

        public String getPicture3() {
            return picture3;
        }

        public String getPicture4() {
            return picture4;
        }

        public String getPicture5() {
            return picture5;
        }

        public String getPicture6() {
            return picture6;
        }

        public String getPicture7() {
            return picture7;
        }

        public String getPicture8() {
            return picture8;
        }

        public String getPicture9() {
            return picture9;
        }
    }
}
