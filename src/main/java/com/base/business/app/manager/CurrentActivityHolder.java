package com.base.business.app.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The activity in front, set by each activity as it resumes.
 */
public class CurrentActivityHolder {
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static void setCurrentActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity() {
        return current.get();
    }

}
