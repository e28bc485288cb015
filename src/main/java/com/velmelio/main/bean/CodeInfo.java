/*
 * Public-field holder for an SMS code, its id and two states.
 */
package com.velmelio.main.bean;

public class CodeInfo {
    public String sms_code;
    public String sms_id;
    public String sms_state;
    public String db_state;
}
