/*
 * Generic cache entry that holds a loaded ad of type T together with its source, cache time,
 * request config and listeners. AdCache reads source, timestamp and ad to decide whether the entry
 * can still be used.
 */
package android.support.shadow.rewardvideo.cache;

import android.support.shadow.bean.MaterialBean;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdSlotConfig;
import android.support.shadow.rewardvideo.listener.BaseRewardListener;
import android.support.shadow.rewardvideo.listener.RewardStateListener;

/**
 * 缓存条目
 */
public class RewardAd<T> {

    public String source;                 // 来源
    public long timestamp;                // 缓存时间
    public T      ad;                     // 实例
    public AdSlotConfig request;
    public MaterialBean material;
    public AdPosition position;
    public BaseRewardListener listener;
    public boolean preloaded;

    /**
     * Passes the state listener on to the stored reward listener, and does nothing if none is set.
     */
    public void dispatchEvent(RewardStateListener eventListener) {
        if (listener != null) {
            listener.setListener(eventListener);
        }
    }
}
