/*
 * Sends a reward-video request to an adapter chosen from the position's mode and channel, using
 * one shared instance per adapter kind held in static fields. SERVER_API positions with channel
 * dsp, dsp2 or union go to the DSP adapter, and SDK positions are looked up by channel in the map.
 * Anything else reports a null ad through onLoaded and never calls onCompleted.
 */
package android.support.shadow.rewardvideo.adapter;

import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdSlotInfo;
import android.support.shadow.rewardvideo.cache.RewardAd;

import java.util.HashMap;
import java.util.Map;

public abstract class RewardAdapter<T> {

       private static RewardAdapter dspAdapter = new DspAdapter();

       private static Map<String,RewardAdapter> adapters = new HashMap<>();

       static {
              // Keys must equal the channel strings carried by AdPosition, such as the ones
              // RewardStrategies builds, or the lookup returns null.
              adapters.put("jinrisdk",new TouTiaoAdapter());
              adapters.put("gdtsdk",new GdtAdapter());

       }

       public static final void loadAd(AdSlotInfo slot, AdPosition position, Callback callback){

              RewardAdapter adapter = null;

              if("SERVER_API".equals(position.mode)){
                     if("dsp".equals(position.channel) || "dsp2".equals(position.channel) || "union".equals(position.channel)){
                            adapter  = dspAdapter;
                     }
              }else if("SDK".equals(position.mode)){

                     adapter  =  adapters.get(position.channel);
              }

              if(adapter != null){
                     adapter.load(slot,position,callback);
              }else{
                     callback.onLoaded(null);
              }

       }

       public abstract void load(AdSlotInfo slot, AdPosition position, Callback callback);



       public interface Callback {
              void onError();

              void onLoaded(RewardAd ad);

              void onCompleted(boolean success);
       }
}
