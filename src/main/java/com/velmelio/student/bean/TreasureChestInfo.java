package com.velmelio.student.bean;

import java.util.List;

/**
 * The outfits and props in the treasure chest by kind (dataFashion_0 clothes, _1 hats, _2
 * glasses, _3 jingshi, dataBackground backgrounds); for a use or save request only the state.
 */
public class TreasureChestInfo {

    private String state;
    public List<DataFashionBean> dataFashion_0;
    public List<DataFashionBean> dataFashion_1;
    public List<DataFashionBean> dataFashion_2;
    public List<DataFashionBean> dataFashion_3;
    public List<DataBackgroundBean> dataBackground;

    public String getState() {
        return state;
    }

    public static class DataFashionBean {

        private String name;
        /** The picture put on the pet; url2 is the list thumbnail. */
        private String url;
        private String url2;
        private String goods_type;
        private String goods_id;
        /** "0" clothes, "1" hat, "2" glasses, "3" jingshi. */
        private String sub_type;
        /** Chosen on the dress-up screen (kept by the app only). */
        public boolean ischeck;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getUrl2() {
            return url2;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getSub_type() {
            return sub_type;
        }
    }

    public static class DataBackgroundBean {

        private String name;
        private String url;
        private String url2;
        private int goods_type;
        private String goods_id;
        /** Chosen on the dress-up screen (kept by the app only). */
        public boolean ischeck;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getUrl2() {
            return url2;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public String getGoods_id() {
            return goods_id;
        }
    }
}
