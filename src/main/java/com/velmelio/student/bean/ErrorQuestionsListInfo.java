package com.velmelio.student.bean;

import java.util.List;

/**
 * A class's wrong answers of one lesson (HengMsg type 32); type picks the page (29, 30, 31). The whole
 * data is handed on and read again as ErrorQuestionsInfo.DataBean by the pages, so each entry keeps
 * the fields of ErrorQuestionsInfo's entries.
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

        public static class ErrorListBean extends ErrorQuestionsInfo.DataBean.ErrorListBean {
            private String type;

            public String getType() {
                return type;
            }
        }
    }
}
