/*
 * Holds one parsed reply: a state string and two lists, one of friend entries and one of group
 * entries, each entry a nested class with only getters.
 */
package com.velmelio.gsk_master.bean;

import java.util.List;

/**
 * Nce2CountMsg type 13: my address book, friends and groups.
 */
public class AddressBookInfo {
    /**
     * No constructor or setter assigns these fields, so they stay null unless parsing fills them;
     * check the lists for null before iterating.
     */
    private String state;
    private List<FriendlistBean> friendlist;
    private List<GrouplistBean> grouplist;

    public String getState() {
        return state;
    }

    public List<FriendlistBean> getFriendlist() {
        return friendlist;
    }

    public List<GrouplistBean> getGrouplist() {
        return grouplist;
    }

    /**
     * A friend entry; every field, role, type and status included, is a String, so compare them
     * with equals.
     */
    public static class FriendlistBean {
        private String user_id;
        private String name;
        private String role;
        private String headimg;
        private String description;
        private String token2;
        private String type;
        private String status;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getRole() {
            return role;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getDescription() {
            return description;
        }

        public String getToken2() {
            return token2;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * A group entry; groupid and tid are two separate strings.
     */
    public static class GrouplistBean {
        private String groupid;
        private String tid;
        private String groupname;
        private String groupicon;

        public String getGroupid() {
            return groupid;
        }

        public String getTid() {
            return tid;
        }

        public String getGroupname() {
            return groupname;
        }

        public String getGroupicon() {
            return groupicon;
        }
    }
}
