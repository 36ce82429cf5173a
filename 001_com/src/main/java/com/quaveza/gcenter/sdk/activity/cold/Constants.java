/*
 * Holds the report-key strings that ColdStartTaskEnum passes to each task's builder.
 */
package com.quaveza.gcenter.sdk.activity.cold;

class Constants {

    public static final String EVENT_CPC_INIT = "cpc_init";
    public static final String EVENT_BUGLY_CRASH = "bugly_crash";
    public static final String EVENT_UMENG_USAGE = "umeng_usage";

    public static final String EVENT_ASYNC_INIT = "async_init";
}
