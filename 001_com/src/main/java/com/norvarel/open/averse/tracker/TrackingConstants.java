/*
 * Holds the string keys that tracking calls share for the privacy, disagree and teenager dialogs:
 * page paths, event names and the two action kinds, show and click.
 */
package com.norvarel.open.averse.tracker;

/**
 * Pages, events and actions of the privacy and teenager dialogs as they are tracked.
 */
public class TrackingConstants {

    /**
     * One page path under /averse for each dialog.
     */
    public static final String PAGE_PRIVACY = "/averse/privacy";
    public static final String PAGE_DISAGREE = "/averse/disagree";
    public static final String PAGE_TEENAGER = "/averse/teenager";

    /**
     * Each event name begins with the name of the dialog it belongs to.
     */
    public static final String EVENT_PRIVACY_SHOW = "privacy_show";
    public static final String EVENT_PRIVACY_AGREE = "privacy_agree";
    public static final String EVENT_PRIVACY_DISAGREE = "privacy_disagree";
    public static final String EVENT_DISAGREE_CONFIRM = "disagree_confirm";
    public static final String EVENT_DISAGREE_TO_PRIVACY = "disagree_to_privacy";
    public static final String EVENT_TEENAGER_SHOW = "teenager_show";
    public static final String EVENT_TEENAGER_KNOW = "teenager_know";
    public static final String EVENT_TEENAGER_CLOSE = "teenager_close";
    public static final String EVENT_TEENAGER_TO_TEENAGER = "teenager_to_teenager";

    public static final String ACTION_SHOW = "show";
    public static final String ACTION_CLICK = "click";
}
