/*
 * Wraps a sign-up list reply: a state string and a list of students, each with icon, name, class
 * and mobile number, all read-only.
 */
package com.velmelio.gsk_teacher.bean;

import java.util.List;

/**
 * TeacherMsg type 11: who signed up for an event.
 */
public class ApplyInfo {
    private String state;
    /**
     * Stays null when no list was filled in, so a missing list and an empty one look different to
     * callers.
     */
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String stuIcon;
        private String stuName;
        private String className;
        private String stuMobile;

        public String getStuIcon() {
            return stuIcon;
        }

        public String getStuName() {
            return stuName;
        }

        public String getClassName() {
            return className;
        }

        public String getStuMobile() {
            return stuMobile;
        }
    }
}
