/*
 * Holds a pet home screen: a top-level level flag, a data list with the owner and pet entry, and
 * four fashion lists of picture urls, one per worn slot. Each slot has its own bean type with the
 * same single url field, so the lists of different slots are not interchangeable. Only the public
 * student_name can be written from outside. Every other field is set only from within the class.
 */
package com.velmelio.student.bean;

import java.util.List;

/**
 * A student's pet home (one's own, or a friend's on a visit). level is non-zero only when the
 * pet has reached a new level since the last look. dataFashion_0..3 are the worn clothes, hat,
 * glasses and jingshi.
 */
public class HomeInfo {

    /**
     * This level is the level-up signal and is zero when nothing changed. It is separate from
     * DataBean.level, which sits alongside the pet's fields.
     */
    private int level;
    private List<DataBean> data;
    private List<DataFashion0Bean> dataFashion_0;
    private List<DataFashion1Bean> dataFashion_1;
    private List<DataFashion2Bean> dataFashion_2;
    private List<DataFashion3Bean> dataFashion_3;

    public int getLevel() {
        return level;
    }

    public List<DataBean> getData() {
        return data;
    }

    public List<DataFashion0Bean> getDataFashion_0() {
        return dataFashion_0;
    }

    public List<DataFashion1Bean> getDataFashion_1() {
        return dataFashion_1;
    }

    public List<DataFashion2Bean> getDataFashion_2() {
        return dataFashion_2;
    }

    public List<DataFashion3Bean> getDataFashion_3() {
        return dataFashion_3;
    }

    public static class DataBean {

        /**
         * Public and without a getter, unlike every other field of DataBean, so callers read it
         * directly.
         */
        public String student_name;
        private String user_id;
        private String student_icon;
        private String background_url;
        private String pet_id;
        private String pet_name;
        private int level;
        private int energy;
        /**
         * energy and max_energy are ints, so a fill ratio needs a cast. For example, (float) 30 /
         * 120 gives 0.25, while integer division 30 / 120 gives 0.
         */
        private int max_energy;
        /** The four pet stats, as integer text from 0 to 100. */
        private String wisdom;
        /**
         * Being text, each stat must be parsed before it can be used as a number:
         * Integer.parseInt("75") gives 75, and a non-numeric value makes it throw
         * NumberFormatException.
         */
        private String brave;
        private String joy;
        private String love;

        public String getUser_id() {
            return user_id;
        }

        public String getStudent_icon() {
            return student_icon;
        }

        public String getBackground_url() {
            return background_url;
        }

        public String getPet_id() {
            return pet_id;
        }

        public String getPet_name() {
            return pet_name;
        }

        public int getLevel() {
            return level;
        }

        public int getEnergy() {
            return energy;
        }

        public int getMax_energy() {
            return max_energy;
        }

        public String getWisdom() {
            return wisdom;
        }

        public String getBrave() {
            return brave;
        }

        public String getJoy() {
            return joy;
        }

        public String getLove() {
            return love;
        }
    }

    public static class DataFashion0Bean {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class DataFashion1Bean {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class DataFashion2Bean {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class DataFashion3Bean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
