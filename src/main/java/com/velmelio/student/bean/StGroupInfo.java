package com.velmelio.student.bean;

import com.velmelio.common.bean.SortModel;

/**
 * A chat group of the address book with the index letter of its name.
 */
public class StGroupInfo extends SortModel {

    private String groupname;
    private String groupIcon;
    /** The IM team id. */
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
