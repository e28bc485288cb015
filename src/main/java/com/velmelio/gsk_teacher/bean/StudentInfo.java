/*
 * Describes one student in full: identity, contact and personal details, class and team placement,
 * and totals of experience and money. It is Serializable and every field but showDelete is a
 * String, so it can be passed between screens. Every field has a getter and a setter, so the same
 * object can be built from a reply and then changed in place, e.g. moved to another team by
 * setting teamnum and role.
 */
package com.velmelio.gsk_teacher.bean;

import java.io.Serializable;

/**
 * A student of the teacher's class; role is the team slot "1".."4"; showDelete only marks a slot on screen.
 */
public class StudentInfo implements Serializable {
    /**
     * Each string field starts null; nothing here checks a value or its format.
     */
    private String id;
    private String c;
    private String name;
    private String nickname;
    private String icon;
    private String tel;
    private String gender;
    /**
     * Kept as text; no date format is enforced.
     */
    private String birthday;
    private String address;
    private String school;
    private String grade;
    private String favorite;
    private String payment;
    private String classnum;
    /**
     * teamnum together with role places a student; both are strings, so compare with equals, e.g.
     * "2".equals(getRole()).
     */
    private String teamnum;
    private String role;
    /**
     * exp and money are numbers held as strings; Integer.parseInt throws NumberFormatException if
     * the text is not a whole number, so guard before adding.
     */
    private String exp;
    private String money;
    /**
     * user_type and status are raw codes; this class defines no constants for them.
     */
    private String user_type;
    private String status;
    /**
     * Starts false, and only setShowDelete changes it, so a newly built student shows no delete
     * mark.
     */
    private boolean showDelete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getClassnum() {
        return classnum;
    }

    public void setClassnum(String classnum) {
        this.classnum = classnum;
    }

    public String getTeamnum() {
        return teamnum;
    }

    public void setTeamnum(String teamnum) {
        this.teamnum = teamnum;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }
}
