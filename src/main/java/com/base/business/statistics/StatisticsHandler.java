/*
 * Provides one shared Handler on a background HandlerThread. The thread is created when the class
 * loads but started only on the first getHandler call; post2 queues runnables to run one at a time
 * on that thread.
 */
package com.base.business.statistics;

import android.os.Handler;
import android.os.HandlerThread;

public class StatisticsHandler {
    private static final HandlerThread thread;
    private static Handler handler;

    static {
        thread = new HandlerThread("saveAppStatisticsLog");
    }

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (StatisticsHandler.class) {
                if (handler == null) {
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }

    public static void post2(Runnable runnable) {
        getHandler().post(runnable);
    }

}
