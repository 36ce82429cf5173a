/*
 * Sends page and click events to DataTracker, but only while PrivacyManager's config enables data
 * tracking; before init that check is false, so nothing is sent.
 */
package com.norvarel.open.averse.tracker;

import com.norvarel.open.averse.PrivacyManager;
import com.norvarel.platform.datatracker.DataTracker;

public class EventTracker {
    /**
     * Page displays are tagged ACTION_SHOW; user taps below use ACTION_CLICK.
     */
    public static void trackPageEvent(String page, String event) {
        trackEvent(page, event, TrackingConstants.ACTION_SHOW);
    }

    public static void trackUserAction(String page, String event) {
        trackEvent(page, event, TrackingConstants.ACTION_CLICK);
    }

    public static void trackEvent(String page, String event, String action) {
        if (!PrivacyManager.getInstance().isDataTrackerEnable())
            return;
        DataTracker.newEvent().page(page).event(event).action(action).track();
    }
}
