package com.velmelio.gsk_master.bean;

import java.util.List;

/**
 * Nce2CountMsg type 15 read as the teacher tabs of the event screen.
 */
public class TeacherInfo {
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

        public String getUserid() {
            return userid;
        }

        public String getName() {
            return name;
        }
    }
}
