/*
 * Builds click and impression report events from ad data, and request-result reports, then
 * enqueues them on the shared task queue. reportNewsEntity unpacks a NewsEntity's slot config and
 * material into reportAdEvent's positional argument list. reportAdEvent then chooses the event
 * class and report URL by type. reportDownloadEvent reports only for sources outside a fixed
 * exclusion list, using an SdkReportTask instead of a ReportTask.
 */
package android.support.shadow.adtrack;

import android.support.shadow.ServiceLocator;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.interfaces.TaskQueueProvider;
import android.support.shadow.model.AdSlotConfig;
import android.support.shadow.report.SdkReportData;
import android.support.shadow.report.SdkReportTask;

import com.android.adsdk.config.SdkUtils;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

/**
 * 包名: android.support.shadow.adtrack
 */
public class AdEventReporter {
    /**
     * Type 1 builds a ClickReportEvent with the click URL, and type 2 a ShowReport with the show
     * URL, which takes no click count. Any other type creates no event and returns without queuing
     * anything.
     */
    public static void reportAdEvent(int type, String adBatchId, String pageType, String platform, String adUrl, String adTitle, int clickCount, String batch, boolean isFromQueue,
                                     String adId, int imageMode, String description, String imageUrl, String iconUrl, String videoUrl, String endCardUrl, String appName,
                                     String packageName, String downloadUrl, int styleType) {
        BaseReportEvent event = null;
        if (type == 1) {
            String url = SdkUtils.getClickReportUrl();
            event = new ClickReportEvent(url, adBatchId, pageType, platform, adUrl, adTitle, clickCount, batch, isFromQueue, adId, imageMode, description, imageUrl, iconUrl
                    , videoUrl, endCardUrl, appName, packageName, downloadUrl, styleType);
        } else if (type == 2) {
            String url = SdkUtils.getShowReportUrl();
            event = new ShowReport(url, adBatchId, pageType, platform, adUrl, adTitle, batch, isFromQueue, adId, imageMode, description, imageUrl, iconUrl
                    , videoUrl, endCardUrl, appName, packageName, downloadUrl, styleType);
        }

        if (event == null) {
            return;
        }
        ReportTask task = new ReportTask(event);
        ServiceLocator.get(TaskQueueProvider.class).getQueue().enqueue(task);
    }

    /**
     * A null entity is ignored. A null requestInfo or materialBean turns each of its fields into
     * null (imageMode into 0) instead of failing.
     */
    public static void reportNewsEntity(int type, NewsEntity info) {
        if (info == null){
            return;
        }
        MaterialBean materialBean = info.materialBean;
        AdSlotConfig requestInfo = info.requestInfo;
        // Mapping is positional: requestInfo.url becomes adBatchId, extraData becomes pageType,
        // indexKey becomes platform, and extraParams becomes batch.
        reportAdEvent(type,
                requestInfo == null ? null : requestInfo.url,
                requestInfo == null ? null : requestInfo.extraData,
                requestInfo == null ? null : requestInfo.indexKey,
                materialBean == null ? null : materialBean.landingPageUrl,
                materialBean == null ? null : materialBean.title,
                info.clickCount(),
                requestInfo == null ? null : requestInfo.extraParams,
                info.isFromQueue(),
                materialBean == null ? null : materialBean.ad_id,
                materialBean == null ? 0 : materialBean.imageMode,
                materialBean == null ? null : materialBean.desc,
                materialBean == null ? null : materialBean.imageUrl,
                materialBean == null ? null : materialBean.iconUrl,
                materialBean == null ? null : materialBean.videoUrl,
                materialBean == null ? null : materialBean.endCardUrl,
                materialBean == null ? null : materialBean.appName,
                materialBean == null ? null : materialBean.packageName,
                materialBean == null ? null : materialBean.downloadUrl,
                info.getDialogStyle()
        );
    }

    public static void reportDownloadEvent(String source, String platform, String adBatchId, String idx, int adSize,
                                           int ret, long adRequestTime) {
        // Reports only when source is none of the seven listed strings, so "dsp" is skipped while
        // "sdk" is reported. A null source also passes, because each literal's equals returns
        // false for null.
        if (!"union".equals(source) && !"dsp".equals(source) && !"BAIDU_JS".equals(source) &&
                !"YINGNA_JS".equals(source) && !"BAIDU_JSSDK".equals(source) &&
                !"dsp2".equals(source) && !"ttbaidujs-sdk".equals(source)) {
            String url = SdkUtils.getRequestReportUrl();
            SdkReportData reportData = new SdkReportData(url, platform, adBatchId, idx, adSize, ret, adRequestTime);
            SdkReportTask task = new SdkReportTask(reportData);
            ServiceLocator.get(TaskQueueProvider.class).getQueue().enqueue(task);
        }
    }
}
