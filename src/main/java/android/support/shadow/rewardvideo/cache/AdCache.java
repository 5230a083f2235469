/*
 * Keeps loaded reward video ads in a bounded queue so one can be shown later. put drops the head
 * entry once the queue is full, then adds the new entry at the tail or the head. get walks from
 * the head, removes every entry it visits, and returns the first one that is still usable under
 * its source's rule. An entry whose source is none of the checked ones is dropped and never
 * returned.
 */
package android.support.shadow.rewardvideo.cache;

import android.os.SystemClock;
import android.support.shadow.rewardvideo.player.DspLoader;
import android.support.shadow.utils.AdLogger;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 奖励视频广告缓存：
 *   1、超过最大缓存数量时丢弃队首的广告
 *   2、取出时丢弃已过期或不可用的广告
 */
public class AdCache {

    /**
     * Lifetime of a "jinrisdk" entry: 30 × 60 × 1000 = 1,800,000 ms. It is public and static, so
     * changing it affects every cache.
     */
    public static long expireMs = 30 * 60 * 1000;

    private String tag;

    private int capacity;                // 广告最大缓存数量
    private LinkedList<RewardAd> queue = new LinkedList<RewardAd>();

    public AdCache(int capacity, String tag) {
        this.capacity = capacity;
        this.tag = tag;
    }

    /**
     * trigger1 picks the end: true appends at the tail, and false puts the entry at the head so
     * that get returns it next. Eviction runs before the insert, so a full queue stays at
     * capacity.
     */
    public void put(RewardAd entity, boolean trigger1) {
        if (entity == null) {
            return;
        }

        // 超过最大缓存限制，移除队首广告
        if (queue.size() >= capacity) {
            RewardAd last = null;
            Iterator<RewardAd> iterator = queue.iterator();
            while (iterator.hasNext()) {
                last = iterator.next();
            }
            if (last != null) {
                RewardAd old = queue.removeFirst();
                AdLogger.log(tag, "移入缓存，in=" + entity.source + ",out=" + old.source +
                        ",当前缓存:" + capacity + "  移除广告没有被展现过，浪费了");
            }
        } else {
            AdLogger.log(tag, "移入缓存，in=" + entity.source + ",无需移除，当前缓存：" + (queue.size() + 1));
        }
        if (trigger1) {
            queue.add(entity);
        } else {
            queue.addFirst(entity);
        }
    }

    public RewardAd get() {
        if (queue.size() > 0) {
            RewardAd entity;
            Iterator<RewardAd> iterator = queue.iterator();
            while (iterator.hasNext()) {
                entity = iterator.next();
                // The entry is removed before it is checked, so one that fails is thrown away and
                // not left for a later call.
                iterator.remove();
                if ("gdtsdk".equals(entity.source)) {
                    // 以SDK给出的过期时间为准，预留1秒
                    Object ad = entity.ad;
                    if (ad instanceof RewardVideoAD) {
                        RewardVideoAD videoAD = (RewardVideoAD) ad;
                        // Usable only if it has not been shown and at least 1,000 ms remain before
                        // the SDK's expiry timestamp, compared against elapsedRealtime.
                        if (!videoAD.hasShown() && SystemClock.elapsedRealtime() < videoAD.getExpireTimestamp() - 1000) {
                            return entity;
                        }
                    }
                } else if ("dsp".equals(entity.source)) {
                    Object ad = entity.ad;
                    if (ad != null && (ad instanceof DspLoader)) {
                        DspLoader loader = (DspLoader) ad;
                        if (loader.isValid(entity.timestamp)) {
                            return entity;
                        }
                    }
                } else if ("jinrisdk".equals(entity.source)) {
                    // Example: an entry cached 10 minutes ago gives 600,000 ms, which is under
                    // 1,800,000, so it is returned.
                    if (System.currentTimeMillis() - entity.timestamp < expireMs) {
                        return entity;
                    }
                }
            }
        }
        return null;
    }

}
