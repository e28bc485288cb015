package com.velmelio.gsk_tk.bean;

import java.util.List;

/**
 * 阅读题和完型填空的题目内容 (the JSON string in an item's content, typeid 3 and 5): the article
 * and its small questions, each with options A-F and the right letter R.
 */
public class ReadInfo {

    /**
     * content : 文章内容
     * list : [{"Q":"问题","A":"选项A","B":"选项B","C":"选项C","D":"选项D","E":"","F":"","R":"B"}]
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
        private String Q;
        private String A;
        private String B;
        private String C;
        private String D;
        private String E;
        private String F;
        private String R;

        public String getQ() {
            return Q;
        }

        public String getA() {
            return A;
        }

        public String getB() {
            return B;
        }

        public String getC() {
            return C;
        }

        public String getD() {
            return D;
        }

        public String getE() {
            return E;
        }

        public String getF() {
            return F;
        }

        public String getR() {
            return R;
        }
    }
}
