/*
 * One eagerly built instance holds a list that the lifecycle callbacks keep up. A creation adds an
 * activity, a destruction removes it, and the other callbacks do nothing. The list fills only
 * after the instance is registered, so activities created before that are never in it.
 */
package com.quaveza.gcenter.sdk.single;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every live activity of the app, the game's own included, once registered with
 * Application.registerActivityLifecycleCallbacks; closing the app finishes them all.
 */
public class GCActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final GCActivityManager instance = new GCActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    public static GCActivityManager getInstance() {
        return instance;
    }

    /**
     * Finishes the tracked activities, the newest first.
     */
    public void finishAllActivity() {
        // A copy is walked so that removals made by onActivityDestroyed while finishing cannot
        // disturb the loop over the live list.
        List<Activity> list = new ArrayList<>(activities);
        for (int i = list.size() - 1; i >= 0; i--) {
            // Activities that are already finishing are skipped, so calling this twice finishes
            // nothing a second time.
            if (!list.get(i).isFinishing()) {
                list.get(i).finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
