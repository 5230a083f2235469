package com.base.business.app.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are open now, oldest first; BaseActivity adds and removes itself.
 */
public class ActivityStack {
    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void push(Activity activity) {
        activities.add(activity);
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized boolean isActivityOpen(String canonicalName) {
        for (Activity activity : activities) {
            if (activity.getClass().getCanonicalName().equals(canonicalName)) {
                return true;
            }
        }
        return false;
    }
}
