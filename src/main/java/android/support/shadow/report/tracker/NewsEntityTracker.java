package android.support.shadow.report.tracker;

import android.support.shadow.adtrack.AdEventReporter;
import android.view.View;

import com.selritro.busniess.news.newsstream.bean.NewsEntity;

/**
 * 广告展示与点击上报辅助类
 *
 */

public class NewsEntityTracker {

    /**
     * 统计
     *
     * @param eventType 事件类型：1 点击 / 2 展现
     * @param view 广告视图
     * @param newsEntity 广告实体
     */
    public static void track(int eventType, final View view, final NewsEntity newsEntity) {
        if (newsEntity == null) {
            return;
        }
        // The view is not used afterwards, but a null view still drops the event.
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
        //上报
        if (!newsEntity.getLocalIsAdShowReported()) {
            // Exposure is reported once per entity. The flag is shared with the other trackers, so
            // an entity already marked elsewhere is not reported again.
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
        // Every click is reported, with no check on the third-party ad type.
        AdEventReporter.reportNewsEntity(eventType,newsEntity);
    }
}
