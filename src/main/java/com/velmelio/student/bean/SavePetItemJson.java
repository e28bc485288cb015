/*
 * Groups three private String values, boxtype, boxitem and boxnum, each with a get/set pair, plus
 * a public name.
 */
package com.velmelio.student.bean;

public class SavePetItemJson {

    private String boxtype;
    private String boxitem;
    private String boxnum;
    /**
     * name has a setter but no getter, so it is read through the public field directly.
     */
    public String name;

    public String getBoxtype() {
        return boxtype;
    }

    public void setBoxtype(String boxtype) {
        this.boxtype = boxtype;
    }

    public void setName(String name) {
        this.name = name;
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
}
