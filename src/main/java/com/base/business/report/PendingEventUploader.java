package com.base.business.report;

import com.base.business.ApiUrls;
import com.base.business.AppContext;
import com.base.business.log.db.ButtonClickLogDao;
import com.base.business.statistics.StatisticsHandler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Uploads the queued button-click entries (EventTracker) to the button log and removes them from
 * the queue once the server took them. One upload at a time.
 */
public class PendingEventUploader {

    private static final AtomicBoolean uploading = new AtomicBoolean();

    public static void flush() {
        if (!uploading.compareAndSet(false, true)) {
            return;
        }
        StatisticsHandler.post2(new Runnable() {
            @Override
            public void run() {
                final ButtonClickLogDao dao = ButtonClickLogDao.getInstance(AppContext.getContext());
                final int count = dao.countButtonLogs();
                if (count == 0) {
                    uploading.set(false);
                    return;
                }
                LogUploads.upload(ApiUrls.buttonLogUrl, dao.getButtonLogs(count), new Runnable() {
                    @Override
                    public void run() {
                        dao.deleteButtonLogs(count);
                    }
                }, uploading);
            }
        });
    }
}
