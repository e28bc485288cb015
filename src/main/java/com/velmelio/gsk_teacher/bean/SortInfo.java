/*
 * Pairs a name with a selection flag; both are public and freely mutable.
 */
package com.velmelio.gsk_teacher.bean;

public class SortInfo {
    public String name;//排序的名字
    public boolean isSelected;//是否被选中

    public SortInfo(String name, boolean isSelected) {
        this.name = name;
        this.isSelected = isSelected;
    }
}
