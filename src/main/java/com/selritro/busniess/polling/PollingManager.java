/*
 * Starts both pollers. On each onForeground callback of the listener, it asks each poller to send
 * a request only if its interval has passed since its last update.
 */
package com.selritro.busniess.polling;

import com.base.business.app.base.AppLifecycle;

public class PollingManager {
    public static AppLifecycle.StateListener listener = new AppLifecycle.StateListener() {
        @Override
        public void onForeground() {
            refresh();
        }

        @Override
        public void onBackground() {

        }
    };

    public static void start() {
        QueuePollingManager.getInstance().start();
        AdvPollingManager.getInstance().start();
    }

    private static void refresh() {
        QueuePollingManager.getInstance().refreshIfDue();
        AdvPollingManager.getInstance().refreshIfDue();
    }
}
