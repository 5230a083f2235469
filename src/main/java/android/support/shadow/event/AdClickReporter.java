/*
 * Builds and queues the union report for a non-direct ad event. sendClickReport maps the event
 * code to one of the entity's report URL lists and a business type string, and skips repeat
 * inserts, shows and filtered clicks through flags stored on the entity. For clicks it first
 * rewrites the entity URL by filling touch macros into the kept original URL. The report becomes a
 * UnionReportTask on the queue from the ServiceLocator's TaskQueueProvider.
 */
package android.support.shadow.event;

import android.support.shadow.ServiceLocator;
import android.support.shadow.bean.TouchInfo;
import android.support.shadow.d.RequestExecutor;
import android.support.shadow.interfaces.TaskQueueProvider;
import android.support.shadow.report.UnionReportData;
import android.support.shadow.report.UnionReportTask;
import android.text.TextUtils;

import com.selritro.busniess.news.newsstream.bean.NewsEntity;

public class AdClickReporter {

    public static void sendClickReport(int type, NewsEntity entity, TouchInfo touchInfo) {
        String busi_type;
        String[] reportUrls;
        switch (type) {
            // Insert and show both send the show list and differ only in business type. The flag
            // is set before the task is queued, so a later call skips even if this report never
            // succeeds.
            case 0:
                if (entity.getLocalIsAdInsertReported()) {
                    return;
                } else {
                    entity.setLocalIsAdInsertReported(true);
                }

                reportUrls = entity.getShowrep();
                busi_type = "99";

                break;

            case 1:
                if (entity.getLocalIsAdShowReported()) {
                    return;
                } else {
                    entity.setLocalIsAdShowReported(true);
                }

                reportUrls = entity.getShowrep();
                busi_type = "1";

                break;

            case 2:
                // The URL is rewritten on every click, even a filtered repeat, because this runs
                // before the repeat check.
                applyClickUrl(touchInfo, entity);

                // clicks filtered for repeats are reported only once
                if (1 == entity.getIsfilterclickrep() && entity.getLocalIsAdClickReported()) {
                    return;
                } else {
                    entity.setLocalIsAdClickReported(true);
                }

                reportUrls = entity.getClickrep();
                busi_type = "2";

                break;

            case 3:

                reportUrls = entity.getStartdownloadrep();
                busi_type = "3";

                break;

            case 4:

                reportUrls = entity.getFinishdownloadrep();
                busi_type = "4";

                break;

            // Code 5 sends business type 6 and code 6 sends type 5. Codes 3 to 7 have no flag, so
            // every call reports again.
            case 5:

                reportUrls = entity.getStartinstallrep();
                busi_type = "6";

                break;

            case 6:

                reportUrls = entity.getFinishinstallrep();
                busi_type = "5";

                break;
            case 7:

                reportUrls = entity.getActiverep();
                busi_type = "7";

                break;
            default:
                return;

        }

        if (!TextUtils.isEmpty(busi_type)) {
            // Only click reports carry the touch point.
            TouchInfo touchInfo1 = "2".equals(busi_type) ? touchInfo : null;
            String reportUrl = entity.getReporturl();
            // An insert ("99") always sends "0" for the client-report field; other types send the
            // entity's isclientreport value, for example 1 becomes "1".
            UnionReportData params = new UnionReportData(
                    entity.getAdv_id(),
                    entity.getLocalNewsType(),
                    entity.getLocalFromUrl(),
                    entity.getUrl(),
                    entity.getLocalAdIdx(),
                    "99".equals(busi_type) ? "0" : "" + entity.getIsclientreport(),
                    busi_type,
                    "" + entity.getLocalPageNum(),
                    "3.0.2",
                    "0",
                    entity.getIsdownload(),
                    entity.getLocalIsFirst(),
                    entity.isRandomRedPacketShow() ? "1" : "0",
                    entity.getSlotidval(),
                    reportUrl,
                    reportUrls,
                    touchInfo1,
                    entity.getLocalGameType()
            );

            UnionReportTask clickReportTask = new UnionReportTask(params);

            // The cast throws ClassCastException if the provided queue is not a RequestExecutor.
            RequestExecutor requestExecutor = (RequestExecutor) ServiceLocator.get(TaskQueueProvider.class).getQueue();
            requestExecutor.enqueue(clickReportTask);
        }
    }

    private static void applyClickUrl(TouchInfo touchInfo, NewsEntity entity) {

        // The first click saves the unfilled URL as the origin. Later clicks fill macros from that
        // origin rather than from the already-filled URL, so each click gets its own coordinates.
        String originUrl = entity.getOriginUrl();
        if (TextUtils.isEmpty(originUrl)) {
            originUrl = entity.getUrl();
            entity.setOriginUrl(originUrl);
        }
        String realUrl = replaceUrlMacros(originUrl, touchInfo);
        entity.setUrl(realUrl);
    }


    private static String replaceUrlMacros(String clickUrl, TouchInfo touchInfo) {


        if (!TextUtils.isEmpty(clickUrl)) {

            if (touchInfo != null) {

                // Example: down at (120, 300) with up X 0 and up Y 310 fills __UP_X__ with 120 and
                // __UP_Y__ with 310, because a zero up coordinate falls back to the down one.
                clickUrl = clickUrl
                        .replace("__REQ_WIDTH__", String.valueOf(touchInfo.getWidth()))
                        .replace("__REQ_HEIGHT__", String.valueOf(touchInfo.getHeight()))
                        .replace("__WIDTH__", String.valueOf(touchInfo.getWidth()))
                        .replace("__HEIGHT__", String.valueOf(touchInfo.getHeight()))
                        .replace("__DOWN_X__", String.valueOf(touchInfo.getDownX()))
                        .replace("__DOWN_Y__", String.valueOf(touchInfo.getDownY()))
                        .replace("__UP_X__", String.valueOf(touchInfo.getUpX() == 0 ? touchInfo.getDownX() : touchInfo.getUpX()))
                        .replace("__UP_Y__", String.valueOf(touchInfo.getUpY() == 0 ? touchInfo.getDownY() : touchInfo.getUpY()));

            } else { // no touch position known

                clickUrl = clickUrl
                        .replace("__REQ_WIDTH__", "0")
                        .replace("__REQ_HEIGHT__", "0")
                        .replace("__WIDTH__", "0")
                        .replace("__HEIGHT__", "0")
                        .replace("__DOWN_X__", "-999")
                        .replace("__DOWN_Y__", "-999")
                        .replace("__UP_X__", "-999")
                        .replace("__UP_Y__", "-999");
            }

            // The timestamp is filled in seconds in both cases; an empty URL is returned
            // unchanged.
            clickUrl = clickUrl.replace("__UTC_TS__", String.valueOf(System.currentTimeMillis() / 1000L));
        }

        return clickUrl;
    }

}
