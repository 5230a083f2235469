package com.base.business.report;

import com.base.business.ApiUrls;
import com.base.business.AppContext;
import com.base.business.log.db.PageOnlineLogDao;

import org.json.JSONArray;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Uploads the queued page-online entries (time on each screen) to the activity log and removes
 * them from the queue once the server took them. One upload at a time.
 */
public class PendingLogUploader {

    private static final AtomicBoolean uploading = new AtomicBoolean();

    public static void flush() {
        final PageOnlineLogDao dao = PageOnlineLogDao.getInstance(AppContext.getContext());
        LogUploads.flush(ApiUrls.activityLogUrl, new LogUploads.Queue() {
            @Override
            public int count() {
                return dao.countPageLogs();
            }

            @Override
            public JSONArray oldest(int count) {
                return dao.getPageLogs(count);
            }

            @Override
            public void deleteOldest(int count) {
                dao.deletePageLogs(count);
            }
        }, uploading);
    }
}
