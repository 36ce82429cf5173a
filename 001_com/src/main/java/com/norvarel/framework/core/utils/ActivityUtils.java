package com.norvarel.framework.core.utils;

import android.app.Activity;

/**
 * Activity state checks.
 */
public class ActivityUtils {

    /**
     * True while the activity can still show UI: not null, not finishing, not destroyed.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
