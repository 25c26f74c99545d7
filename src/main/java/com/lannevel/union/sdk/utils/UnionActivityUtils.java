package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's activities through the application's lifecycle callbacks, which AdUnionTool's
 * init registers.
 */
public final class UnionActivityUtils implements Application.ActivityLifecycleCallbacks {
    /**
     * Built eagerly, so every caller shares one list.
     */
    private static final UnionActivityUtils instance = new UnionActivityUtils();
    /**
     * The activities alive, the current one last.
     */
    private final List<Activity> activities = new ArrayList<>();

    private UnionActivityUtils() {
    }

    public static UnionActivityUtils getInstance() {
        return instance;
    }

    /**
     * The last created or resumed activity still alive; null when none is.
     */
    public Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Removing first moves an activity already listed to the end. Each activity is listed
        // once, and the newest becomes current.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A resume counts as a creation: the activity moves to the end and becomes current again.
        onActivityCreated(activity, null);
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

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only a destroy drops an activity. A paused or stopped one stays current until another is
        // created or resumed.
        activities.remove(activity);
    }
}
