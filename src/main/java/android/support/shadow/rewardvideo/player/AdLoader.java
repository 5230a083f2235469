/*
 * Template for reward video loaders. load turns an AdPosition and slot info into an AdSlotConfig,
 * wraps it in a reporter with an empty RewardAd holder, and passes that to doLoad. Subclasses
 * implement doLoad to fill holder.ad and report results.
 */
package android.support.shadow.rewardvideo.player;

import android.support.shadow.adtrack.RewardVideoReporter;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdSlotConfig;
import android.support.shadow.model.AdSlotInfo;
import android.support.shadow.rewardvideo.cache.RewardAd;
import android.support.shadow.rewardvideo.listener.ResultCallback;

public abstract class AdLoader<T> {

    /**
     * Both position and adParams are dereferenced, so neither may be null.
     */
    protected void load(AdPosition position, AdSlotInfo adParams, ResultCallback<RewardAd<T>> listener) {

        AdSlotConfig slotConfig = new AdSlotConfig.Builder()
                .withPageName(position.channel)
                .withLayoutType(1)
                .withSourceType(position.appId)
                .withUrl(position.positionId)
                .withSlotId(position.mode)
                .withAdCount(position.adCount)
                .withIndexKey(mapChannel(position.channel))
                .withSlotInfo(adParams)
                .build();
        slotConfig.extraData = adParams.pgType;
        slotConfig.refreshInterval = position.index;

        RewardVideoReporter<T> videoAdModel = new RewardVideoReporter<>();
        videoAdModel.adModel = slotConfig;
        videoAdModel.listener = listener;
        videoAdModel.adHolder = new RewardAd<>();
        videoAdModel.adHolder.request = slotConfig;
        // The holder's source is position.channel, which is the value AdCache.get compares with
        // "gdtsdk", "jinrisdk" and "dsp".
        videoAdModel.adHolder.source = videoAdModel.adModel.pageName;
        doLoad(videoAdModel);
    }

    protected abstract void doLoad(RewardVideoReporter<T> reporter);

    /**
     * "jinrisdk" becomes "toutiaosdk" and "jinriverticalvideo" becomes "toutiaosdkdraw". Any other
     * channel, null included, gives the string "null".
     */
    private String mapChannel(String channel) {
        if ("gdtsdk".equals(channel)) {
            return "gdtsdk";
        } else if ("jinrisdk".equals(channel)) {
            return "toutiaosdk";
        } else if ("jinriverticalvideo".equals(channel)) {
            return "toutiaosdkdraw";
        } else {
            return "null";
        }
    }
}
