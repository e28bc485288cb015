/*
 * Holds a blank's index and content as public strings, both null until assigned.
 */
package com.velmelio.gsk_tk.bean;

public class TkInputInfo {

    /**
     * index : 0
     * content : 填空1
     */

    public String index;
    public String content;
}
