/*
 * Flat record of one event: text fields, a sign-up count and nine fixed picture slots. Each value
 * has a plain getter and there are no setters or constructor arguments. The fields therefore keep
 * whatever the code that filled the object put there, and null where it put nothing.
 */
package com.velmelio.gsk_master.bean;

/**
 * HeadmasterMsg type 5: one event with its pictures and sign-up count.
 */
public class EventDetailsInfo {
    private String state;
    private String tag;
    /**
     * The sign-up count is held as a String. A caller doing arithmetic must parse it and handle
     * null or non-numeric text itself.
     */
    private String num;
    private String begintime;
    private String endtime;
    private String address;
    private String content;
    /**
     * Pictures sit in numbered slots rather than a list. A screen showing them must check each of
     * picture1 to picture9 for null or empty on its own. Room is fixed at nine, so a tenth picture
     * has no place.
     */
    private String picture1;
    private String picture2;
    private String picture3;
    private String picture4;
    private String picture5;
    private String picture6;
    private String picture7;
    private String picture8;
    private String picture9;

    public String getState() {
        return state;
    }

    public String getTag() {
        return tag;
    }

    public String getNum() {
        return num;
    }

    public String getBegintime() {
        return begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getPicture1() {
        return picture1;
    }

    public String getPicture2() {
        return picture2;
    }

    public String getPicture3() {
        return picture3;
    }

    public String getPicture4() {
        return picture4;
    }

    public String getPicture5() {
        return picture5;
    }

    public String getPicture6() {
        return picture6;
    }

    public String getPicture7() {
        return picture7;
    }

    public String getPicture8() {
        return picture8;
    }

    public String getPicture9() {
        return picture9;
    }
}
