/*
 * Loads template-rendered native ads from the GDT SDK and wraps each returned ad view in a
 * GdtTemplateAdNews. Each view keeps its entity as a view tag, so the listener can report
 * exposures and clicks for that entity and clear it when the ad is closed. One instance serves
 * every "gdtsdk2" request, so the expressAd field and the media listener are shared across loads.
 */
package android.support.shadow.news;

import android.support.shadow.adtrack.AdEventReporter;
import android.support.shadow.material.GdtExpressAdConverter;
import android.support.shadow.bean.GdtTemplateAdNews;
import android.support.shadow.model.AdSlotConfig;
import android.view.View;

import com.base.business.app.manager.CurrentActivityHolder;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.shuibaobao.R;

import java.util.List;

public class GdtExpressLoader extends AdLoader<NativeExpressADView> {
    /**
     * Overwritten on every load, because one loader instance handles all requests for its key.
     */
    NativeExpressAD expressAd;

    @Override
    public void loadAds(AdSlotConfig config, Callback callback) {
        super.loadAds(config, callback);
        // This overwrites sourceType and url on the caller's config before they are read into
        // appId and slotId below.
        config = applySlotIds(config);
        String appId = config.url;
        String slotId = config.sourceType;
        int adCount = config.adCount;
        try {
            // The ad is tied to the activity currently held by CurrentActivityHolder. Results
            // arrive through GdtExpressListener, which gets the same appId and config.
            expressAd = new NativeExpressAD(CurrentActivityHolder.getCurrentActivity(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                    slotId, appId,new GdtExpressListener(appId, config, callback));
            expressAd.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true).build());
            expressAd.setBrowserType(BrowserType.Inner);
            expressAd.loadAD(adCount);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }

    private AdSlotConfig applySlotIds(AdSlotConfig config) {
        config.sourceType = "YOUR_GDT_APP_ID";
        config.url = "YOUR_GDT_POS_ID";
        return config;
    }

    /**
     * Every callback here is empty. toNewsEntity attaches this listener only to ads whose bound
     * data has pattern type 2.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, com.qq.e.comm.util.AdError adError) {
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

        }
    };
    @Override
    public NewsEntity toNewsEntity(NativeExpressADView nativeAD) {
        // The entity is stored under R.id.o_ on the view, so the exposure and click callbacks can
        // find the NewsEntity from the view alone.
        if (nativeAD == null) return null;
        if (nativeAD.getBoundData().getAdPatternType() == 2) {
            nativeAD.setMediaListener(mediaListener);
        }
        GdtTemplateAdNews newsEntity = new GdtTemplateAdNews(nativeAD);
        newsEntity.materialBean = GdtExpressAdConverter.toMaterialBean(nativeAD);
        nativeAD.setTag(R.id.o_, newsEntity);
        return newsEntity;
    }

    /**
     * Keeps the appId and config from one load, so the result callbacks can report against that
     * request and label each entity.
     */
    private class GdtExpressListener implements NativeExpressAD.NativeExpressADListener {
        private String appId;
        private Callback callback;
        private AdSlotConfig config;
        GdtExpressListener(String appid, AdSlotConfig config, Callback callback) {
            this.appId = appid;
            this.config = config;
            this.callback = callback;
        }

        @Override
        public void onNoAD(AdError error) {
            reportClickDurationWithReason(config, error.getErrorCode(), error.getErrorMsg());
            callback.onFailure();
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // A null list is reported as a count of 0. It still reaches onSuccess as an empty
            // list, because toNewsEntities returns an empty list for null.
            reportClickDuration(config, list == null ? 0 : list.size());
            List<NewsEntity> newsList = toNewsEntities(list);
            if (newsList != null && !newsList.isEmpty()) {
                for (NewsEntity item : newsList) {
                    // Each entity gets the appId captured at load time, which is config.url after
                    // applySlotIds.
                    item.setSlotidval(appId);
                }
            }
            callback.onSuccess(newsList);
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            // An exposure is reported with event code 2. A view whose tag was cleared in
            // onADClosed reports nothing.
            Object tag = nativeExpressADView.getTag(R.id.o_);
            if (tag instanceof NewsEntity) {
                AdEventReporter.reportNewsEntity(2, (NewsEntity) tag);
            }
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            // A click is reported with event code 1, using the entity stored on the view.
            Object tag = nativeExpressADView.getTag(R.id.o_);
            if (tag instanceof NewsEntity) {
                AdEventReporter.reportNewsEntity(1, (NewsEntity) tag);
            }
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            // The view is hidden and its tag cleared before destroy, so later callbacks for this
            // view find no entity to report.
            nativeExpressADView.setVisibility(View.GONE);
            nativeExpressADView.setTag(R.id.o_, null);
            nativeExpressADView.destroy();
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

        }
    }
}
