/*
 * Carries the school's name and its teacher list behind one state string. getList returns the
 * stored list directly.
 */
package com.velmelio.gsk_master.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Nce2CountMsg type 15: the school's teachers and the school name (教师管理).
 */
public class TeacherManagerInfo {
    private String state;
    private String school_name;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public String getSchool_name() {
        return school_name;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Serializable, so one teacher entry can be written through Java serialization on its own.
     */
    public static class ListBean implements Serializable {
        private String userid;
        private String name;
        private String icon;

        public String getUserid() {
            return userid;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
