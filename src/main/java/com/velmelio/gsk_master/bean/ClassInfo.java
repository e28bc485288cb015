/*
 * Carries a teacher's class list next to a status string. Each entry's name can only be read,
 * while its selected flag can be changed, so a screen can tick classes without touching the names.
 */
package com.velmelio.gsk_master.bean;

import java.util.List;

/**
 * Nce2KjMsg type 5: the classes of a teacher (answers in "status").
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
        /**
         * Defaults to false when nothing sets it; setSelected is the only way to change it after
         * the object exists.
         */
        private boolean selected;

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
