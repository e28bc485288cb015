package com.velmelio.gsk_teacher_appraisal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The test sets a teacher can publish (CpExamMsg type 1): one inner list per level tab. Passed to
 * each tab's fragment as a Serializable argument.
 */
public class ChooseTestInfo implements Serializable {

    private String state;
    private List<List<ListBean>> list;

    public String getState() {
        return state;
    }

    public List<List<ListBean>> getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        private String tag;
        private String row_id;

        public String getTag() {
            return tag;
        }

        public String getRow_id() {
            return row_id;
        }
    }
}
