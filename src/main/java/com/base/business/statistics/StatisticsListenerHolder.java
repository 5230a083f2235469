/*
 * Holds one AppLifecycle listener: entering the foreground reports an open with the value "0", and
 * going to the background flushes pending events first, then pending logs.
 */
package com.base.business.statistics;

import com.base.business.app.base.AppLifecycle;
import com.base.business.report.OpenWayReporter;
import com.base.business.report.PendingEventUploader;
import com.base.business.report.PendingLogUploader;

public class StatisticsListenerHolder {

    public static AppLifecycle.StateListener listener = new AppLifecycle.StateListener() {
        @Override
        public void onForeground() {
            OpenWayReporter.reportOpen("0");
        }

        @Override
        public void onBackground() {
            PendingEventUploader.flush();
            PendingLogUploader.flush();
        }
    };
}
