package com.velmelio.gsk_parents.bean;

/**
 * Reply that carries only a state; callers read the field or the getter.
 */
public class ResultInfo {
    public String state;

    public String getState() {
        return state;
    }
}
