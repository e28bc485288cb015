/*
 * Holds a text-preview reply: a state string plus one DataBean with the text's sound and example
 * and a list of questions, each with a title number, a title type, a word name, the wordpic of its
 * right option and its option texts. Every class down to the option text is Serializable, so the
 * whole tree can travel as one object; a nested class that dropped Serializable would make writing
 * a filled tree throw NotSerializableException.
 */
package com.velmelio.student.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课文预习 (HengMsg type 20, examtype 11): the text's sound and example, and questions whose right option is wordpic.
 */
public class TextPrepareInfo implements Serializable {
    /**
     * Only getters exist, so state and data stay null until something fills the fields directly;
     * callers of getData() must allow for null.
     */
    private String state;
    private DataBean data;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String sound;
        private String example;
        private List<QuestionListBean> question_list;

        public String getSound() {
            return sound;
        }

        public String getExample() {
            return example;
        }

        public List<QuestionListBean> getQuestion_list() {
            return question_list;
        }

        public static class QuestionListBean implements Serializable {
            private int title;
            private int titletype;
            private String wordname;
            private String wordpic;
            /**
             * Options in display order; each holds one string, compared against wordpic to find
             * the right one.
             */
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
