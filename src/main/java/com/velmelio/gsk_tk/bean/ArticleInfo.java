/*
 * Holds a text body plus two lists of line objects, one for plain lines and one for indented lines
 * per the field comments. The outer class and both nested line types implement Serializable, which
 * Java serialization requires of every object reachable from the graph. Static nesting keeps line
 * objects free of any outer instance reference.
 */
package com.velmelio.gsk_tk.bean;

import java.io.Serializable;
import java.util.List;

public class ArticleInfo implements Serializable{

    /**
     * content : 内容
     * listR : [{"txtR":"普通文章行"}]
     * listA : [{"txtA":"缩进文章行"}]
     */

    private String content;
    /**
     * Both lists stay null until their setters run, so callers must check before iterating.
     */
    private List<ListRBean> listR;
    private List<ListABean> listA;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ListRBean> getListR() {
        return listR;
    }

    public void setListR(List<ListRBean> listR) {
        this.listR = listR;
    }

    public List<ListABean> getListA() {
        return listA;
    }

    public void setListA(List<ListABean> listA) {
        this.listA = listA;
    }

    /**
     * Wraps one line in a single string field; txtA in ListABean plays the same role for indented
     * lines.
     */
    public static class ListRBean implements Serializable{
        /**
         * txtR : 普通文章行
         */

        private String txtR;

        public String getTxtR() {
            return txtR;
        }

        public void setTxtR(String txtR) {
            this.txtR = txtR;
        }
    }

    public static class ListABean implements Serializable{
        /**
         * txtA : 缩进文章行
         */

        private String txtA;

        public String getTxtA() {
            return txtA;
        }

        public void setTxtA(String txtA) {
            this.txtA = txtA;
        }
    }
}
