/*
 * Maps the achievements answer into two lists. One holds entries still being worked toward, with
 * the progress count, its target and the coin reward. The other holds entries already earned, with
 * their rewards and claim status.
 */
package com.velmelio.student.bean;

import java.util.List;

/**
 * The student's achievements: data1 those still in progress, data2 those earned (status 0 reward
 * not yet claimed, 1 claimed).
 */
public class AchievementRunningInfo {

    private List<Data1Bean> data1;
    private List<Data2Bean> data2;

    public List<Data1Bean> getData1() {
        return data1;
    }

    public List<Data2Bean> getData2() {
        return data2;
    }

    public static class Data1Bean {

        private String honor;
        private String content;
        /**
         * Progress is cur_amount out of amount, e.g. 3 of 10. Both are ints, so a percentage needs
         * a cast first: 3 / 10 in int arithmetic gives 0.
         */
        private int cur_amount;
        private int amount;
        private int coin;

        public String getHonor() {
            return honor;
        }

        public String getContent() {
            return content;
        }

        public int getCur_amount() {
            return cur_amount;
        }

        public int getAmount() {
            return amount;
        }

        public int getCoin() {
            return coin;
        }
    }

    public static class Data2Bean {

        private String honor;
        private String content;
        private int status;
        private int coin;
        private int exp;
        private int sub_type;
        private int sort_id;

        public String getHonor() {
            return honor;
        }

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The only setter: it lets the client change a claim status after parsing, e.g. from 0 to
         * 1.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public int getCoin() {
            return coin;
        }

        public int getExp() {
            return exp;
        }

        public int getSub_type() {
            return sub_type;
        }

        public int getSort_id() {
            return sort_id;
        }
    }
}
