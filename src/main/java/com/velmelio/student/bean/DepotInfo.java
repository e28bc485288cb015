/*
 * Models a depot listing: a state string plus one DataBean holding a COIN int and three item
 * lists, type_1, type_2 and type_3, each with its own element class. Type2Bean and Type3Bean
 * declare the same eleven fields with the same accessors. Because they are separate classes, a
 * list of one cannot be assigned or cast to a list of the other, so code handling both lists has
 * to treat them separately. Type1Bean has a different field set. All fields are private, reached
 * only through accessors, and none is initialized.
 */
package com.velmelio.student.bean;

import java.util.List;

public class DepotInfo {

    /**
     * Null until setData; getData returns whatever was last set, null included.
     */
    private DataBean data;
    private String state;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public static class DataBean {

        /**
         * An int that reads 0 when never set, so 0 alone does not show whether a value was
         * supplied.
         */
        private int COIN;
        /**
         * The three lists are independent fields; any one of them can be null while the others are
         * filled.
         */
        private List<Type3Bean> type_3;
        private List<Type2Bean> type_2;
        private List<Type1Bean> type_1;

        public int getCOIN() {
            return COIN;
        }

        public void setCOIN(int COIN) {
            this.COIN = COIN;
        }

        public List<Type3Bean> getType_3() {
            return type_3;
        }

        public void setType_3(List<Type3Bean> type_3) {
            this.type_3 = type_3;
        }

        public List<Type2Bean> getType_2() {
            return type_2;
        }

        public void setType_2(List<Type2Bean> type_2) {
            this.type_2 = type_2;
        }

        public List<Type1Bean> getType_1() {
            return type_1;
        }

        public void setType_1(List<Type1Bean> type_1) {
            this.type_1 = type_1;
        }

        /**
         * Element type of type_3, with the same eleven fields as Type2Bean.
         */
        public static class Type3Bean {

            private String CONTENT;
            /**
             * PRICE, GOODS_TYPE, ROW_ID, FLAG and LIMIT are ints that default to 0; the remaining
             * fields are Strings that default to null.
             */
            private int PRICE;
            private int GOODS_TYPE;
            private String URL;
            /**
             * The only lower-case field in this class, so its accessors are getName and setName
             * while the others keep upper case, such as getCOLOR.
             */
            private String name;
            private String COLOR;
            private int ROW_ID;
            private String BLACK;
            private int FLAG;
            private int LIMIT;
            /**
             * URL2 sits beside URL as a second, independent String; setting one leaves the other
             * untouched.
             */
            private String URL2;

            public String getURL2() {
                return URL2;
            }

            public void setURL2(String URL2) {
                this.URL2 = URL2;
            }

            public int getPRICE() {
                return PRICE;
            }

            public void setPRICE(int PRICE) {
                this.PRICE = PRICE;
            }

            public int getGOODS_TYPE() {
                return GOODS_TYPE;
            }

            public void setGOODS_TYPE(int GOODS_TYPE) {
                this.GOODS_TYPE = GOODS_TYPE;
            }

            public String getCOLOR() {
                return COLOR;
            }

            public void setCOLOR(String COLOR) {
                this.COLOR = COLOR;
            }

            /**
             * Returns the lower-case name field; Type1Bean exposes its name through getNAME
             * instead.
             */
            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getBLACK() {
                return BLACK;
            }

            public void setBLACK(String BLACK) {
                this.BLACK = BLACK;
            }

            public int getLIMIT() {
                return LIMIT;
            }

            public void setLIMIT(int LIMIT) {
                this.LIMIT = LIMIT;
            }

            public String getCONTENT() {
                return CONTENT;
            }

            public void setCONTENT(String CONTENT) {
                this.CONTENT = CONTENT;
            }

            public int getFLAG() {
                return FLAG;
            }

            public void setFLAG(int FLAG) {
                this.FLAG = FLAG;
            }

            public String getURL() {
                return URL;
            }

            public void setURL(String URL) {
                this.URL = URL;
            }

            public int getROW_ID() {
                return ROW_ID;
            }

            public void setROW_ID(int ROW_ID) {
                this.ROW_ID = ROW_ID;
            }
        }

        /**
         * Element type of type_2; field for field the same as Type3Bean, so an edit to one class
         * is not carried over to the other.
         */
        public static class Type2Bean {

            private String CONTENT;
            private int PRICE;
            private int GOODS_TYPE;
            private String URL;
            private String name;
            private String COLOR;
            private int ROW_ID;
            private String BLACK;
            private int FLAG;
            private int LIMIT;
            private String URL2;

            public String getURL2() {
                return URL2;
            }

            public void setURL2(String URL2) {
                this.URL2 = URL2;
            }

            public int getPRICE() {
                return PRICE;
            }

            public void setPRICE(int PRICE) {
                this.PRICE = PRICE;
            }

            public int getGOODS_TYPE() {
                return GOODS_TYPE;
            }

            public void setGOODS_TYPE(int GOODS_TYPE) {
                this.GOODS_TYPE = GOODS_TYPE;
            }

            public String getCOLOR() {
                return COLOR;
            }

            public void setCOLOR(String COLOR) {
                this.COLOR = COLOR;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getBLACK() {
                return BLACK;
            }

            public void setBLACK(String BLACK) {
                this.BLACK = BLACK;
            }

            public int getLIMIT() {
                return LIMIT;
            }

            public void setLIMIT(int LIMIT) {
                this.LIMIT = LIMIT;
            }

            public String getCONTENT() {
                return CONTENT;
            }

            public void setCONTENT(String CONTENT) {
                this.CONTENT = CONTENT;
            }

            public int getFLAG() {
                return FLAG;
            }

            public void setFLAG(int FLAG) {
                this.FLAG = FLAG;
            }

            public String getURL() {
                return URL;
            }

            public void setURL(String URL) {
                this.URL = URL;
            }

            public int getROW_ID() {
                return ROW_ID;
            }

            public void setROW_ID(int ROW_ID) {
                this.ROW_ID = ROW_ID;
            }
        }

        /**
         * Element type of type_1. It shares CONTENT, PRICE, URL, ROW_ID, LIMIT and URL2 with the
         * other two classes, has no GOODS_TYPE, COLOR, BLACK or FLAG, and adds the EXP and ENERGY
         * ints.
         */
        public static class Type1Bean {

            private String CONTENT;
            /**
             * EXP and ENERGY are ints that default to 0 when never set.
             */
            private int EXP;
            private int PRICE;
            private String URL;
            private int ROW_ID;
            /**
             * Upper-case NAME gives accessors getNAME and setNAME, unlike getName in Type2Bean and
             * Type3Bean, so code reading names across the three lists must call different methods.
             */
            private String NAME;
            private int LIMIT;
            private int ENERGY;
            private String URL2;

            public int getENERGY() {
                return ENERGY;
            }

            public void setENERGY(int ENERGY) {
                this.ENERGY = ENERGY;
            }

            public String getURL2() {
                return URL2;
            }

            public void setURL2(String URL2) {
                this.URL2 = URL2;
            }

            public int getPRICE() {
                return PRICE;
            }

            public void setPRICE(int PRICE) {
                this.PRICE = PRICE;
            }

            public int getLIMIT() {
                return LIMIT;
            }

            public void setLIMIT(int LIMIT) {
                this.LIMIT = LIMIT;
            }

            public String getCONTENT() {
                return CONTENT;
            }

            public void setCONTENT(String CONTENT) {
                this.CONTENT = CONTENT;
            }

            public int getEXP() {
                return EXP;
            }

            public void setEXP(int EXP) {
                this.EXP = EXP;
            }

            public String getURL() {
                return URL;
            }

            public void setURL(String URL) {
                this.URL = URL;
            }

            public int getROW_ID() {
                return ROW_ID;
            }

            public void setROW_ID(int ROW_ID) {
                this.ROW_ID = ROW_ID;
            }

            public String getNAME() {
                return NAME;
            }

            public void setNAME(String NAME) {
                this.NAME = NAME;
            }
        }
    }
}
