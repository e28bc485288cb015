package com.velmelio.gsk_teacher_appraisal.bean;

import java.util.List;

/**
 * The teacher's classes (Nce2KjMsg type 5); status "1" is success.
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

        private String classnum;
        private String name;
        /**
         * Set on the client only: the class highlighted in the class picker.
         */
        private boolean selected;

        public String getClassnum() {
            return classnum;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
