/*
 * Public-field holder for a response that carries only a state string.
 */
package com.velmelio.main.bean;

public class CommonResponse {
    public String state;
}
