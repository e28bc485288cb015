/*
 * Defines an empty class whose instances hold no state and expose nothing.
 */
package com.velmelio.student.bean;

public class AchievementWeekInfo {
}
