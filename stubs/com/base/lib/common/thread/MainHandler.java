/*
 * Stand-in for the in-house common library's thread.MainHandler (the library is not in the tree
 * and no registry serves it): the one Handler on the main looper that the app posts UI work to.
 */
package com.base.lib.common.thread;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The main-looper Handler.
     */
    public static Handler get() {
        return HANDLER;
    }
}
