package com.velmelio.gsk_tk.bean;

import java.util.List;

/**
 * 词形填空的题目内容 (typeid 7): the text with numbered blanks and the right word of each blank.
 */
public class BlankInfo {

    /**
     * content : 题目内容
     * list : ["第1空答案","第2空答案"]
     */

    private String content;
    private List<String> list;

    public String getContent() {
        return content;
    }

    public List<String> getList() {
        return list;
    }
}
