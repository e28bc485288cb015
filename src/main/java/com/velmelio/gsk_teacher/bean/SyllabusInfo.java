package com.velmelio.gsk_teacher.bean;

import java.util.List;

/**
 * CoursewareMessage type 25: the lessons a class has covered.
 */
public class SyllabusInfo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String lesson;

        public String getLesson() {
            return lesson;
        }
    }
}
