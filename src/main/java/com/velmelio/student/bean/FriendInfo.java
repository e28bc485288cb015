/*
 * Holds the friend ranking: a state string and a list of people, each with an id, a name, an
 * avatar, and a level and coin count as ints. Nothing here sorts the list, so it keeps the order
 * it was received in and index 0 is the top entry.
 */
package com.velmelio.student.bean;

import java.util.List;

/**
 * The friend ranking: the student and the student's friends, best first.
 */
public class FriendInfo {

    private String state;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String userId;
        private String name;
        private String headimg;
        private int level;
        private int coin;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getHeadimg() {
            return headimg;
        }

        public int getLevel() {
            return level;
        }

        public int getCoin() {
            return coin;
        }
    }
}
