/*
 * Stand-in for the in-house common library's util.MainHandler (the library is not in the tree
 * and no registry serves it): posts to and removes from the main-looper Handler.
 */
package com.base.lib.common.util;

import android.os.Handler;

public class MainHandler {

    /**
     * The main-looper Handler.
     */
    public static Handler getHandler() {
        return com.base.lib.common.thread.MainHandler.get();
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        getHandler().postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        getHandler().removeCallbacks(task);
    }
}
