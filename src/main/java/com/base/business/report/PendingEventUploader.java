package com.base.business.report;

import com.base.business.ApiUrls;
import com.base.business.AppContext;
import com.base.business.log.db.ButtonClickLogDao;

import org.json.JSONArray;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Uploads the queued button-click entries (EventTracker) to the button log and removes them from
 * the queue once the server took them. One upload at a time.
 */
public class PendingEventUploader {

    private static final AtomicBoolean uploading = new AtomicBoolean();

    public static void flush() {
        final ButtonClickLogDao dao = ButtonClickLogDao.getInstance(AppContext.getContext());
        LogUploads.flush(ApiUrls.buttonLogUrl, new LogUploads.Queue() {
            @Override
            public int count() {
                return dao.countButtonLogs();
            }

            @Override
            public JSONArray oldest(int count) {
                return dao.getButtonLogs(count);
            }

            @Override
            public void deleteOldest(int count) {
                dao.deleteButtonLogs(count);
            }
        }, uploading);
    }
}
