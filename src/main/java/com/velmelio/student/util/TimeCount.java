/*
 * Holds one shared pair of counters, a last timestamp and an accumulated total in milliseconds,
 * through a lazily created single instance. init resets that instance, setting lastTime to the
 * current time and totalTime to zero; callers then read and write both values through the
 * accessors.
 */
package com.velmelio.student.util;

public class TimeCount {
    private long lastTime;
    private long totalTime;

    public static void init(){
    	// newInstance always returns the same object, so this reset affects every holder of it.
    	TimeCount instance = newInstance();
    	instance.setLastTime(System.currentTimeMillis());
    	instance.setTotalTime(0l);
    }
    
    public static final TimeCount newInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The holder class is initialised only on the first call to newInstance, and the JVM creates
     * INSTANCE once at that point.
     */
    private static class LazyHolder {
        private static final TimeCount INSTANCE = new TimeCount();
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
