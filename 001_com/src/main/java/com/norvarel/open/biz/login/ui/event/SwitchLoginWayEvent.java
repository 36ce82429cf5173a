package com.norvarel.open.biz.login.ui.event;

/**
 * Asks the login page to show the page of another login way.
 */
public class SwitchLoginWayEvent {

    /** Index in LoginPagerAdapter.PAGE_KEYS. */
    public int index;

    public SwitchLoginWayEvent(int index) {
        this.index = index;
    }
}
