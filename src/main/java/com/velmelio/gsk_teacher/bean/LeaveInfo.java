/*
 * Holds a class's leave requests: who asked, for which dates, why, when it was sent, and its
 * status. Status is the only field with a setter, so a screen can change a row's status in place
 * after handling it, without reloading the list.
 */
package com.velmelio.gsk_teacher.bean;

import java.util.List;

/**
 * TeacherMsg type 2: leave requests of a class; status "0" waiting, "1" approved.
 */
public class LeaveInfo {
    private String state;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String rowId;
        private String studentId;
        private String studentName;
        private String icon;
        /**
         * Dates and createTime are kept as received; nothing here parses them or checks that
         * beginDate is not after endDate.
         */
        private String beginDate;
        private String endDate;
        private String content;
        private String createTime;
        /**
         * A string code, so tests must use equals, not ==; setStatus changes only this object, not
         * the server's copy.
         */
        private String status;

        public String getRowId() {
            return rowId;
        }

        public String getStudentId() {
            return studentId;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getIcon() {
            return icon;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
