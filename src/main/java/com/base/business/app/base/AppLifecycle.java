package com.base.business.app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.base.business.log.db.PageOnlineLogDao;
import com.base.business.statistics.ActivityCodeMap;
import com.base.business.statistics.StatisticsHandler;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tracks whether the app is in front: it is in the foreground while at least one of its
 * activities is started. The registered listeners hear each change. Each time an activity that
 * the statistics map names leaves the screen, its time on screen is queued in the page-online log.
 */
public class AppLifecycle implements Application.ActivityLifecycleCallbacks {

    /** Told when the app comes to the foreground and when it goes to the background. */
    public interface StateListener {
        void onForeground();

        void onBackground();
    }

    private static final AppLifecycle instance = new AppLifecycle();
    private static final Set<StateListener> listeners = new CopyOnWriteArraySet<>();
    private static int startedCount;
    private final Map<Activity, Long> resumedAt = new WeakHashMap<>();

    /** Starts tracking the application's activities and adds the listeners. */
    public static void register(Application application, StateListener... stateListeners) {
        startedCount = 0;
        listeners.addAll(Arrays.asList(stateListeners));
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            for (StateListener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            for (StateListener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedAt.put(activity, System.currentTimeMillis());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Long start = resumedAt.remove(activity);
        String code = ActivityCodeMap.getActivityCode(activity, activity.getClass().getName());
        if (start == null || code == null) {
            return;
        }
        final JSONObject entry = new JSONObject();
        try {
            entry.put("code", code);
            entry.put("starttime", start);
            entry.put("endtime", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        final Application application = activity.getApplication();
        StatisticsHandler.post2(new Runnable() {
            @Override
            public void run() {
                PageOnlineLogDao.getInstance(application).insertPageLog(entry.toString());
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
