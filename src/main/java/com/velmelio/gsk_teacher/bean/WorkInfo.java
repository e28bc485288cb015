package com.velmelio.gsk_teacher.bean;

import java.util.List;

/**
 * Nce2CountMsg type 2: the students of a class who can get homework. flag false means chosen.
 */
public class WorkInfo {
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
        private String sttel;
        public boolean flag;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getSttel() {
            return sttel;
        }
    }
}
