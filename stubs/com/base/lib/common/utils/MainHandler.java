/*
 * Stand-in for the in-house common library's utils.MainHandler (the library is not in the tree
 * and no registry serves it): hands out the main-looper Handler and posts to it.
 */
package com.base.lib.common.utils;

import android.os.Handler;

public class MainHandler {

    /**
     * The main-looper Handler.
     */
    public static Handler getHandler() {
        return com.base.lib.common.thread.MainHandler.get();
    }

    /**
     * The same main-looper Handler as getHandler.
     */
    public static Handler getInstance() {
        return getHandler();
    }

    public static void post(Runnable task) {
        getHandler().post(task);
    }
}
