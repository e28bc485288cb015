package com.velmelio.gsk_parents.bean;

import java.util.List;

/**
 * YinMsg type 12: the circle tab's banner and the latest notice, event and circle post.
 */
public class CircleInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Per entry: X_state "200" when there is one, X_isNew "1" when it is new, its text and id.
     */
    public static class DataBean {
        public List<String> RollPicture;
        public String NoticeInfo_state;
        public String NoticeInfo_isNew;
        public String NoticeInfo_Content;
        public long NoticeInfo_ID;
        public String MeetingInfo_state;
        public String MeetingInfo_isNew;
        public String MeetingInfo_Content;
        public long MeetingInfo_ID;
        public String CircleInfo_state;
        public String CircleInfo_isNew;
        public String CircleInfo_Content;
        public long CircleInfo_ID;
    }
}
