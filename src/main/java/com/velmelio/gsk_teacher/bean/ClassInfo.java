/*
 * Lists the teacher's classes as number and name pairs; unlike most replies here the success field
 * is named status, not state. Each row also has a selected flag and a writable name, so a picker
 * can mark choices and change labels.
 */
package com.velmelio.gsk_teacher.bean;

import java.util.List;

/**
 * Nce2KjMsg type 5: the teacher's classes; status "1" is success.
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
         * False until setSelected is called.
         */
        private boolean selected;

        public String getClassnum() {
            return classnum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
