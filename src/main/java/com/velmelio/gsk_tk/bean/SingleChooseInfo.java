package com.velmelio.gsk_tk.bean;

import java.util.List;

/**
 * 单项选择的题目内容 (typeid 10): the question and its options, each with its letter L, its text A
 * and R "true" on the right one.
 */
public class SingleChooseInfo {

    /**
     * content : 题目
     * list : [{"L":"A","A":"选项内容","R":"false"}]
     */

    private String content;
    private List<ListBean> list;

    public String getContent() {
        return content;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String L;
        private String A;
        private String R;

        public String getL() {
            return L;
        }

        public String getA() {
            return A;
        }

        public String getR() {
            return R;
        }
    }
}
