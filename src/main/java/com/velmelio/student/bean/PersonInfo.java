/*
 * Models a profile response: a state string and a list of DataBean records, each holding student
 * and pet details in twenty String fields. Fields are public and also have getter/setter pairs, so
 * they can be read or replaced either way. Every value is a String, including exp, exp_next, level
 * and student_age. Arithmetic on them therefore needs parsing first, and Integer.parseInt throws
 * NumberFormatException on null or non-digit text.
 */
package com.velmelio.student.bean;

import java.util.List;

public class PersonInfo {

    public String state;
    /**
     * A list rather than a single record; code taking the first entry needs to check for null and
     * for an empty list before get(0).
     */
    public List<DataBean> data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record; none of its fields is initialized, so each reads null until set.
     */
    public static class DataBean {

        public String pet_id;
        public String exp;
        /**
         * gender and student_sex are separate fields set independently; nothing here keeps them in
         * step.
         */
        public String gender;
        public String student_name;
        public String wisdom;
        public String pet_icon;
        /**
         * exp_next is a String like exp; comparing the two as text orders them by characters, so
         * "9" sorts after "10", and numeric comparison needs parsing first.
         */
        public String exp_next;
        public String student_english_name;
        public String student_age;
        public String student_icon;
        public String level;
        public String love;
        public String student_user_sign;
        public String nick_name;
        public String student_sex;
        public String joy;
        public String brave;
        /**
         * pet_birthday and student_birthday are kept as raw Strings; no date format is enforced
         * here.
         */
        public String pet_birthday;
        public String user_id;
        public String student_birthday;

        /**
         * The accessors appear in a different order from the field declarations, but each of the
         * twenty fields has exactly one getter and one setter.
         */
        public String getLove() {
            return love;
        }

        public void setLove(String love) {
            this.love = love;
        }

        public String getPet_birthday() {
            return pet_birthday;
        }

        public void setPet_birthday(String pet_birthday) {
            this.pet_birthday = pet_birthday;
        }

        public String getStudent_icon() {
            return student_icon;
        }

        public void setStudent_icon(String student_icon) {
            this.student_icon = student_icon;
        }

        public String getStudent_birthday() {
            return student_birthday;
        }

        public void setStudent_birthday(String student_birthday) {
            this.student_birthday = student_birthday;
        }

        public String getStudent_age() {
            return student_age;
        }

        public void setStudent_age(String student_age) {
            this.student_age = student_age;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getStudent_english_name() {
            return student_english_name;
        }

        public void setStudent_english_name(String student_english_name) {
            this.student_english_name = student_english_name;
        }

        public String getPet_icon() {
            return pet_icon;
        }

        public void setPet_icon(String pet_icon) {
            this.pet_icon = pet_icon;
        }

        public String getWisdom() {
            return wisdom;
        }

        public void setWisdom(String wisdom) {
            this.wisdom = wisdom;
        }

        public String getStudent_name() {
            return student_name;
        }

        public void setStudent_name(String student_name) {
            this.student_name = student_name;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getJoy() {
            return joy;
        }

        public void setJoy(String joy) {
            this.joy = joy;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getBrave() {
            return brave;
        }

        public void setBrave(String brave) {
            this.brave = brave;
        }

        public String getExp_next() {
            return exp_next;
        }

        public void setExp_next(String exp_next) {
            this.exp_next = exp_next;
        }

        public String getStudent_sex() {
            return student_sex;
        }

        public void setStudent_sex(String student_sex) {
            this.student_sex = student_sex;
        }

        public String getStudent_user_sign() {
            return student_user_sign;
        }

        public void setStudent_user_sign(String student_user_sign) {
            this.student_user_sign = student_user_sign;
        }

        public String getExp() {
            return exp;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public String getPet_id() {
            return pet_id;
        }

        public void setPet_id(String pet_id) {
            this.pet_id = pet_id;
        }
    }
}
