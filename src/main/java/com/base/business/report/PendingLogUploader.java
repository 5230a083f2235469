package com.base.business.report;

import com.base.business.ApiUrls;
import com.base.business.AppContext;
import com.base.business.log.db.PageOnlineLogDao;
import com.base.business.statistics.StatisticsHandler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Uploads the queued page-online entries (time on each screen) to the activity log and removes
 * them from the queue once the server took them. One upload at a time.
 */
public class PendingLogUploader {

    private static final AtomicBoolean uploading = new AtomicBoolean();

    public static void flush() {
        if (!uploading.compareAndSet(false, true)) {
            return;
        }
        StatisticsHandler.post2(new Runnable() {
            @Override
            public void run() {
                final PageOnlineLogDao dao = PageOnlineLogDao.getInstance(AppContext.getContext());
                final int count = dao.countPageLogs();
                if (count == 0) {
                    uploading.set(false);
                    return;
                }
                LogUploads.upload(ApiUrls.activityLogUrl, dao.getPageLogs(count), new Runnable() {
                    @Override
                    public void run() {
                        dao.deletePageLogs(count);
                    }
                }, uploading);
            }
        });
    }
}
