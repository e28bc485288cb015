/*
 * Pairs a correctness flag with a double progress value, defaulting to false and 0.0.
 */
package com.velmelio.gsk_tk.bean;

public class ReadShowAnswerInfo {

    public boolean isRight; //要写对
    public double progress;
}
