/*
 * Turns download events into ad reports, notification updates and, on success, an install request.
 * DownloadTask calls reportProgress for each chunk and then either reportFinished or reportFailed,
 * always passing a cloned DownloadInfo. The object keeps state for a single download: whether the
 * click event went out, whether the track was saved, and which progress value was last shown.
 */
package android.support.shadow.download.listener;

import android.content.Context;
import android.support.shadow.download.TrackHistory;
import android.support.shadow.download.bean.AdReportInfo;
import android.support.shadow.download.bean.DownloadInfo;
import android.support.shadow.download.report.AdEventReporter;
import android.support.shadow.download.notification.local.DownloadNotifier;
import android.support.shadow.download.helper.DownloadHelper;

import com.selritro.busniess.news.newsstream.bean.NewsEntity;

public class DownloadReporter {

    private Context context;
    private NewsEntity entity;

    /**
     * -1 means no progress has been shown yet, so the first value, even 0, passes the equality
     * check in reportProgress.
     */
    private int lastProgress;
    private long lastReportTime;
    private boolean reportSent;
    private boolean clickReported;

    public DownloadReporter(Context context, NewsEntity entity) {
        this.lastProgress = -1;
        this.lastReportTime = 0L;
        this.clickReported = false;
        this.reportSent = false;

        this.context = context.getApplicationContext();
        this.entity = entity;
    }

    /**
     * The install path is rebuilt from dir and filename exactly as DownloadTask wrote the file.
     * pkgname here is the name read from the archive.
     */
    public void reportFinished(DownloadInfo downloadInfo) {
        DownloadNotifier.getInstance(context).updateNotification(downloadInfo);
        AdEventReporter.report(4, entity);
        AdEventReporter.report(5, entity);

        // A download without an ad (a landing page's own file) keeps no track.
        if (!reportSent && entity != null) {
            reportSent = true;
            TrackHistory.addTrack(AdReportInfo.fromNewsEntity(entity, downloadInfo));
        }

        String filePath = downloadInfo.dir + "/" + downloadInfo.filename;
        DownloadHelper.installApk(context, filePath, downloadInfo.pkgname);
    }

    public void reportFailed(DownloadInfo downloadInfo) {
        DownloadNotifier.getInstance(context).updateNotification(downloadInfo);
    }

    /**
     * Sends event 3 on the first call only, after copying clickid onto the entity, because the
     * redirect step may have set clickid just before the download began.
     */
    public void reportProgress(DownloadInfo downloadInfo) {
        if (!this.clickReported) {
            this.clickReported = true;
            if (this.entity != null) {
                this.entity.setClickid(downloadInfo.clickid);
            }
            AdEventReporter.report(3, this.entity);
        }

        if (this.lastProgress == downloadInfo.progress) {
            return;
        }

        long now = System.currentTimeMillis();
        // Limits notification updates to one every 100 ms, but 100 always passes so the full bar
        // is shown. For example, progress 41 shown at t=1000 makes 42 at t=1050 be dropped with
        // lastProgress left at 41, so 42 at t=1120 is shown.
        if (now - this.lastReportTime < 100 && downloadInfo.progress != 100) {
            return;
        }

        this.lastProgress = downloadInfo.progress;
        this.lastReportTime = now;

        DownloadNotifier.getInstance(this.context).updateNotification(downloadInfo);
    }

}
