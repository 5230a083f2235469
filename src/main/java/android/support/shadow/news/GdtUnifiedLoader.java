/*
 * Loads native ads from the GDT SDK using the application context, and converts each
 * NativeUnifiedADData into a GdtUnifiedAdNews that carries its material bean. After a load, each
 * entity is stamped with the request's ids and config, then passed to onSuccess. Failures are
 * reported with the SDK's error code and message before onFailure is called.
 */
package android.support.shadow.news;

import android.support.shadow.material.GdtNativeAdConverter;
import android.support.shadow.bean.GdtUnifiedAdNews;
import android.support.shadow.model.AdSlotConfig;

import com.android.adsdk.config.SdkUtils;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.util.List;

public class GdtUnifiedLoader extends AdLoader<NativeUnifiedADData> {
    @Override
    public void loadAds(final AdSlotConfig config, final Callback callback) {

        super.loadAds(config, callback);

        // config.sourceType and config.url are passed as the two id arguments, in that order. The
        // same values are later copied onto each entity.
        NativeUnifiedAD adLoader = new NativeUnifiedAD(SdkUtils.getContext(), config.sourceType, config.url,
                new NativeADUnifiedListener() {
                    @Override
                    public void onNoAD(AdError error) {
                        reportClickDurationWithReason(config, error.getErrorCode(), error.getErrorMsg());
                        callback.onFailure();
                    }

                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                        // A null list counts as 0 and still reaches onSuccess as an empty list.
                        reportClickDuration(config, list == null ? 0 : list.size());
                        List<NewsEntity> newsList = toNewsEntities(list);
                        if (newsList != null && !newsList.isEmpty()) {
                            for (NewsEntity item : newsList) {
                                item.setSlotidval(config.url);
                                item.setAppId(config.sourceType);
                                // Every entity from one load shares the same config object, not a
                                // copy.
                                item.requestInfo = config;
                            }
                        }
                        callback.onSuccess(newsList);
                    }
                });
        adLoader.setBrowserType(BrowserType.Inner);
        // The request asks for config.adCount ads. Results come only through the listener above.
        adLoader.loadData(config.adCount);
    }

    @Override
    public NewsEntity toNewsEntity(NativeUnifiedADData nativeAD) {
        if (nativeAD == null) return null;
        GdtUnifiedAdNews newsEntity = new GdtUnifiedAdNews(nativeAD);
        newsEntity.materialBean = GdtNativeAdConverter.toMaterialBean(nativeAD);
        return newsEntity;
    }

}
