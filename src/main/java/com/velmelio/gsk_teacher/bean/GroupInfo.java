/*
 * One group chat row for the address book list, filled through setters and read through getters;
 * it shares the SortModel base with FriendsInfo.
 */
package com.velmelio.gsk_teacher.bean;

import com.velmelio.common.bean.SortModel;

/**
 * A group chat row of the address book, with its index letter.
 */
public class GroupInfo extends SortModel {
    private String groupId;
    /**
     * tid is kept apart from groupId; this class does not tie the two together.
     */
    private String tid;
    private String groupname;
    private String groupIcon;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }
}
