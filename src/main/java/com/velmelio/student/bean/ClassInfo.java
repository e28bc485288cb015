/*
 * Holds a teacher's class list: a status string and one entry per class, each with a selected flag
 * that the client toggles for a picker.
 */
package com.velmelio.student.bean;

import java.util.List;

/**
 * 老师的班级 (Nce2KjMsg type 5; success is status "1").
 */
public class ClassInfo {

    private String status;
    private List<ListBean> list;

    public String getStatus() {
        return status;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String classnum;
        /**
         * 是否在弹窗中被选中, set on the client only.
         */
        private boolean isSelected;

        public String getName() {
            return name;
        }

        public String getClassnum() {
            return classnum;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
