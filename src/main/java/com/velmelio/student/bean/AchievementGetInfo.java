/*
 * Declares an empty class with no fields, methods or explicit constructor.
 */
package com.velmelio.student.bean;

public class AchievementGetInfo {
}
