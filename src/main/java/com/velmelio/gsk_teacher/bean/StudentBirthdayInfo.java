package com.velmelio.gsk_teacher.bean;

/**
 * One receiver of a birthday wish (sent inside PostInfo).
 */
public class StudentBirthdayInfo {
    private String student;
    private String birthday;

    public void setStudent(String student) {
        this.student = student;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
