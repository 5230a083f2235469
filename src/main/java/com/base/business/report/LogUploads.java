package com.base.business.report;

import com.base.business.app.info.AppConfig;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.base.business.statistics.StatisticsHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sends one batch of queued log entries, gzipped, with the common parameters; the server answers
 * {"status": "0"} when it took them. Only then does onAccepted run, on the statistics thread, so a
 * failed upload leaves the entries queued for the next flush.
 */
class LogUploads {

    /** A local queue of log entries, read and trimmed from the oldest. */
    interface Queue {
        int count();

        JSONArray oldest(int count);

        void deleteOldest(int count);
    }

    /** Uploads what the queue holds now, on the statistics thread; one upload at a time per busy flag. */
    static void flush(final String url, final Queue queue, final AtomicBoolean busy) {
        if (!busy.compareAndSet(false, true)) {
            return;
        }
        StatisticsHandler.post2(new Runnable() {
            @Override
            public void run() {
                final int count = queue.count();
                if (count == 0) {
                    busy.set(false);
                    return;
                }
                upload(url, queue.oldest(count), new Runnable() {
                    @Override
                    public void run() {
                        queue.deleteOldest(count);
                    }
                }, busy);
            }
        });
    }

    private static void upload(String url, JSONArray logs, final Runnable onAccepted, final AtomicBoolean busy) {
        String body;
        try {
            body = new JSONObject().put("param", new JSONObject(AppConfig.getParams())).put("logs", logs).toString();
        } catch (Exception e) {
            e.printStackTrace();
            busy.set(false);
            return;
        }
        HttpClient.postGzipBody(url, body, 1, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                boolean accepted = false;
                try {
                    accepted = "0".equals(new JSONObject(result).optString("status"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!accepted) {
                    busy.set(false);
                    return;
                }
                StatisticsHandler.post2(new Runnable() {
                    @Override
                    public void run() {
                        onAccepted.run();
                        busy.set(false);
                    }
                });
            }

            @Override
            public void onError(String error) {
                busy.set(false);
            }
        });
    }
}
