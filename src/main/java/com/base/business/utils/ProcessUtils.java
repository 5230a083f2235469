/*
 * Identifies the current process by matching its pid against ActivityManager's running-process
 * list, and treats the process whose name equals the package name as the main one, since Android
 * names the default process after the package.
 */
package com.base.business.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils {

    /**
     * Falls back to the package name when this pid is not listed, so isMainProcess then reports
     * true.
     */
    public static String getProcessName(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses
                    = activityManager.getRunningAppProcesses();
            if (appProcesses != null) {
                final int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    // Linear scan; the first entry with this pid supplies the name, which for a
                    // component run in a separate process carries a suffix after the package name.
                    if (appProcess.pid ==pid) {
                        return appProcess.processName;
                    }
                }
            }
        }
        return context.getPackageName();
    }

    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        // A secondary process such as "pkg:push" fails the equals check, so only the default
        // process passes.
        return processName != null && processName.equals(context.getPackageName());
    }
}
