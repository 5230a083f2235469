package android.support.shadow.report.tracker;

import android.support.shadow.adtrack.AdEventReporter;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

/**
 * 信息流广告（TTFeedAd）的曝光与点击上报辅助类
 */
public class TTFeedAdTracker {

    public static void track(int eventType,View view,NewsEntity newsEntity){
        // Unlike the other trackers, this one allows a null view because the view is never used.
        // Events other than 1 and 2 are ignored.
        if(newsEntity == null) return;
        if(eventType == 2){
            trackExposure(eventType,view,newsEntity);
        }else if(eventType == 1){
            trackClick(eventType,view,newsEntity);
        }
    }

    private static void trackExposure(int eventType,View view, NewsEntity newsEntity){
        Object ad = newsEntity.getLocalThirdPartyAdEntity();
        // Only entities carrying a TTFeedAd are reported, and exposure is sent at most once per
        // entity through the shared flag.
        if(ad == null || !(ad instanceof TTFeedAd)) return;
        if(!newsEntity.getLocalIsAdShowReported()){
            newsEntity.setLocalIsAdShowReported(true);
            AdEventReporter.reportNewsEntity(eventType,newsEntity);
        }
    }

    private static void trackClick(int eventType, View view, NewsEntity newsEntity){
        Object ad = newsEntity.getLocalThirdPartyAdEntity();
        if(ad == null || !(ad instanceof TTFeedAd)) return;
        AdEventReporter.reportNewsEntity(eventType,newsEntity);
    }
}
