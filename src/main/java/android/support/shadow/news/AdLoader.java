/*
 * Sends an ad request to one loader chosen from the config's slotId and pageName, then turns the
 * ads that come back into NewsEntity items for the caller. Each loader's loadAds reports the
 * request here first, fetches ads, and answers the Callback with onSuccess or onFailure.
 * Subclasses convert each raw ad with toNewsEntity, and toNewsEntities collects the results that
 * are not null.
 */
package android.support.shadow.news;

import android.support.annotation.CallSuper;
import android.support.shadow.adtrack.AdUtils;
import android.support.shadow.model.AdSlotConfig;

import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AdLoader<T> {
    /**
     * Both methods do nothing by default. onSuccess can receive null or an empty list.
     */
    public static class Callback {
        public void onSuccess(List<NewsEntity> entities) {
        }

        public void onFailure() {
        }
    }

    private static AdLoader dspLoader = new DspLoader();
    private static AdLoader unionLoader = new UnionLoader();
    /**
     * Keyed by pageName for "SDK" requests. Each loader is one instance shared by every request
     * with that key.
     */
    private static Map<String, AdLoader> loaders = new HashMap<>();

    static {
        loaders.put("gdtsdk", new GdtUnifiedLoader());
        loaders.put("gdtsdk2", new GdtExpressLoader());
        loaders.put("gdtsdk3", new GdtUnifiedLoader());
        loaders.put("jinrisdk", new TtFeedLoader());
        loaders.put("jinriverticalvideo", new TtDrawFeedLoader());
    }

    /**
     * Every shown subclass calls this first, so the request is reported before any fetch starts.
     */
    @CallSuper
    protected void loadAds(AdSlotConfig config, Callback callback) {
        AdUtils.reportRequest(config);
    }

    protected final void reportClickDuration(AdSlotConfig config, int newsCount) {
        AdUtils.reportClickDuration(config, newsCount);
    }

    protected final void reportClickDurationWithReason(AdSlotConfig config, int errorCode, String errorMsg) {
        AdUtils.reportClickDurationWithReason(config, errorCode, errorMsg);
    }


    /**
     * Null or empty input gives an empty list, never null. For example, three ads where one
     * converts to null give two entities.
     */
    protected List<NewsEntity> toNewsEntities(List<T> ads) {
        List<NewsEntity> result = new ArrayList<>();
        if (ads != null && ads.size() > 0) {
            for (T ad : ads) {
                NewsEntity item = toNewsEntity(ad);
                if (item == null) continue;
                result.add(item);
            }
        }
        return result;
    }

    /**
     * "SERVER_API" with pageName "union" uses the union loader, and any other pageName uses the
     * DSP loader. Any other slotId, or an SDK key not in the map, ends in onSuccess(null), not
     * onFailure.
     */
    public final static void load(AdSlotConfig config, Callback callback) {
        AdLoader loader = null;
        if ("SERVER_API".equals(config.slotId)) {
            if ("union".equals(config.pageName)) {
                loader = unionLoader;
            } else {
                loader = dspLoader;
            }
        } else if ("SDK".equals(config.slotId)) {
            loader = loaders.get(config.pageName);
        }
        if (loader != null) {
            loader.loadAds(config, callback);
        } else {
            callback.onSuccess(null);
        }
    }

    public abstract NewsEntity toNewsEntity(T nativeAD);
}
