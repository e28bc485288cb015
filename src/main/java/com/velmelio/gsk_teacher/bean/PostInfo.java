/*
 * Pairs a content string with a list of StudentBirthdayInfo entries.
 */
package com.velmelio.gsk_teacher.bean;

import java.util.List;

public class PostInfo {
    public String content;
    public List<StudentBirthdayInfo>list;
}
