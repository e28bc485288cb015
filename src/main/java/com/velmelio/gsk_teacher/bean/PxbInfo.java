/*
 * Holds several rankings of one class: data is a list of groups, each wrapping a LIST of student
 * rows that carry level, experience and coins together. Which ranking a group is comes only from
 * its position in data, so code must index data rather than look for a label.
 */
package com.velmelio.gsk_teacher.bean;

import java.util.List;

/**
 * HengMsg type 48: three rankings of a class, in this order: pet level, experience, coins.
 */
public class PxbInfo {
    private String state;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each row carries all three scores whatever ranking it is in; the group it sits in
         * decides which score it is ranked by.
         */
        private List<LISTBean> LIST;

        public List<LISTBean> getLIST() {
            return LIST;
        }

        public static class LISTBean {
            private String USER_ID;
            private int ROW_ID;
            private String STUDENT_NAME;
            private String STUDENT_ICON;
            /**
             * LEVEL, EXP and COIN are ints, so an absent value reads as 0.
             */
            private int LEVEL;
            private int EXP;
            private int COIN;

            public String getUSER_ID() {
                return USER_ID;
            }

            public int getROW_ID() {
                return ROW_ID;
            }

            public String getSTUDENT_NAME() {
                return STUDENT_NAME;
            }

            public String getSTUDENT_ICON() {
                return STUDENT_ICON;
            }

            public int getLEVEL() {
                return LEVEL;
            }

            public int getEXP() {
                return EXP;
            }

            public int getCOIN() {
                return COIN;
            }
        }
    }
}
