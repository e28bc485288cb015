/*
 * Holds the address-book response: a state string plus two lists, one of people and one of chat
 * groups, with every field exposed through a getter only. Nothing here initializes the lists, so
 * either one is null unless it has been set.
 */
package com.velmelio.student.bean;

import java.util.List;

/**
 * The address book: the people (friendlist) and chat groups (grouplist) of the student; state
 * "1" on success.
 */
public class AddressBookInfo {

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
     * One person of the address book. role and type are text codes, so compare them with equals,
     * not ==.
     */
    public static class FriendlistBean {

        private String name;
        /** "0" student, "1" parent, "2" teacher, "3" principal. */
        private String role;
        /** The account; the IM account is user_id followed by role. */
        private String user_id;
        private String headimg;
        private String description;
        private String token2;
        private String type;
        private String status;

        public String getName() {
            return name;
        }

        public String getRole() {
            return role;
        }

        public String getUser_id() {
            return user_id;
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

    public static class GrouplistBean {

        private String groupname;
        private String groupicon;
        /** The IM team id. */
        private String tid;
        private String groupid;

        public String getGroupname() {
            return groupname;
        }

        public String getGroupicon() {
            return groupicon;
        }

        public String getTid() {
            return tid;
        }

        public String getGroupid() {
            return groupid;
        }
    }
}
