package com.velmelio.gsk_master.bean;

/**
 * The state of a write (HengMsg type 47, a live comment).
 */
public class UpdateResInfo {
    private String state;

    public String getState() {
        return state;
    }
}
