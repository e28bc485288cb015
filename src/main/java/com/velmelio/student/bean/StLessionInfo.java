package com.velmelio.student.bean;

/**
 *
 * 学生 课程bean
 */

public class StLessionInfo {
}
