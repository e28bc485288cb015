/*
 * Holds upcoming birthdays as rows of user id, name, icon and birthday, plus a selected flag so a
 * screen can let the user pick several students. The flag is the only writable value; the rest are
 * read-only.
 */
package com.velmelio.gsk_teacher.bean;

import java.util.List;

/**
 * Nce2CountMsg type 19: students with birthdays coming up; state "1" is success.
 */
public class BirthdayInfo {
    private String state;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userid;
        private String name;
        private String icon;
        private String birthday;
        /**
         * Starts false on every row and changes only through setSelected, so a fresh list has
         * nothing picked.
         */
        private boolean selected;

        public String getUserid() {
            return userid;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getBirthday() {
            return birthday;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
