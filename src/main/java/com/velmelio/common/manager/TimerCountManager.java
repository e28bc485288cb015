package com.velmelio.common.manager;

import android.os.SystemClock;
import android.widget.Chronometer;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Answer-time clocks (Chronometer) that pause while their screen is away.
 */
public class TimerCountManager {

    /** When each stopped clock was stopped (elapsedRealtime). */
    private static final Map<Chronometer, Long> STOPPED_AT = new WeakHashMap<>();

    /**
     * Starts the clock: from 00:00 when reset, else going on from the time it showed when stopped.
     */
    public static void startTimer(boolean reset, Chronometer chronometer) {
        // A screen without a clock (the appraisal test) passes null.
        if (chronometer == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        Long stoppedAt = STOPPED_AT.remove(chronometer);
        if (reset) {
            chronometer.setBase(now);
        } else if (stoppedAt != null) {
            chronometer.setBase(chronometer.getBase() + now - stoppedAt);
        }
        chronometer.start();
    }

    /**
     * Stops the clock; stopping it again before a restart keeps the first stop time.
     */
    public static void stopTimer(Chronometer chronometer) {
        if (chronometer == null) {
            return;
        }
        chronometer.stop();
        if (!STOPPED_AT.containsKey(chronometer)) {
            STOPPED_AT.put(chronometer, SystemClock.elapsedRealtime());
        }
    }
}
