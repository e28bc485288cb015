package com.velmelio.gsk_tk.util;

/**
 * 题库答题计时: the time the test screen was last entered and the answering time summed so far
 * (milliseconds), shared by the screen while it lives.
 */
public class TimeCount {
    private static TimeCount instance;

    private long lastTime;
    private long totalTime;

    /**
     * 开始计时: the start time becomes now and the total zero.
     */
    public static void init() {
        TimeCount timeCount = newInstance();
        timeCount.setLastTime(System.currentTimeMillis());
        timeCount.setTotalTime(0L);
    }

    public static synchronized TimeCount newInstance() {
        if (instance == null) {
            instance = new TimeCount();
        }
        return instance;
    }

    /**
     * 释放计时: the next newInstance starts from nothing.
     */
    public static synchronized void release() {
        instance = null;
    }

    private TimeCount() {
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }
}
