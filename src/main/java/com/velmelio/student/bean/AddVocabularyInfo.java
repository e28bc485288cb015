/*
 * Holds the parsed vocabulary-extension test: a state string and a data object whose question_list
 * has one entry per question, each with its prompt fields, sound and option list. Every class in
 * the tree implements Serializable, so the whole object can be passed on as one serialized value.
 * Only getters exist, so nothing in these classes changes a value once it is set.
 */
package com.velmelio.student.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 词汇拓展检测 (HengMsg type 20, examtype 18): titletype 34 listen and pick a picture, 35/36 complete or choose the word.
 * The right option is the one whose text equals (34: ends with) wordpic.
 */
public class AddVocabularyInfo implements Serializable {
    private String state;
    private DataBean data;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable as well, because serializing AddVocabularyInfo walks into data and throws
     * NotSerializableException on any non-null field whose class is not serializable.
     */
    public static class DataBean implements Serializable {
        private List<QuestionListBean> question_list;

        public List<QuestionListBean> getQuestion_list() {
            return question_list;
        }

        public static class QuestionListBean implements Serializable {
            private int title;
            private int titletype;
            private String picture;
            private String wordname;
            /**
             * For titletype 34 the match is by suffix, so option "img/cat.png" matches wordpic
             * "cat.png". For 35 and 36 that same pair does not match, because the texts must be
             * equal.
             */
            private String wordpic;
            private String sound;
            private List<JpglistBean> jpglist;

            public int getTitle() {
                return title;
            }

            public int getTitletype() {
                return titletype;
            }

            public String getPicture() {
                return picture;
            }

            public String getWordname() {
                return wordname;
            }

            public String getWordpic() {
                return wordpic;
            }

            public String getSound() {
                return sound;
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
