/*
 * Stand-in for the in-house common library's network.dispatcher.RequestDispatcher (the library is
 * not in the tree and no registry serves it): runs queued requests on a small pool, higher
 * priority first and, within one priority, in the order they were queued.
 */
package com.base.lib.common.network.dispatcher;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class RequestDispatcher {

    private static final int POOL_SIZE = 4;

    private static volatile RequestDispatcher instance;

    private final AtomicLong sequence = new AtomicLong();
    private final ThreadPoolExecutor executor;

    private RequestDispatcher() {
        // Core threads only: with an unbounded queue the pool never grows beyond its core size.
        executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "request-dispatcher-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        executor.allowCoreThreadTimeOut(true);
    }

    public static RequestDispatcher getInstance() {
        if (instance == null) {
            synchronized (RequestDispatcher.class) {
                if (instance == null) {
                    instance = new RequestDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Queues the request; it runs on the pool once the requests ahead of it have started.
     */
    public void enqueue(IRequest request) {
        executor.execute(new Entry(request, sequence.getAndIncrement()));
    }

    /**
     * Queue entry ordered by priority, then by arrival.
     */
    private static class Entry implements Runnable, Comparable<Entry> {
        private final IRequest request;
        private final long order;

        Entry(IRequest request, long order) {
            this.request = request;
            this.order = order;
        }

        @Override
        public void run() {
            request.run();
        }

        @Override
        public int compareTo(Entry other) {
            int byPriority = request.getPriority().compareTo(other.request.getPriority());
            if (byPriority != 0) {
                return byPriority;
            }
            return order < other.order ? -1 : (order == other.order ? 0 : 1);
        }
    }
}
