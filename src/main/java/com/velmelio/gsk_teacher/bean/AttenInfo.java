/*
 * Holds count fields (late_num, total_num, leave_num, absent_num, atten_num), a state string and a
 * list of ListBean rows, all as plain accessors with no checks. Both classes are Serializable, so
 * an instance can go through Java serialization together with its list, which also needs the List
 * object itself to be serializable.
 */
package com.velmelio.gsk_teacher.bean;

import java.io.Serializable;
import java.util.List;

public class AttenInfo implements Serializable {

    /**
     * Every count is a String, so a caller must parse it before doing arithmetic, and an unset
     * count reads null, not 0.
     */
    private String late_num;
    private String total_num;
    private String leave_num;
    private String absent_num;
    private String state;
    private String atten_num;
    private List<ListBean> list;

    public String getLate_num() {
        return late_num;
    }

    public void setLate_num(String late_num) {
        this.late_num = late_num;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public String getLeave_num() {
        return leave_num;
    }

    public void setLeave_num(String leave_num) {
        this.leave_num = leave_num;
    }

    public String getAbsent_num() {
        return absent_num;
    }

    public void setAbsent_num(String absent_num) {
        this.absent_num = absent_num;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAtten_num() {
        return atten_num;
    }

    public void setAtten_num(String atten_num) {
        this.atten_num = atten_num;
    }

    /**
     * Returns the held list itself, so edits made through it change this object; it is null until
     * setList is called.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One row holding four strings (ATTENDANCE_TYPE, icon, name, sttel) with no validation; any of
     * them may be null.
     */
    public static class ListBean implements Serializable {

        private String ATTENDANCE_TYPE;
        private String icon;
        private String name;
        private String sttel;

        public String getATTENDANCE_TYPE() {
            return ATTENDANCE_TYPE;
        }

        public void setATTENDANCE_TYPE(String ATTENDANCE_TYPE) {
            this.ATTENDANCE_TYPE = ATTENDANCE_TYPE;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSttel() {
            return sttel;
        }

        public void setSttel(String sttel) {
            this.sttel = sttel;
        }

        /**
         * Builds text such as ListBean{ATTENDANCE_TYPE='x', icon='y', name='z', sttel='w'}; string
         * concatenation prints an unset field as null.
         */
        @Override
        public String toString() {
            return "ListBean{" +
                    "ATTENDANCE_TYPE='" + ATTENDANCE_TYPE + '\'' +
                    ", icon='" + icon + '\'' +
                    ", name='" + name + '\'' +
                    ", sttel='" + sttel + '\'' +
                    '}';
        }
    }
}
