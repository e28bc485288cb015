/*
 * Lists showcase videos as rows of id, title, name, creation time, picture URL, video URL, score
 * and play count. score and playTimes are ints, so they can be sorted or formatted directly.
 */
package com.velmelio.gsk_teacher.bean;

import java.util.List;

/**
 * TeacherMsg type 17: the showcase videos of one kind (type2 "0" 晒课, "1" 评课).
 */
public class TeacherShowInfo {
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
        private String name;
        private String createTime;
        private String pictureUrl;
        private String url;
        /**
         * Defaults to 0 when absent, so a zero score cannot be told apart from no score; the same
         * holds for playTimes.
         */
        private int score;
        private int playTimes;

        public String getRowId() {
            return rowId;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getUrl() {
            return url;
        }

        public int getScore() {
            return score;
        }

        public int getPlayTimes() {
            return playTimes;
        }
    }
}
