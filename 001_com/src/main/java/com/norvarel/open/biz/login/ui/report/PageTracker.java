package com.norvarel.open.biz.login.ui.report;

import com.norvarel.platform.datatracker.DataTracker;

/**
 * Events of the login screens for the tracker: a page, an event named {@code <what>.<action>} and
 * its action.
 */
public class PageTracker {

    public static void reportEvent(String page, String event, String action) {
        DataTracker.newEvent().page(page).event(event).action(action).track();
    }

    public static void reportClick(String page, String event) {
        reportEvent(page, event, "click");
    }

    public static void reportShow(String page, String event) {
        reportEvent(page, event, "show");
    }

    /** The action is the part of {@code event} after its last dot ("guide.login": login). */
    public static void track(String page, String event) {
        reportEvent(page, event, event.substring(event.lastIndexOf('.') + 1));
    }
}
