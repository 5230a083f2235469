/*
 * Turns a GdtLoader request into the RewardAdapter.Callback events for SDK-mode positions whose
 * channel is gdtsdk. Unlike the server path, load2 already returns a RewardAd that wraps a
 * RewardVideoAD. This adapter only fills in the arrival time, the source key and the requesting
 * position before passing it on, and it forwards onDone and onError unchanged.
 */
package android.support.shadow.rewardvideo.adapter;

import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdSlotInfo;
import android.support.shadow.rewardvideo.cache.RewardAd;
import android.support.shadow.rewardvideo.listener.ResultCallback;
import android.support.shadow.rewardvideo.player.GdtLoader;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class GdtAdapter extends RewardAdapter<RewardVideoAD> {

       @Override
       public void load(AdSlotInfo slot, AdPosition position, Callback callback) {

              GdtLoader loader = new GdtLoader();
              loader.load2(position, slot, new ResultCallback<RewardAd<RewardVideoAD>>() {
                     @Override
                     public void onLoaded(RewardAd<RewardVideoAD> data) {
                            // The source string equals the map key under which RewardAdapter
                            // registers this adapter, so routing and the stamped source agree.
                            data.timestamp = System.currentTimeMillis();
                            data.source = "gdtsdk";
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
