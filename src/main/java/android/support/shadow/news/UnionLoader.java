/*
 * Fetches ads through AdFetcher and passes the listener's results straight to the Callback, with
 * onRefresh treated as failure.
 */
package android.support.shadow.news;

import android.support.shadow.interfaces.NewsStreamListener;
import android.support.shadow.model.AdFetcher;
import android.support.shadow.model.AdSlotConfig;

import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.util.List;

public class UnionLoader extends AdLoader<NewsEntity> {
    @Override
    public void loadAds(AdSlotConfig config, final Callback callback) {
        super.loadAds(config, callback);
        // This changes the caller's config: an adCount below 1 becomes 1.
        if (config.adCount < 1) config.adCount = 1;
        new AdFetcher(config, new NewsStreamListener() {
            @Override
            public void onRefresh() {
                callback.onFailure();
            }

            @Override
            public void onNewsLoaded(List<NewsEntity> newsList) {
                // The list is forwarded as is, so null or empty results reach onSuccess, unlike
                // DspLoader.
                callback.onSuccess(newsList);
            }
        }).requestAds();
    }

    @Override
    public NewsEntity toNewsEntity(NewsEntity nativeAD) {
        // The result is already a NewsEntity, so the ad is returned unchanged.
        return nativeAD == null ? null : nativeAD;
    }

}
