/*
 * Holds one start-up step, built through Builder with a report key, a priority and the work to do.
 * Run executes the work and then hands its finishing time to ColdStartReporter.
 */
package com.norvarel.framework.coldstart.coldtask;

import android.app.Application;

import com.norvarel.framework.coldstart.report.ColdStartReporter;

/**
 * One keyed start-up task; the runner orders tasks by priority unless the provider says notSort.
 */
public class ColdStartTask {

    private final String reportKey;

    private final int priority;

    private final ColdStartInitializer task;

    private ColdStartTask(Builder builder) {
        this.reportKey = builder.reportKey;
        this.priority = builder.priority;
        this.task = builder.task;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Runs the task and records its end time under its report key.
     */
    public void run(Application application) {
        task.init(application);
        // The time is taken after init returns, so it marks the task's end. Passing false means
        // this point never triggers the report by itself, and an init that throws records nothing.
        ColdStartReporter.record(reportKey, System.currentTimeMillis(), false);
    }

    public static class Builder {

        private String reportKey;

        private int priority;

        private ColdStartInitializer task;

        public Builder reportKey(String reportKey) {
            this.reportKey = reportKey;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder task(ColdStartInitializer task) {
            this.task = task;
            return this;
        }

        /**
         * Builder fields that were never set reach the task as null, or 0 for priority.
         */
        public ColdStartTask build() {
            return new ColdStartTask(this);
        }
    }
}
