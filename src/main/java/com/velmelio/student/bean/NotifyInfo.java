package com.velmelio.student.bean;

import java.util.List;

/**
 * 消息通知列表 (NewsInfoMsg type 2).
 */
public class NotifyInfo {

    private String state;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * sub_type 1 PK (field1 1 lost / 0 won / 2 draw), 2 a friend's visit, 3 a purchase (field1 coins,
     * field2 amount, field3 goods), 4 a friend fed my pet (field1 amount, field2 food).
     * create_time is "yyyy-MM-dd HH:mm:ss".
     */
    public static class DataBean {
        private String sub_type;
        private String name;
        private String pet_name;
        private String pet_name2;
        private String field1;
        private String field2;
        private String field3;
        private String create_time;

        public String getSub_type() {
            return sub_type;
        }

        public String getName() {
            return name;
        }

        public String getPet_name() {
            return pet_name;
        }

        public String getPet_name2() {
            return pet_name2;
        }

        public String getField1() {
            return field1;
        }

        public String getField2() {
            return field2;
        }

        public String getField3() {
            return field3;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
