/*
 * Lists the selectable red-packet skins. Each skin carries an int id, a title and four image
 * strings for the preview, head, body and packet parts.
 */
package com.velmelio.gsk_master.bean;

import java.util.List;

/**
 * RedPacketMsg type 11: the red-packet skins.
 */
public class RedTemplateInfo {
    private String state;
    private List<SkinsBean> skins;

    public String getState() {
        return state;
    }

    public List<SkinsBean> getSkins() {
        return skins;
    }

    public static class SkinsBean {
        /**
         * An int, so a skin whose id was never filled in reads as 0.
         */
        private int id;
        private String title;
        private String viewimg;
        private String headimg;
        private String bodyimg;
        private String packetimg;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getViewimg() {
            return viewimg;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getBodyimg() {
            return bodyimg;
        }

        public String getPacketimg() {
            return packetimg;
        }
    }
}
