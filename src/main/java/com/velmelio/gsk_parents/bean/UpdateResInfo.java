package com.velmelio.gsk_parents.bean;

/**
 * Reply that carries only a state.
 */
public class UpdateResInfo {
    private String state;

    public String getState() {
        return state;
    }
}
