package com.norvarel.framework.coldstart.report;

import com.norvarel.framework.coldstart.ColdStartManager;
import com.norvarel.platform.datatracker.DataTracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the named time points of the cold start and reports them once, at the point recorded
 * as the last one.
 */
public class ColdStartReporter {

    private static final Map<String, Long> points = new LinkedHashMap<>();

    private static boolean reported;

    /**
     * Keeps {@code timeMillis} under {@code key}; {@code last} ends the cold start, and the points
     * collected so far are then tracked as one event unless the provider turns reporting off.
     */
    public static synchronized void record(String key, long timeMillis, boolean last) {
        points.put(key, timeMillis);
        if (last && !reported && ColdStartManager.isReportEnabled()) {
            reported = true;
            DataTracker.newEvent().page("cold_start").event("cold_start").action("report").extendInfo(points).track();
        }
    }
}
