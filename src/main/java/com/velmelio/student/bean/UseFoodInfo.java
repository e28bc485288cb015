/*
 * Holds one food item from the student's treasure box: item, count, type, energy and display name,
 * each a String with a plain getter and setter.
 */
package com.velmelio.student.bean;

/**
 * 类功能介绍：学生端宝箱中 使用食物对应的信息文件
 */

public class UseFoodInfo {


    /**
     * boxitem :
     * boxnum : 4
     * boxtype : 9
     * energy : 633
     * name : 香蕉
     */

    private String boxitem;
    /**
     * boxnum and energy are numbers in the sample but are stored as text, so callers must parse
     * them before doing arithmetic.
     */
    private String boxnum;
    private String boxtype;
    private String energy;
    private String name;

    public String getBoxitem() {
        return boxitem;
    }

    public void setBoxitem(String boxitem) {
        this.boxitem = boxitem;
    }

    public String getBoxnum() {
        return boxnum;
    }

    public void setBoxnum(String boxnum) {
        this.boxnum = boxnum;
    }

    public String getBoxtype() {
        return boxtype;
    }

    public void setBoxtype(String boxtype) {
        this.boxtype = boxtype;
    }

    public String getEnergy() {
        return energy;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
