package com.norvarel.framework.core.utils;

import android.os.SystemClock;

/**
 * Guards buttons against a second tap that follows the first too closely.
 */
public class ClickUtil {

    private static final long MIN_INTERVAL = 500;

    private static long lastClick;

    /**
     * True when the previous call was less than 500 ms ago; each call counts as a click.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClick != 0 && now - lastClick < MIN_INTERVAL;
        lastClick = now;
        return fast;
    }
}
