/*
 * Batches feed entries that have appeared on screen and uploads them as a gzip JSON body. Callers
 * queue entries with addEntity and trigger scheduleReport. doReport then sends up to 50 queued
 * entries together with a shared parameter string. On a "0" status, onReportDone drops those
 * entries, remembers their rowkeys and posts another run, so the queue drains batch by batch. All
 * state is static, and the reporting flag keeps a second request from starting while one is out.
 */
package com.selritro.busniess.xiaoshiping.videostream.report;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.base.business.AppContext;
import com.base.business.ApiUrls;
import com.base.business.app.info.AppConfig;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.base.lib.common.utils.NetworkUtils;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:信息流数据上报
 */

public class ShowReporter {

    /**
     * Entries waiting to be sent, in arrival order. At most one entry per non-null rowkey is
     * queued.
     */
    private static CopyOnWriteArrayList<DouYinVideoEntity> pending = new CopyOnWriteArrayList<>();

    /**
     * Rowkeys the server has already acknowledged. Entries with these keys are purged before each
     * batch and never resent.
     */
    private static ConcurrentSkipListSet<String> reportedKeys = new ConcurrentSkipListSet<>();

    private static boolean reporting;
    /**
     * Entries of the request in flight, kept so onReportDone knows what to remove.
     */
    private static List<DouYinVideoEntity> lastSent;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            doReport();
        }
    };

    /**
     * 通知数据上报
     */
    public static void scheduleReport() {
        // Removing first collapses several calls made before the handler runs into a single
        // report.
        handler.removeCallbacks(reportRunnable);
        handler.post(reportRunnable);
    }

    /**
     * 加入上报队列
     */
    public static void addEntity(DouYinVideoEntity bean) {
        if (bean != null) {
            // Duplicates are checked by rowkey. An entity with a null rowkey never matches, so
            // such entities are always added.
            for (DouYinVideoEntity e : pending) {
                if (e.getRowkey() != null && e.getRowkey().equals(bean.getRowkey())) {
                    return;
                }
            }
            pending.add(bean);
        }
    }

    // 公共参数，各项以 @# 拼接
    private static String buildParam() {
        // Twenty-one AppConfig values, each followed by "@#", so the string ends with the
        // separator.
        String paramBuilder = AppConfig.getFirstParam() + "@#" + AppConfig.getSecondParam() + "@#" + AppConfig.getThirdParam() + "@#"
                + AppConfig.getFourthParam() + "@#" + AppConfig.getFifthParam() + "@#" + AppConfig.getSixthParam() + "@#"
                + AppConfig.getSeventhParam() + "@#" + AppConfig.getEighthParam() + "@#"
                + AppConfig.getNinthParam() + "@#" + AppConfig.getTenthParam() + "@#"
                + AppConfig.getEleventhParam() + "@#" + AppConfig.getTwelfthParam() + "@#" + AppConfig.getThirteenthParam() + "@#"
                + AppConfig.getFourteenthParam() + "@#" + AppConfig.getFifteenthParam() + "@#" + AppConfig.getSixteenthParam() + "@#"
                + AppConfig.getSeventeenthParam() + "@#" + AppConfig.getEighteenthParam() + "@#" + AppConfig.getNineteenthParam() + "@#" + AppConfig.getTwentiethParam() + "@#"
                + AppConfig.getTwentyFirstParam() + "@#";
        return paramBuilder;
    }

    // 每次最多上报 50 条
    private static JSONArray buildShowArray() {
        removeReported();
        // Takes from the head of the queue. With 120 pending, items 0..49 are sent and the rest
        // wait for later runs.
        int count = Math.min(pending.size(), 50);
        JSONArray array = new JSONArray();
        lastSent = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            DouYinVideoEntity bean = pending.get(i);
            lastSent.add(bean);

            // Each entry becomes one "@#"-separated record that starts with the fixed "250" and
            // "videolist" fields. Empty or null text fields are written as "null"; the position
            // fields are written as numbers.
            String value = "250@#videolist@#" + nullIfEmpty(bean.getMainparam()) + "@#" + nullIfEmpty(bean.getBatcheid()) + "@#" + bean.getBatcheidx() + "@#" + bean.getIdx() + "@#" + bean.getPgnum() + "@#" + nullIfEmpty(bean.getType())
                    + "@#" + nullIfEmpty(bean.getSubtype()) + "@#" + nullIfEmpty(bean.getUrl()) + "@#" + nullIfEmpty(bean.getHotnews() + "") + "@#" + nullIfEmpty(bean.getRecommendtype())
                    + "@#" + nullIfEmpty(bean.getRecommendurl()) + "@#" + nullIfEmpty(bean.getSuptop()) + "@#" + nullIfEmpty(bean.getBigpic()) + "@#" + nullIfEmpty(bean.getEntryinfo()) + "@#" + nullIfEmpty(bean.getRowkey()) + "@#" + nullIfEmpty(bean.getUfr());

            array.put(value);
        }
        return array;
    }

    private static String nullIfEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            return "null";
        }
        return value;
    }

    private static void removeReported() {
        List<DouYinVideoEntity> toRemove = new ArrayList<>();
        for (DouYinVideoEntity bean : pending) {
            for (String key : reportedKeys) {
                if (!TextUtils.isEmpty(key) && key.equals(bean.getRowkey())) {
                    toRemove.add(bean);
                    break;
                }
            }
        }
        pending.removeAll(toRemove);
    }

    private static void onReportDone() {
        List<DouYinVideoEntity> toRemove = new ArrayList<>();
        for (DouYinVideoEntity sent : lastSent) {
            // Entries without a rowkey cannot be recorded in reportedKeys, so they are simply
            // removed from the queue.
            if (sent.getRowkey() == null) {
                toRemove.add(sent);
                continue;
            }
            reportedKeys.add(sent.getRowkey());
            // Removes every queued entry with the same rowkey, not only the object that was sent.
            for (DouYinVideoEntity bean : pending) {
                if (bean.getRowkey() != null && bean.getRowkey().equals(sent.getRowkey())) {
                    toRemove.add(bean);
                }
            }
        }
        pending.removeAll(toRemove);
        // Posting again sends the next batch; doReport returns early once the queue is empty.
        handler.post(reportRunnable);
    }

    private static void doReport() {
        // Skips when offline, when a request is already out, or when nothing is queued. A skipped
        // run is not retried here; a later scheduleReport or a successful batch starts the next
        // one.
        if (!NetworkUtils.isNetworkConnected(AppContext.getContext()) || reporting || pending.isEmpty()) {
            return;
        }
        try {
            reporting = true;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("param", ShowReporter.buildParam());
            jsonObject.put("show", ShowReporter.buildShowArray());
            HttpClient.postGzipBody(ApiUrls.enterScreenUrl, jsonObject.toString(), 1, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    reporting = false;
                    try {
                        JSONObject obj = new JSONObject(result);
                        String status = obj.getString("status");
                        // A non-"0" status or an unparsable reply keeps the batch queued but posts
                        // no new run.
                        if ("0".equals(status)) {
                            onReportDone();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    // On error the batch stays queued and no retry is posted.
                    reporting = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
