package com.velmelio.student.bean;

import java.util.List;

/**
 * A class's wrong answers of one lesson (HengMsg type 32); type picks the page (29, 30, 31). The whole data is
 * read again as ErrorQuestionsInfo.DataBean by the pages.
 */
public class ErrorQuestionsListInfo {
    private String state;
    private DataBean data;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ErrorListBean> error_list;

        public List<ErrorListBean> getError_list() {
            return error_list;
        }

        public static class ErrorListBean {
            private String type;

            public String getType() {
                return type;
            }
        }
    }
}
