/*
 * Fetches ads from a server request through CacheAdRequest and passes them on unchanged, reporting
 * failure when nothing comes back.
 */
package android.support.shadow.news;

import android.support.shadow.interfaces.NewsListCallback;
import android.support.shadow.model.AdSlotConfig;
import android.support.shadow.model.CacheAdRequest;

import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.util.List;

public class DspLoader extends AdLoader<NewsEntity>{
    @Override
    public void loadAds(AdSlotConfig config, final Callback callback) {
        super.loadAds(config, callback);
        // This changes the caller's config object. An adCount of 0 or less is raised to 1.
        if (config.adCount < 1) config.adCount = 1;
        config.layoutType = 1;
        // This must run before pageName is overwritten with "dsp" below, or the "dsp2" layout
        // would never be chosen.
        if ("dsp2".equals(config.pageName)) {
            config.layoutType = 2;
        }

        config.pageName = "dsp";
        new CacheAdRequest(config, new NewsListCallback() {
            @Override
            public void onNewsLoaded(List<NewsEntity> newsList) {
                // A null or empty list becomes onFailure here, unlike the SDK loaders, which pass
                // an empty list to onSuccess.
                if (newsList == null || newsList.isEmpty()) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(newsList);
                }
            }
        }).run();
    }

    @Override
    public NewsEntity toNewsEntity(NewsEntity nativeAD) {
        return nativeAD == null ? null : nativeAD;
    }
}
