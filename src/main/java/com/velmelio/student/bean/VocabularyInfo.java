/*
 * Holds a vocabulary-test reply: a state and one DataBean whose questions each carry a title
 * number, a title type, the sound to play, the wordpic of the right option and the option texts.
 * It matches TextPrepareInfo's shape except that the sound sits on each question rather than on
 * the data, and there is no wordname or example. All classes are Serializable, so a filled reply
 * can be passed whole.
 */
package com.velmelio.student.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 词汇检测 (HengMsg type 20, examtype 13): hear a word and pick its option; wordpic is the right option.
 */
public class VocabularyInfo implements Serializable {
    private String state;
    private DataBean data;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<QuestionListBean> question_list;

        public List<QuestionListBean> getQuestion_list() {
            return question_list;
        }

        public static class QuestionListBean implements Serializable {
            private int title;
            private int titletype;
            private String sound;
            private String wordpic;
            private List<JpglistBean> jpglist;

            public int getTitle() {
                return title;
            }

            public int getTitletype() {
                return titletype;
            }

            public String getSound() {
                return sound;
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
