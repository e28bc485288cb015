/*
 * Pairs a display name with a raw resource id and a playing flag, so a list can show which track
 * is on.
 */
package com.velmelio.gsk_teacher.bean;

/**
 * One team music entry (a raw resource).
 */
public class MusicInfo {
    private String name;
    /**
     * An Android resource id; 0, the default when unset, is never a valid resource.
     */
    private int resId;
    private boolean playing;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
