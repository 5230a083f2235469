package com.base.business.app.manager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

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

    /**
     * Whether the activity behind this context (a view's context may wrap it) is the one in front.
     */
    public static boolean isTop(Context context) {
        Activity top = current.get();
        while (top != null && context != null) {
            if (context == top) {
                return true;
            }
            if (!(context instanceof ContextWrapper)) {
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }

}
