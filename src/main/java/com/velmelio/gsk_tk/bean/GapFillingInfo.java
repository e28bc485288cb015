package com.velmelio.gsk_tk.bean;

import java.util.List;

/**
 * 短文填空的题目内容 (typeid 13): the word bank and the sentences, each with a blank (Q) and its
 * answer (A).
 */
public class GapFillingInfo {

    /**
     * words : [{"word":"单词"}]
     * list : [{"Q":"I ____ a book.","A":"have"}]
     */

    private List<WordsBean> words;
    private List<ListBean> list;

    public List<WordsBean> getWords() {
        return words;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class WordsBean {
        private String word;

        public String getWord() {
            return word;
        }
    }

    public static class ListBean {
        private String Q;
        private String A;

        public String getQ() {
            return Q;
        }

        public String getA() {
            return A;
        }
    }
}
