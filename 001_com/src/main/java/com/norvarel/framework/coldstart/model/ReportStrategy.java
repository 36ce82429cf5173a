package com.norvarel.framework.coldstart.model;

/**
 * When the cold-start time points are reported.
 */
public enum ReportStrategy {
    /** Once the first activity has been created. */
    REPORT_AFTER_ACTIVITY_ON_CREATE
}
