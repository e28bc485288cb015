package com.velmelio.gsk_teacher.bean;

import java.util.List;

/**
 * Nce2KjMsg type 15: students of the class without a team.
 */
public class NoTeamClassInfo {
    private String status;
    private List<StudentInfo> list;

    public String getStatus() {
        return status;
    }

    public List<StudentInfo> getList() {
        return list;
    }
}
