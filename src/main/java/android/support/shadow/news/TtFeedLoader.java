/*
 * Requests small-image feed ads from the TT SDK and wraps each in a TTFeedAdNews with its material
 * bean. The SDK ad manager is built lazily into a static field and reused. Each load sets the app
 * name and the app id from config.sourceType, and uses config.url as the code id. Results are
 * reported by count, stamped with the request's ids and config, and then forwarded.
 */
package android.support.shadow.news;

import android.support.shadow.material.TtFeedAdConverter;
import android.support.shadow.bean.TTFeedAdNews;
import android.support.shadow.model.AdSlotConfig;
import android.support.shadow.strategy.TTAdInitializer;

import com.android.adsdk.config.SdkUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.shuibaobao.R;

import java.util.List;

public class TtFeedLoader extends AdLoader<TTFeedAd> {
    /**
     * Package-private and static, so every TtFeedLoader instance shares one manager. It is created
     * on the first load.
     */
    static TTAdManager adManager;

    @Override
    public void loadAds(final AdSlotConfig config, final Callback callback) {
        super.loadAds(config, callback);
        // The null check is repeated inside the lock, so two threads racing on the first load
        // build only one manager.
        if (adManager == null) {
            synchronized (TtFeedLoader.class) {
                if (adManager == null) {
                    adManager = TTAdInitializer.getAdManager(SdkUtils.getContext());
                }
            }
        }

        // This reads the app name through the context, whereas TtDrawFeedLoader uses
        // SdkUtils.getStringRes.
        String appName = SdkUtils.getContext().getString(R.string.app_name);
        adManager.setName(appName).setAppId(config.sourceType).createAdNative(SdkUtils.getContext())
            .loadFeedAd(new AdSlot.Builder()
                .setCodeId(config.url) //广告位id
                .setImageAcceptedSize(228, 150)
                .setSupportDeepLink(true)
                .setAdCount(config.adCount)
                .build(), new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // The error code and message are reported before onFailure, so every
                        // failed request leaves a reason.
                        reportClickDurationWithReason(config, code, message);
                        callback.onFailure();
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> list) {
                        // The reported count is the raw list size, taken before any conversion
                        // drops null entries.
                        reportClickDuration(config, list == null ? 0 : list.size());
                        List<NewsEntity> newsList = toNewsEntities(list);
                        // Safe on a null SDK list, because toNewsEntities never returns null.
                        for (NewsEntity item : newsList) {
                            item.setAppId(config.sourceType);
                            item.setSlotidval(config.url);
                            item.requestInfo = config;
                        }
                        callback.onSuccess(newsList);
                    }
                });
    }

    @Override
    public NewsEntity toNewsEntity(TTFeedAd nativeAD) {
        // The wrapper keeps the raw ad. The converter derives the material bean from it.
        if (nativeAD == null) return null;
        TTFeedAdNews newsEntity = new TTFeedAdNews(nativeAD);
        newsEntity.materialBean = TtFeedAdConverter.toMaterialBean(nativeAD);
        return newsEntity;
    }
}
