package com.velmelio.gsk_tk.bean;

public class InputWordInfo {
    public String word;//输入的文字
    /**
     * flag is a String, so compare it with "1", "0" or "3" as text.
     */
    public String flag;//字是否正确,1正确，0错误 3格式正确但是内容为空
    public String rightAnswer;//正确答案
}
