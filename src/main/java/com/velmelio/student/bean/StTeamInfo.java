/*
 * Holds one chat group's details: a state string, the group icon, and a member list with each
 * member's id, role, name and avatar. Role is a text code, so members are told apart with equals
 * on strings; "2".equals(getRole()) picks out a teacher.
 */
package com.velmelio.student.bean;

import java.util.List;

/**
 * A chat group: its icon and members (state "1" on success).
 */
public class StTeamInfo {

    private String state;
    private String groupicon;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public String getGroupicon() {
        return groupicon;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String user_id;
        /** "0" student, "1" parent, "2" teacher, "3" principal. */
        private String role;
        private String name;
        private String headimg;

        public String getUser_id() {
            return user_id;
        }

        public String getRole() {
            return role;
        }

        public String getName() {
            return name;
        }

        public String getHeadimg() {
            return headimg;
        }
    }
}
