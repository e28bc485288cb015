package com.velmelio.student.bean;

import java.util.List;

/**
 * The food items in the student's treasure chest.
 */
public class StTreasuerFood {

    private String state;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        /** Picture shown in the use popup; url2 is the smaller one of the list row. */
        private String url;
        private String url2;
        private int energy;
        /** How many of this item the chest holds. */
        private int amount;
        private String goods_type;
        private String goods_id;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getUrl2() {
            return url2;
        }

        public int getEnergy() {
            return energy;
        }

        public int getAmount() {
            return amount;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public String getGoods_id() {
            return goods_id;
        }
    }
}
