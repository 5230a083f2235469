/*
 * Requests vertical full-screen draw-feed ads from the TT SDK and wraps each one in a
 * TTDrawFeedAdNews with its material bean. The ad manager is created once, on first use, and kept
 * in a static field for later loads. Each load sets the app name and the app id from
 * config.sourceType, uses config.url as the code id, then stamps each result with those ids and
 * the request config.
 */
package android.support.shadow.news;

import android.support.shadow.material.TtDrawFeedAdConverter;
import android.support.shadow.bean.TTDrawFeedAdNews;
import android.support.shadow.model.AdSlotConfig;
import android.support.shadow.strategy.TTAdInitializer;

import com.android.adsdk.config.SdkUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.shuibaobao.R;

import java.util.List;

public class TtDrawFeedLoader extends AdLoader<TTDrawFeedAd> {
    /**
     * Created once on first use, then reused by every later load.
     */
    private static TTAdManager adManager;

    @Override
    public void loadAds(final AdSlotConfig config, final Callback callback) {
        super.loadAds(config, callback);
        // Double-checked so that only the first caller builds the manager. The lock is on
        // TtFeedLoader.class, the same monitor TtFeedLoader uses for its own manager.
        if (adManager == null) {
            synchronized (TtFeedLoader.class) {
                if (adManager == null) {
                    adManager = TTAdInitializer.getAdManager(SdkUtils.getContext());
                }
            }
        }
        // The name and app id are set on the shared manager on every load, so the last request's
        // values are the ones in effect.
        String appName = SdkUtils.getStringRes(R.string.app_name);
        adManager.setName(appName).setAppId(config.sourceType).createAdNative(SdkUtils.getContext())
            .loadDrawFeedAd(new AdSlot.Builder()
                .setCodeId(config.url) // 获取广告单元ID
                .setImageAcceptedSize(1080, 1920) // 单位像素
                .setSupportDeepLink(true)
                .setAdCount(config.adCount)
                .build(), new TTAdNative.DrawFeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // The SDK's code and message are reported before the caller hears of the
                        // failure.
                        reportClickDurationWithReason(config, code, message);
                        callback.onFailure();
                    }

                    @Override
                    public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                        // For a null list, toNewsEntities returns an empty list. The loop then
                        // runs zero times and onSuccess gets an empty list, not onFailure.
                        reportClickDuration(config, list == null ? 0 : list.size());
                        List<NewsEntity> newsList = toNewsEntities(list);
                        for (NewsEntity item : newsList) {
                            item.setAppId(config.sourceType);
                            item.setSlotidval(config.url);
                            // All entities point to the same config instance that was passed to
                            // loadAds.
                            item.requestInfo = config;
                        }
                        callback.onSuccess(newsList);
                    }
                });
    }

    @Override
    public NewsEntity toNewsEntity(TTDrawFeedAd nativeAD) {
        // A null ad gives null, which toNewsEntities leaves out of the result.
        if (nativeAD == null) return null;
        TTDrawFeedAdNews newsEntity = new TTDrawFeedAdNews(nativeAD);
        newsEntity.materialBean = TtDrawFeedAdConverter.toMaterialBean(nativeAD);
        return newsEntity;
    }
}
