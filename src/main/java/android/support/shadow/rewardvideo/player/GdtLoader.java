/*
 * Loads a reward video with the RewardVideoAD SDK and maps its callbacks onto the reporter. Once
 * the video is cached, the ad is stored in the holder and finish is reported. Show and click are
 * reported, close notifies completion, and errors carry the SDK's code and message.
 */
package android.support.shadow.rewardvideo.player;

import android.support.shadow.adtrack.RewardVideoReporter;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdSlotConfig;
import android.support.shadow.model.AdSlotInfo;
import android.support.shadow.rewardvideo.listener.ResultCallback;

import com.android.adsdk.config.SdkUtils;
import com.base.lib.common.util.MainHandler;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class GdtLoader extends AdLoader {

    private RewardVideoAD rewardVideoAd;

    /**
     * A null position is ignored. Otherwise load is posted to the main handler, so the SDK object
     * is created on the main thread.
     */
    public void load2(final AdPosition position, final AdSlotInfo adParams, final ResultCallback listener) {
        if (position == null) {
            return;
        }

        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                load(position, adParams, listener);
            }
        });
    }

    @Override
    protected void doLoad(final RewardVideoReporter videoAdModel) {
        final AdSlotConfig model = videoAdModel.adModel;
        // The appId goes in as sourceType and the positionId as url, following AdLoader's mapping.
        rewardVideoAd = new RewardVideoAD(SdkUtils.getContext(), model.sourceType, model.url, new RewardVideoADListener() {
            @Override
            public void onADLoad() {

            }

            @Override
            public void onVideoCached() {
                // The holder gets the ad here rather than in onADLoad, so reportFinish is not
                // reached until the video is cached.
                videoAdModel.adHolder.ad = rewardVideoAd;
                videoAdModel.reportFinish();
            }

            @Override
            public void onADShow() {
                videoAdModel.reportShow();
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward() {

            }

            @Override
            public void onADClick() {
                videoAdModel.reportClick();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADClose() {
                videoAdModel.notifyLoaded();
            }

            @Override
            public void onError(AdError adError) {
                videoAdModel.reportError(adError.getErrorCode(), adError.getErrorMsg());
            }
        });

        rewardVideoAd.loadAD();
        // The request is reported after loadAD has been called.
        videoAdModel.reportRequest();
    }
}
