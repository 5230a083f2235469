/*
 * Serves SDK-mode positions whose channel is jinrisdk. A new TouTiaoLoader is created per request,
 * and its load3 result, already a RewardAd holding a TTRewardVideoAd, gets the arrival time, the
 * jinrisdk source and the position before it is forwarded. Completion and error events pass
 * through unchanged, except that the error text is lost because the adapter Callback has no
 * parameter for it.
 */
package android.support.shadow.rewardvideo.adapter;

import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdSlotInfo;
import android.support.shadow.rewardvideo.cache.RewardAd;
import android.support.shadow.rewardvideo.listener.ResultCallback;
import android.support.shadow.rewardvideo.player.TouTiaoLoader;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class TouTiaoAdapter extends RewardAdapter<TTRewardVideoAd> {

       @Override
       public void load(AdSlotInfo slot, AdPosition position, Callback callback) {

              TouTiaoLoader loader = new TouTiaoLoader();
              loader.load3(position, slot, new ResultCallback<RewardAd<TTRewardVideoAd>>() {
                     @Override
                     public void onLoaded(RewardAd<TTRewardVideoAd> data) {
                            // The loader's RewardAd is changed in place rather than copied, so the
                            // caller receives the same instance the loader built.
                            data.timestamp = System.currentTimeMillis();
                            data.source = "jinrisdk";
                            data.position = position;
                            if (callback != null) {
                                   callback.onLoaded(data);
                            }
                     }

                     @Override
                     public void onDone(boolean isSuccess) {
                            if (callback != null) {
                                   callback.onCompleted(isSuccess);
                            }
                     }

                     @Override
                     public void onError(String msg) {
                            if (callback != null) {
                                   callback.onError();
                            }
                     }
              });

       }

}
