/*
 * Stand-in for the in-house common library's utils.ThreadUtils (the library is not in the tree
 * and no registry serves it): runs work off the main thread on the library's pool.
 */
package com.base.lib.common.utils;

import com.base.lib.common.thread.ThreadPool;

public class ThreadUtils {

    public static void execute(Runnable task) {
        ThreadPool.execute(task);
    }
}
