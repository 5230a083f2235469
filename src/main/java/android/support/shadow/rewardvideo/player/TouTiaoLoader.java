/*
 * Loads a reward video through the openadsdk native API. doLoad builds a slot from the request and
 * reports the request. When the ad loads, it is stored in the holder and finish is reported. An
 * interaction listener is then attached that reports show and click and notifies completion on
 * close.
 */
package android.support.shadow.rewardvideo.player;

import android.support.shadow.adtrack.RewardVideoReporter;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdSlotInfo;
import android.support.shadow.rewardvideo.cache.RewardAd;
import android.support.shadow.rewardvideo.listener.ResultCallback;
import android.support.shadow.strategy.TTAdInitializer;

import com.android.adsdk.config.SdkUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class TouTiaoLoader extends AdLoader<TTRewardVideoAd> {

    /**
     * Unlike GdtLoader, this runs load directly on the caller's thread; a null position is
     * ignored.
     */
    public void load3(AdPosition position, AdSlotInfo adParams, ResultCallback<RewardAd<TTRewardVideoAd>> listener) {
        if (position == null) {
            return;
        }
        load(position, adParams, listener);
    }

    /**
     * Only show, bar click and close are forwarded; a null reporter is tolerated.
     */
    private static void setInteractionListener(TTRewardVideoAd ad, final RewardVideoReporter<TTRewardVideoAd> reporter) {
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (reporter != null) {
                    reporter.reportShow();
                }
            }


            @Override
            public void onAdVideoBarClick() {
                if (reporter != null) {
                    reporter.reportClick();
                }
            }

            @Override
            public void onAdClose() {
                if (reporter != null) {
                    reporter.notifyLoaded();
                }
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {

            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            }

            @Override
            public void onSkippedVideo() {

            }
        });
    }

    @Override
    protected void doLoad(final RewardVideoReporter<TTRewardVideoAd> reporter) {
        TTAdNative adNative = TTAdInitializer.getAdManager(SdkUtils.getContext()).setAppId(reporter.adModel.sourceType).createAdNative(SdkUtils.getContext());
        // The code id is the request's url, which is the position id. The slot asks for deep link
        // support, 1080×1920 images, a reward of one "金币", and an empty user id.
        AdSlot slot = new AdSlot.Builder().setCodeId(reporter.adModel.url).setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920).setRewardName("金币")
                .setRewardAmount(1)
                .setUserID("")
                .setOrientation(1).build();
        // Reported before the load starts, so any reportError comes after it.
        reporter.reportRequest();
        adNative.loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener(){
            @Override
            public void onError(int code, String message) {
                reporter.reportError(code, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // A null ad reports neither finish nor error for this load.
                if (ad == null) {
                    return;
                }
                // The ad is stored before reportFinish, so the holder is already filled when
                // finish is reported. The listener is attached after that.
                reporter.adHolder.ad = ad;
                reporter.reportFinish();
                setInteractionListener(ad, reporter);
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

}
