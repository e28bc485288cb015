package com.velmelio.common.quanzi;

/**
 * Reply of YinMsg type 13: state ("200" on success) and one person's profile card (avatar, name,
 * account, and up to three pictures of their circle).
 */
public class PersonInfo {
    private String state;
    private DataBean data;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String student_icon;
        private String student_name;
        private String user_id;
        private String picture1;
        private String picture2;
        private String picture3;

        public String getStudent_icon() {
            return student_icon;
        }

        public String getStudent_name() {
            return student_name;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getPicture1() {
            return picture1;
        }

        public String getPicture2() {
            return picture2;
        }

        public String getPicture3() {
            return picture3;
        }
    }
}
