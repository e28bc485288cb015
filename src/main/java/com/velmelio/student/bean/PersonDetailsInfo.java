package com.velmelio.student.bean;

/**
 * A person's card: state ("1" on success), icon, name and account (user_id).
 */
public class PersonDetailsInfo {

    private String state;
    private String icon;
    private String name;
    private String user_id;

    public String getState() {
        return state;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getUser_id() {
        return user_id;
    }
}
