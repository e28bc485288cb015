package com.velmelio.common.bean;

/**
 * Base of the address-book entries that are sorted by the first letter of their name
 * (PinyinComparator): "A".."Z", or "#" for names that start with no letter.
 */
public class SortModel {
    private String letters;

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
