/*
 * Carries the same five food keys as the box food record (name, boxtype, boxitem, boxnum and
 * energy), all as Strings.
 */
package com.velmelio.student.bean;

public class UserFoodItemJson {
    /**
     * name is public while the other four fields are private, so only name can also be set without
     * its setter.
     */
    public String name;
    private String boxtype;
    private String boxitem;
    private String boxnum;
    private String energy;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBoxtype() {
        return boxtype;
    }

    public void setBoxtype(String boxtype) {
        this.boxtype = boxtype;
    }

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

    public String getEnergy() {
        return energy;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }
}
