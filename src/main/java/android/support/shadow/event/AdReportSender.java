/*
 * Builds and queues the DSP report for a direct ad event. sendReport maps the event code to one of
 * the entity's report URL lists and a business type, and sends nothing when that list is null or
 * empty. Insert, show and click are deduplicated with flags on the entity. Codes 3 to 7 all use
 * the download list and differ only in business type. The report becomes a DspReportTask on the
 * TaskQueueProvider's queue.
 */
package android.support.shadow.event;

import android.support.shadow.ServiceLocator;
import android.support.shadow.interfaces.TaskQueueProvider;
import android.support.shadow.report.DspReportTask;
import android.support.shadow.report.ReportData;

import com.selritro.busniess.news.newsstream.bean.NewsEntity;

public class AdReportSender {


    public static void sendReport(int type, NewsEntity entity) {

        String[] reportUrls = null;
        String busiType = "0";
        // An unknown code leaves reportUrls null, so the length check below returns without
        // reporting.
        switch (type) {

            case 0:
                // The flag is set before the URL list is checked, so an event with no URLs is
                // still marked reported.
                if (entity.getLocalIsAdInsertReported()) {
                    return;
                } else {
                    entity.setLocalIsAdInsertReported(true);
                }

                reportUrls = entity.getShowrep();
                busiType = "0";
                break;

            case 1:
                if (entity.getLocalIsAdShowReported()) {
                    return;
                } else {
                    entity.setLocalIsAdShowReported(true);
                }

                // Show uses the in-view list, while AdClickReporter sends the show list for show
                // events.
                reportUrls = entity.getInviewrep();
                busiType = "0";
                break;

            case 2:

                reportUrls = entity.getClickrep();
                // Clicks are deduplicated only when the filter flag is 1: a repeat click is then
                // not sent again.
                if (1 != entity.getIsfilterclickrep() || !entity.getLocalIsAdClickReported()) {
                    entity.setLocalIsAdClickReported(true);
                } else {
                    return;
                }
                busiType = "0";
                break;

            case 3:

                reportUrls = entity.getDownloadrep();
                busiType = "1";
                break;

            case 4:

                reportUrls = entity.getDownloadrep();
                busiType = "2";
                break;

            case 5:

                reportUrls = entity.getDownloadrep();
                busiType = "4";
                break;

            case 6:

                reportUrls = entity.getDownloadrep();
                busiType = "3";
                break;
            case 7:

                reportUrls = entity.getDownloadrep();
                busiType = "5";
                break;
        }

        if (reportUrls == null || reportUrls.length == 0) {
            return;
        }

        // Example: local position 11 sends "1", 35 sends "2", and any other position sends "0".
        String adv_position = "0";
        if (entity.getLocalAdPosition() == 11) {
            adv_position = "1";
        } else if (entity.getLocalAdPosition() == 35) {
            adv_position = "2";
        }

        ReportData params = new ReportData(
                entity.getLocalFromUrl(),
                entity.getUrl(),
                entity.getAdv_id(),
                entity.getAccurateurl(),
                entity.getLocalPageType(),
                entity.getLocalPageNum(),
                entity.getLocalAdIdx(),
                "0.3",
                "3.0.2",
                adv_position,
                busiType,
                entity.getIsdownload(),
                entity.getLocalIsFirst(),
                entity.getSlotidval(),
                reportUrls,
                entity.getLocalGameType());


        DspReportTask task = new DspReportTask(params);

        ServiceLocator.get(TaskQueueProvider.class).getQueue().enqueue(task);
    }

}
