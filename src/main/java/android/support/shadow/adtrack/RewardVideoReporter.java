/*
 * Drives reporting for one reward video ad load. reportRequest sends the start event and stamps
 * adModel with a batch string and a start time. reportFinish or reportError then sends the outcome
 * with the elapsed time measured from that stamp. Network reports run as ReportTask instances on
 * the shared task queue, while the listener receives the loaded, error and done callbacks. After a
 * load, reportShow and reportClick forward impressions and clicks, using the material extracted
 * from the loaded ad.
 */
package android.support.shadow.adtrack;

import android.support.shadow.ServiceLocator;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.interfaces.TaskQueueProvider;
import android.support.shadow.material.GdtRewardVideoConverter;
import android.support.shadow.material.TtRewardVideoConverter;
import android.support.shadow.model.AdSlotConfig;
import android.support.shadow.rewardvideo.cache.RewardAd;
import android.support.shadow.rewardvideo.listener.ResultCallback;
import android.text.TextUtils;

import com.android.adsdk.config.SdkUtils;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class RewardVideoReporter<T> {
    public AdSlotConfig adModel;
    public ResultCallback listener;
    public RewardAd<T> adHolder;
    /**
     * Counts the reportClick calls so far. It is sent with every later show or click event.
     */
    private int retryCount;

    /**
     * Only signals the listener; nothing is reported.
     */
    public void notifyLoaded() {
        if (listener != null) {
            listener.onDone(true);
        }
    }

    public void reportRequest() {
        String adLocation = adModel.indexKey;
        // Without an index key nothing is reported, and extraParams and cacheTime are not stamped
        // for this load.
        if (TextUtils.isEmpty(adLocation)) {
            return;
        }

        String url = SdkUtils.getNewRequestReportUrl();
        String adBatchId = adModel.url;
        String pageCode = adModel.slotInfo.pgType;
        int adCount = adModel.adCount;
        long timestamp = System.currentTimeMillis();

        // The batch string is the current time in milliseconds followed by the random number
        // zero-padded to six digits. For example, 12345 and 42 give "12345000042".
        String extraData = String.format("%d%06d", timestamp, AdUtils.nextRandomInt(1000000));
        // Both values are stored on adModel: the finish or error report reuses the same batch
        // string and measures its elapsed time from cacheTime.
        adModel.extraParams = extraData;
        adModel.cacheTime = timestamp;
        int refreshInterval = adModel.refreshInterval;

        // report request
        LaunchRequestReportEvent event = new LaunchRequestReportEvent(url, adBatchId, pageCode, adCount, adLocation,
                extraData, refreshInterval);
        ReportTask task = new ReportTask(event);
        ServiceLocator.get(TaskQueueProvider.class).getQueue().enqueue(task);
    }

    public void reportFinish() {
        // With no loaded ad, nothing happens: there is no listener callback and no report.
        if (adHolder == null) {
            return;
        }

        if (listener != null) {
            listener.onLoaded(adHolder);
        }
        // The material is extracted after onLoaded returns, so the listener sees adHolder before
        // this field is set. reportEvent later reads it for show and click reports.
        adHolder.material = toMaterialBean(adHolder);

        String adLocation = adModel.indexKey;
        if (TextUtils.isEmpty(adLocation)) {
            return;
        }

        String url = SdkUtils.getReturnReportUrl();
        String adBatchId = adModel.url;
        String pageCode = adModel.slotInfo.pgType;
        int adCount = adModel.adCount;
        long timestamp = System.currentTimeMillis();

        String extraData = adModel.extraParams;
        // 1 marks success. The finish event then carries error code -1 and the message "null".
        int adResult = 1;
        // Elapsed time since reportRequest stamped cacheTime, so a call made 1500 ms later gives
        // 1500.
        long timeCost = timestamp - adModel.cacheTime;

        // report finish result
        FinishRequestReportEvent event = new FinishRequestReportEvent(url, adBatchId, pageCode, adCount, adLocation,
                adResult, timeCost, extraData, adModel.cacheTime, -1, "null");
        ReportTask task = new ReportTask(event);
        ServiceLocator.get(TaskQueueProvider.class).getQueue().enqueue(task);

        // 上报广告加载事件
        AdEventReporter.reportDownloadEvent(adModel.pageName, adLocation, pageCode, adBatchId, adCount,
                adResult, timeCost);
    }

    public void reportError(int code, String message) {
        // The listener hears about the error even when a missing index key suppresses the report.
        if (listener != null) {
            listener.onError(message);
        }

        String adLocation = adModel.indexKey;
        if (TextUtils.isEmpty(adLocation)) {
            return;
        }

        String url = SdkUtils.getReturnReportUrl();
        String adBatchId = adModel.url;
        String pageCode = adModel.slotInfo.pgType;
        int adCount = adModel.adCount;
        long timestamp = System.currentTimeMillis();

        String extraData = adModel.extraParams;
        // 0 marks failure, and the caller's code and message go into the finish event.
        int adResult = 0;
        long timeCost = timestamp - adModel.cacheTime;

        // report finish result
        FinishRequestReportEvent event = new FinishRequestReportEvent(url, adBatchId, pageCode, adCount, adLocation,
                adResult, timeCost, extraData, adModel.cacheTime, code, message);
        ReportTask task = new ReportTask(event);
        ServiceLocator.get(TaskQueueProvider.class).getQueue().enqueue(task);

        // 上报广告加载事件
        AdEventReporter.reportDownloadEvent(adModel.pageName, adLocation, pageCode, adBatchId, adCount,
                adResult, timeCost);
    }

    public void reportShow() {
        // Shows are forwarded with event code 2 and clicks with code 1.
        reportEvent(2);
    }

    public void reportClick() {
        // The counter is incremented before reporting, so the first click sends 1.
        retryCount++;
        reportEvent(1);
    }

    /**
     * Chooses a converter by the runtime type of the wrapped ad. Any other type yields null
     * material, which reportEvent handles.
     */
    private MaterialBean toMaterialBean(RewardAd<T> rewardAd) {
        if (rewardAd.ad instanceof RewardVideoAD) {
            return GdtRewardVideoConverter.toMaterialBean((RewardVideoAD) rewardAd.ad);
        }

        if (rewardAd.ad instanceof TTRewardVideoAd) {
            return TtRewardVideoConverter.toMaterialBean((TTRewardVideoAd) rewardAd.ad);
        }

        return null;
    }

    /**
     * Gathers batch, location and material fields and forwards them to
     * AdEventReporter.reportAdEvent. adHolder must be non-null. When material is null, each
     * material field is null and imageMode is -1. The last argument is always -1.
     */
    private void reportEvent(int adEvent) {
        String adBatchId = adModel.url;
        String pageCode = adModel.extraData;
        String adLocation = adModel.indexKey;

        MaterialBean materialBean = adHolder.material;
        String landingPageUrl = materialBean == null ? null : materialBean.landingPageUrl;
        String adTitle = materialBean == null ? null : materialBean.title;
        String extraData = adModel.extraParams;
        boolean preloaded = adHolder.preloaded;

        String adId = materialBean == null ? null : materialBean.ad_id;
        int imageMode = materialBean == null ? -1 : materialBean.imageMode;
        String description = materialBean == null ? null : materialBean.desc;
        String imageUrl = materialBean == null ? null : materialBean.imageUrl;
        String iconUrl = materialBean == null ? null : materialBean.iconUrl;
        String videoUrl = materialBean == null ? null : materialBean.videoUrl;
        String endCardUrl = materialBean == null ? null : materialBean.endCardUrl;
        String appName = materialBean == null ? null : materialBean.appName;
        String packageName = materialBean == null ? null : materialBean.packageName;
        String downloadUrl = materialBean == null ? null : materialBean.downloadUrl;

        AdEventReporter.reportAdEvent(adEvent, adBatchId, pageCode, adLocation, landingPageUrl, adTitle, retryCount,
                extraData, preloaded, adId, imageMode, description, imageUrl, iconUrl, videoUrl, endCardUrl,
                appName, packageName, downloadUrl, -1);
    }
}
