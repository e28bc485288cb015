package com.velmelio.student.bean;

/**
 * A reply that only carries its state ("200" on success).
 */
public class StateInfo {

    private String state;

    public String getState() {
        return state;
    }
}
