package com.velmelio.gsk_tk.bean;

/**
 * 改错题的题目内容 (typeid 8): content is "原句￠候选词1#候选词2#候选词3", right is the corrected sentence.
 */
public class SentenceInfo {

    private String content;
    private String right;

    public String getContent() {
        return content;
    }

    public String getRight() {
        return right;
    }
}
