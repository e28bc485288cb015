package com.velmelio.main.bean;

import java.util.List;

/**
 * Answer of Nce2AccMsg type 2 (log in): state as text ("200", "101103" and "101104" are a
 * successful log-in) and the account's details in the first entry of data.
 */
public class LoginInfo {
    public String state;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String icon;
        private String token1;
        private String token2;
        private String schoolid;
        private String schoolname;
        private String disablegroup;
        /** Students only: "1" has a pet, "0" has none yet. */
        private String haspet;
        private String petname;
        private String pettype;
        private String petsex;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getToken1() {
            return token1;
        }

        public String getToken2() {
            return token2;
        }

        public String getSchoolid() {
            return schoolid;
        }

        public String getSchoolname() {
            return schoolname;
        }

        public String getDisablegroup() {
            return disablegroup;
        }

        public String getHaspet() {
            return haspet;
        }

        public String getPetname() {
            return petname;
        }

        public String getPettype() {
            return pettype;
        }

        public String getPetsex() {
            return petsex;
        }
    }
}
