/*
 * Holds the circle-home reply as one nested DataBean. Only the outer data reference has a getter;
 * a caller reads every inner value straight from DataBean's public fields.
 */
package com.velmelio.gsk_master.bean;

import java.util.List;

/**
 * YinMsg type 12: the circle home, banner pictures and the latest notice, event and circle post.
 */
public class CircleInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Three parallel groups (state, isNew, Content, ID), one for each entry kind, plus the banner
     * list. The IDs are int, so an absent ID reads as 0, not null, and 0 cannot be told apart from
     * a real zero.
     */
    public static class DataBean {
        public List<String> RollPicture;
        public String NoticeInfo_state;
        public String NoticeInfo_isNew;
        public String NoticeInfo_Content;
        public int NoticeInfo_ID;
        public String MeetingInfo_state;
        public String MeetingInfo_isNew;
        public String MeetingInfo_Content;
        public int MeetingInfo_ID;
        public String CircleInfo_state;
        public String CircleInfo_isNew;
        public String CircleInfo_Content;
        public int CircleInfo_ID;
    }
}
