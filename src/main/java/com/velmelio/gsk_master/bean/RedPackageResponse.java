/*
 * Holds the strings of one response: ids, school id and name, state, title and several image
 * fields. The fields are public and also have setters and getters, so either route reads or writes
 * the same value. Nothing is checked or transformed on the way in or out.
 */
package com.velmelio.gsk_master.bean;

public class RedPackageResponse {

    /**
     * Every field is a String, ids and state included, so compare with equals; null means the
     * value was never set.
     */
    public String backimg;
    public String bodyimg;
    public String headimg;
    public String id;
    public String packetimg;
    /**
     * id and redId are two distinct fields, and nothing here keeps them in step.
     */
    public String redId;
    public String schoolId;
    public String schoolName;
    public String state;
    public String title;
    public String viewimg;

    public void setBackimg(String backimg) {
        this.backimg = backimg;
    }

    public void setBodyimg(String bodyimg) {
        this.bodyimg = bodyimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPacketimg(String packetimg) {
        this.packetimg = packetimg;
    }

    public void setRedId(String redId) {
        this.redId = redId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewimg(String viewimg) {
        this.viewimg = viewimg;
    }

    public String getBackimg() {
        return backimg;
    }

    public String getBodyimg() {
        return bodyimg;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getId() {
        return id;
    }

    public String getPacketimg() {
        return packetimg;
    }

    public String getRedId() {
        return redId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getViewimg() {
        return viewimg;
    }
}
