/*
 * Plain public-field holder for per-item figures, fractional averages and an animation
 * TimeInterpolator; it has no logic and does no validation.
 */
package com.velmelio.gsk_master.bean;

import android.animation.TimeInterpolator;

public class MsgInfo {
    public String name;
    public int num;
    public String className;
    public int icon;
    public int payyes;
    public int payno;
    public double averageExam;
    public double averageAttendance;
    public int averageSelef;
    public TimeInterpolator interpolator;
}
