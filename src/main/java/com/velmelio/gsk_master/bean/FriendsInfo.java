/*
 * Address-book friend row that a caller fills one field at a time through setters, then hands to
 * code that works with the SortModel base type.
 */
package com.velmelio.gsk_master.bean;

import com.velmelio.common.bean.SortModel;

/**
 * One friend of the address book, sorted by the first letter of the name's pinyin.
 */
public class FriendsInfo extends SortModel {
    private String name;
    private String role;
    /**
     * The user id is a String, so two ids must be compared with equals, not ==.
     */
    private String userId;
    private String headUrl;
    private String description;
    private String token2;
    private String type;
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setToken2(String token2) {
        this.token2 = token2;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
