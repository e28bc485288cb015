/*
 * Mutable address-book group row with one getter and setter per field, filled in before it is used
 * through its SortModel base.
 */
package com.velmelio.gsk_master.bean;

import com.velmelio.common.bean.SortModel;

/**
 * One group of the address book, sorted by the first letter of the group name's pinyin.
 */
public class GroupInfo extends SortModel {
    private String groupname;
    private String groupIcon;
    /**
     * tid and groupId are separate identifiers kept side by side; setting one leaves the other
     * unchanged.
     */
    private String tid;
    private String groupId;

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

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
