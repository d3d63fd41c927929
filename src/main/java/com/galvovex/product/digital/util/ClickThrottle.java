package com.galvovex.product.digital.util;

import android.os.SystemClock;

/**
 * Drops taps that come too soon after the last accepted one.
 */
public class ClickThrottle {

    private static final long INTERVAL = 500;
    private static long lastClick = -INTERVAL;

    /**
     * True when less than 500 ms passed since the last accepted tap; otherwise the tap is accepted
     * and restarts the interval.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long gap = now - lastClick;
        if (gap >= 0 && gap < INTERVAL) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
