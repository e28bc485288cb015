package com.velmelio.student.bean;

/**
 * 看图写话 学生答题准备页面  图片对应的URL
 */

public class StImgPrpareInfo {
    /**
     * Each image URL carries its own selection flag, and every entry starts unselected.
     */
    public boolean isChoosed = false;//有默认值
    public String url;
}
