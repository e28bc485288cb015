/*
 * Holds a selection flag and two int drawable values, all public and set by the only constructor
 * in the order flag, unselected, selected, which differs from the field order.
 */
package com.velmelio.student.bean;

public class ChoosePetInfo {

    public int selectedDrawable;
    public int unSelectedDrawable;
    public boolean isSelected;

    public ChoosePetInfo(boolean isSelected, int unSelectedDrawable, int selectedDrawable) {
        this.isSelected = isSelected;
        this.unSelectedDrawable = unSelectedDrawable;
        this.selectedDrawable = selectedDrawable;
    }
}
