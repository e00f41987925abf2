package com.galmetra.lib.base.utils;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class FastClickUtil {

    /** Clicks closer together than this count as one. */
    public static final long MIN_CLICK_INTERVAL = 1000L;

    /**
     * Zero means no click accepted yet, so the first call always returns false.
     */
    private static long lastClickTime = 0L;

    /**
     * True when the previous accepted click was less than {@link #MIN_CLICK_INTERVAL} ms ago;
     * only accepted clicks restart the interval.
     */
    public static synchronized boolean isFastClick() {
        // A monotonic clock, so changing the wall clock does not stretch or cut the interval.
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0L && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
