package com.norvarel.qukan.ui.imageloader.loader.report;

import com.norvarel.platform.datatracker.DataTracker;

import java.util.Map;

/**
 * Sends image-load statistics to the platform tracker as a cmd event.
 */
public class LoadReporter {

    /** When set, each stat also names the activity and fragments that show the image. */
    public static boolean enabled = false;

    /** Sends a {@code LoadStat.toReport(cmd)} map under its "cmd". */
    public static void report(Map<String, String> stat) {
        DataTracker.newCmdEvent().cmd(Integer.parseInt(stat.get("cmd"))).map(stat).track();
    }
}
