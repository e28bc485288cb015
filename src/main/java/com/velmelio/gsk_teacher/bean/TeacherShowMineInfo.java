/*
 * Maps the answer that lists the teacher's uploaded showcase videos. It holds a state text and one
 * entry per video with its row id, title, creation time and picture address, plus a selection flag
 * that exists only on the client.
 */
package com.velmelio.gsk_teacher.bean;

import java.util.List;

/**
 * TeacherMsg type 14: the showcase videos the teacher uploaded.
 */
public class TeacherShowMineInfo {
    private String state;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String rowId;
        private String title;
        private String createTime;
        private String pictureUrl;

        public String getRowId() {
            return rowId;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        /**
         * Transient, so serializers that honour the keyword skip it; it starts false on every
         * parsed entry.
         */
        private transient boolean selected;

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
