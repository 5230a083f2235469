/*
 * Stand-in for the in-house common library's thread.ThreadPool (the library is not in the tree
 * and no registry serves it): a shared pool of background threads for short jobs.
 */
package com.base.lib.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "common-pool-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Runs the task on a background thread.
     */
    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
