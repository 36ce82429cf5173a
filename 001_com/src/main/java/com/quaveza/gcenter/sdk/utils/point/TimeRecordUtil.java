/*
 * Registers one shared instance as the application's activity lifecycle listener. Each resume
 * becomes a page-show event and each pause a page-leave event, both keyed by the activity's simple
 * class name; every other lifecycle callback does nothing.
 */
package com.quaveza.gcenter.sdk.utils.point;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quaveza.gcenter.sdk.utils.EventUtils;

/**
 * Tracks each activity as a page: shown when resumed, left (with the time spent) when paused.
 */
public class TimeRecordUtil implements Application.ActivityLifecycleCallbacks {

    private static final TimeRecordUtil instance = new TimeRecordUtil();

    public static TimeRecordUtil getInstance() {
        return instance;
    }

    /**
     * Call once per application; each extra registration makes every resume and pause report
     * again.
     */
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only the simple name is used, so activities with the same simple name in different
        // packages are reported as one page.
        EventUtils.trackPageShow(activity.getClass().getSimpleName(), null);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        EventUtils.trackPageLeave(activity.getClass().getSimpleName(), null);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
