/*
 * Builds the fixed ad strategy for each known reward-video pool and starts playback for a pool.
 * getStrategy maps a pool id to an AdStrategy whose adPositions and ratios lists grow in step, so
 * the ratio at index i belongs to the position at index i. The channel and mode strings must be
 * ones RewardAdapter.loadAd can route. loadRewardVideo does not use getStrategy here; it hands a
 * slot for the pool to the loader that RewardVideoLoaderPool returns for the source.
 */
package android.support.shadow.rewardvideo.strategy;

import android.app.Activity;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdSlotInfo;
import android.support.shadow.model.AdStrategy;
import android.support.shadow.rewardvideo.listener.RewardStateListener;
import android.support.shadow.rewardvideo.loader.RewardVideoLoaderPool;

public class RewardStrategies {


       /**
        * Returns null for any pool id not listed, including a null id, since every comparison
        * calls equals on the literal. In each listed pool the ratios add up to 10000: three-source
        * pools use 3000, 3000 and 4000, and single-source pools use 10000 alone.
        */
       public static AdStrategy getStrategy(String poolId) {

              AdStrategy strategy = null;

              if ("rewardvideolucky".equals(poolId)) {
                     strategy = new AdStrategy(poolId);
                     // gdtsdk and jinrisdk with mode SDK resolve through the adapter map, and dsp2
                     // with SERVER_API resolves to the DSP adapter. DspAdapter reads only the
                     // channel from its position, so the two id strings stay empty there.
                     strategy.adPositions.add(new AdPosition("gdtsdk", "GDT_APP_ID", "GDT_POS_LUCKY", "SDK", 1));
                     strategy.adPositions.add(new AdPosition("jinrisdk", "TT_APP_ID", "TT_POS_LUCKY", "SDK", 1));
                     strategy.adPositions.add(new AdPosition("dsp2", "", "", "SERVER_API", 1));
                     strategy.ratios.add(3000);
                     strategy.ratios.add(3000);
                     strategy.ratios.add(4000);
              } else if ("sign_video".equals(poolId)) {
                     strategy = new AdStrategy(poolId);
                     strategy.adPositions.add(new AdPosition("gdtsdk", "GDT_APP_ID", "GDT_POS_SIGN", "SDK", 1));
                     strategy.adPositions.add(new AdPosition("jinrisdk", "TT_APP_ID", "TT_POS_SIGN", "SDK", 1));
                     strategy.adPositions.add(new AdPosition("dsp2", "", "", "SERVER_API", 1));
                     strategy.ratios.add(3000);
                     strategy.ratios.add(3000);
                     strategy.ratios.add(4000);
              } else if ("task_video".equals(poolId)) {
                     strategy = new AdStrategy(poolId);
                     strategy.adPositions.add(new AdPosition("gdtsdk", "GDT_APP_ID", "GDT_POS_TASK", "SDK", 1));
                     strategy.adPositions.add(new AdPosition("jinrisdk", "TT_APP_ID", "TT_POS_TASK", "SDK", 1));
                     strategy.adPositions.add(new AdPosition("dsp2", "", "", "SERVER_API", 1));
                     strategy.ratios.add(3000);
                     strategy.ratios.add(3000);
                     strategy.ratios.add(4000);
              } else if ("challengeEnlistVideo".equals(poolId)) {
                     strategy = new AdStrategy(poolId);
                     // Only one position is listed, and it carries the whole 10000.
                     strategy.adPositions.add(new AdPosition("jinrisdk", "TT_APP_ID", "TT_POS_CHALLENGE", "SDK", 1));
                     strategy.ratios.add(10000);
              } else if ("rewardvideoexchange".equals(poolId)) {
                     strategy = new AdStrategy(poolId);
                     strategy.adPositions.add(new AdPosition("jinrisdk", "TT_APP_ID", "TT_POS_EXCHANGE", "SDK", 1));
                     strategy.ratios.add(10000);
              } else if ("rewardvideochange".equals(poolId)) {
                     // Here positions and ratios are added alternately, with jinrisdk first. The
                     // lists still line up index by index, and dsp2 gets the 4000 share as in the
                     // other three-source pools.
                     strategy = new AdStrategy(poolId);
                     strategy.adPositions.add(new AdPosition("jinrisdk", "TT_APP_ID", "TT_POS_CHANGE", "SDK", 1));
                     strategy.ratios.add(3000);
                     strategy.adPositions.add(new AdPosition("gdtsdk", "GDT_APP_ID", "GDT_POS_CHANGE", "SDK", 1));
                     strategy.ratios.add(3000);
                     strategy.adPositions.add(new AdPosition("dsp2", "", "", "SERVER_API", 1));
                     strategy.ratios.add(4000);
              } else if ("rewardvideohabit".equals(poolId)) {
                     //激励视频-习惯
                     strategy = new AdStrategy(poolId);
                     strategy.adPositions.add(new AdPosition("gdtsdk", "GDT_APP_ID", "GDT_POS_HABIT", "SDK", 1));
                     strategy.adPositions.add(new AdPosition("jinrisdk", "TT_APP_ID", "TT_POS_HABIT", "SDK", 1));
                     strategy.adPositions.add(new AdPosition("dsp2", "", "", "SERVER_API", 1));
                     strategy.ratios.add(3000);
                     strategy.ratios.add(3000);
                     strategy.ratios.add(4000);
              } else if ("rewardvideowea".equals(poolId)) {
                     //激励视频-天气
                     strategy = new AdStrategy(poolId);
                     // This pool and the two after it use the same alternating layout and shares
                     // as rewardvideochange; only the position id strings differ.
                     strategy.adPositions.add(new AdPosition("jinrisdk", "TT_APP_ID", "TT_POS_WEA", "SDK", 1));
                     strategy.ratios.add(3000);
                     strategy.adPositions.add(new AdPosition("gdtsdk", "GDT_APP_ID", "GDT_POS_WEA", "SDK", 1));
                     strategy.ratios.add(3000);
                     strategy.adPositions.add(new AdPosition("dsp2", "", "", "SERVER_API", 1));
                     strategy.ratios.add(4000);
              } else if ("rewardvideomed".equals(poolId)) {
                     //激励视频-用药
                     strategy = new AdStrategy(poolId);
                     strategy.adPositions.add(new AdPosition("jinrisdk", "TT_APP_ID", "TT_POS_MED", "SDK", 1));
                     strategy.ratios.add(3000);
                     strategy.adPositions.add(new AdPosition("gdtsdk", "GDT_APP_ID", "GDT_POS_MED", "SDK", 1));
                     strategy.ratios.add(3000);
                     strategy.adPositions.add(new AdPosition("dsp2", "", "", "SERVER_API", 1));
                     strategy.ratios.add(4000);
              } else if ("rewardvideosle".equals(poolId)) {
                     //激励视频-睡眠
                     strategy = new AdStrategy(poolId);
                     strategy.adPositions.add(new AdPosition("jinrisdk", "TT_APP_ID", "TT_POS_SLE", "SDK", 1));
                     strategy.ratios.add(3000);
                     strategy.adPositions.add(new AdPosition("gdtsdk", "GDT_APP_ID", "GDT_POS_SLE", "SDK", 1));
                     strategy.ratios.add(3000);
                     strategy.adPositions.add(new AdPosition("dsp2", "", "", "SERVER_API", 1));
                     strategy.ratios.add(4000);
              }
              return strategy;
       }

       /**
        * Builds a slot from the caller's source, app and pool id and shows it through the loader
        * pooled for that source. The third and fourth slot values are the string "null", not a
        * Java null, and the two numbers are the same for every pool.
        */
       public static void loadRewardVideo(Activity activity, String source, String app, String poolId, RewardStateListener listener) {

              AdSlotInfo slot = new AdSlotInfo(source, app, "null", "null", poolId, 125, 0);
              RewardVideoLoaderPool.getLoader(source).show(slot, activity, listener);

       }

}
