/*
 * Holds a state and a plain list of message strings, read-only; the list is null if never filled.
 */
package com.velmelio.gsk_teacher.bean;

import java.util.List;

/**
 * HengMsg type 43: birthday wish texts.
 */
public class MsgInfo {
    private String state;
    private List<String> data;

    public String getState() {
        return state;
    }

    public List<String> getData() {
        return data;
    }
}
