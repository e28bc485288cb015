package com.velmelio.gsk_teacher.bean;

/**
 * The state of a write (HengMsg type 35, a new test; type 47, a live comment).
 */
public class UpdateResInfo {
    private String state;

    public String getState() {
        return state;
    }
}
