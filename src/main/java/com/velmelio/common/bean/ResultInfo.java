package com.velmelio.common.bean;

/**
 * Plain answer of a backend call that only reports how it went: "200" in state means success.
 */
public class ResultInfo {
    public String state;

    public String getState() {
        return state;
    }
}
