/*
 * Holds the pre-class test: a state string, a big title and a list of questions, each with its
 * article, options and joined answers. Every class implements Serializable, so the whole tree can
 * travel as one serialized value.
 */
package com.velmelio.student.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课前检测 (HengMsg type 20, examtype 12): an article (wordname) with 填空 blanks, the options (jpglist) and the
 * right answers of the blanks in order, joined by ￠ (wordpic).
 */
public class PrepareDetectionInfo implements Serializable {
    private String state;
    private DataBean data;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String bigtitle;
        private List<QuestionListBean> question_list;

        public String getBigtitle() {
            return bigtitle;
        }

        public List<QuestionListBean> getQuestion_list() {
            return question_list;
        }

        public static class QuestionListBean implements Serializable {
            private int title;
            private int titletype;
            private String wordname;
            /**
             * Splitting on ￠ gives the answers by blank index: "was￠went" yields "was" for the
             * first blank and "went" for the second. ￠ is not a regex metacharacter, so
             * String.split("￠") splits on it literally.
             */
            private String wordpic;
            private List<JpglistBean> jpglist;

            public int getTitle() {
                return title;
            }

            public int getTitletype() {
                return titletype;
            }

            public String getWordname() {
                return wordname;
            }

            public String getWordpic() {
                return wordpic;
            }

            public List<JpglistBean> getJpglist() {
                return jpglist;
            }

            public static class JpglistBean implements Serializable {
                private String text;

                public String getText() {
                    return text;
                }
            }
        }
    }
}
