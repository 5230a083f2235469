/*
 * Loads a reward video through the server-API path. A DspLoader is built for each request, and
 * when it reports a result the loader object itself is wrapped in a RewardAd stamped with the
 * time, the source and the position. The loader's three ResultCallback events are passed
 * one-to-one to the adapter Callback, and the error message is dropped.
 */
package android.support.shadow.rewardvideo.adapter;

import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdSlotInfo;
import android.support.shadow.rewardvideo.cache.RewardAd;
import android.support.shadow.rewardvideo.listener.ResultCallback;
import android.support.shadow.rewardvideo.player.DspLoader;

public class DspAdapter extends RewardAdapter<DspLoader> {

       @Override
       public void load(AdSlotInfo slot, AdPosition position, Callback callback) {

              // A fresh loader per call keeps this adapter stateless, which matters because
              // RewardAdapter holds one shared instance for every SERVER_API request.
              DspLoader loader = new DspLoader(slot, position.channel);

              loader.load(new ResultCallback<DspLoader>() {
                     @Override
                     public void onLoaded(DspLoader data) {
                            RewardAd ad = createAd(position,data);
                            if(callback!= null) {
                                   callback.onLoaded(ad);
                            }
                     }

                     @Override
                     public void onDone(boolean isSuccess) {
                            if(callback!= null) {
                                   callback.onCompleted(isSuccess);
                            }
                     }

                     @Override
                     public void onError(String msg) {
                            if(callback != null) {
                                   callback.onError();
                            }
                     }
              });

       }


       /**
        * The source is fixed to "dsp" even when the position's channel was dsp2 or union, and the
        * timestamp marks when the result arrived, not when the request started.
        */
       public RewardAd createAd(AdPosition position, DspLoader data) {
              long t = System.currentTimeMillis();
              RewardAd ad = new RewardAd();
              ad.timestamp = t;
              ad.ad = data;
              ad.source = "dsp";
              ad.position = position;
              return ad;
       }
}
