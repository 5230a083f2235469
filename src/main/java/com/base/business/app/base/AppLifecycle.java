package com.base.business.app.base;

import android.app.ActivityManager;

/**
 * Whether the app is in front of the user, as the system ranks this process.
 */
public class AppLifecycle {

    public static boolean isForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
