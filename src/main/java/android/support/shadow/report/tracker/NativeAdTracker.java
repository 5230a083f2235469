package android.support.shadow.report.tracker;

import android.support.shadow.adtrack.AdEventReporter;
import android.view.View;

import com.qq.e.ads.nativ.NativeADDataRef;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

/**
 * 原生广告的曝光与点击上报辅助类
 *
 */

public class NativeAdTracker {

    /**
     * 统计
     *
     * @param eventType 事件类型：1 点击 / 2 展现
     * @param view 广告视图
     * @param newsEntity 广告实体
     */
    public static void track(int eventType, final View view, final NewsEntity newsEntity) {
        // Only event 2 (exposure) and event 1 (click) are handled. Any other value, or a null
        // entity or view, does nothing.
        if (newsEntity == null) {
            return;
        }
        if (view == null) {
            return;
        }
        /**曝光上报*/
        if (2 == eventType) {
            trackExposure(eventType,view, newsEntity);
        }
        /**点击上报*/
        else if (1 == eventType) {
            trackClick(eventType,view, newsEntity);
        }
    }

    /**
     * 曝光上报
     *
     * @param eventType 事件类型：1 点击 / 2 展现
     * @param view 广告视图
     * @param newsEntity 广告实体
     */
    private static void trackExposure(int eventType, final View view, final NewsEntity newsEntity) {
        Object localThirdPartyAdEntity = newsEntity.getLocalThirdPartyAdEntity();
        if (localThirdPartyAdEntity == null
                || !(localThirdPartyAdEntity instanceof NativeADDataRef)) {
            return;
        }

        // The SDK's own exposure callback fires on every call, while the app's report is sent at
        // most once per entity.
        NativeADDataRef GDTad = (NativeADDataRef) localThirdPartyAdEntity;
        GDTad.onExposured(view);
        //上报
        if (!newsEntity.getLocalIsAdShowReported()) {
            // The flag is set before reporting, so a repeated exposure sends nothing even if this
            // report throws.
            newsEntity.setLocalIsAdShowReported(true);
            AdEventReporter.reportNewsEntity(eventType,newsEntity);
        }
    }

    /**
     * 点击上报
     *
     * @param eventType 事件类型：1 点击 / 2 展现
     * @param view 广告视图
     * @param newsEntity 广告实体
     */
    private static void trackClick(int eventType, final View view, final NewsEntity newsEntity) {
        if (newsEntity == null) {
            return;
        }
        Object localThirdPartyAdEntity = newsEntity.getLocalThirdPartyAdEntity();
        if (localThirdPartyAdEntity != null
                && localThirdPartyAdEntity instanceof NativeADDataRef) {
            // Clicks are not deduplicated: each call notifies the SDK and reports again. Entities
            // without a native ad reference report nothing.
            NativeADDataRef GDTad = (NativeADDataRef) localThirdPartyAdEntity;
            GDTad.onClicked(view);

            AdEventReporter.reportNewsEntity(eventType,newsEntity);
        }
    }
}
