/*
 * Loads and shows reward video ads for one tag. show() resolves a strategy, serves a cached ad if
 * one exists, throttles new requests to one per 2 seconds, then picks an ordered list of positions
 * with strategy.calc and hands it to requestAll. requestAll issues RewardAdapter.loadAd for each
 * position in turn on a background thread, gated by a semaphore, while a main-thread timeout
 * delivers null if nothing arrives in time. LoadCallback shows the first ad that loads and caches
 * any later ones. Displayer shows an ad through the SDK that matches its source, or reports status
 * 0.
 */
package android.support.shadow.rewardvideo.loader;

import android.app.Activity;
import android.os.Build;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.adtrack.DownloadListenerFactory;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdSlotConfig;
import android.support.shadow.model.AdSlotInfo;
import android.support.shadow.model.AdStrategy;
import android.support.shadow.rewardvideo.adapter.RewardAdapter;
import android.support.shadow.rewardvideo.cache.RewardAd;
import android.support.shadow.rewardvideo.cache.AdCache;
import android.support.shadow.rewardvideo.listener.BaseRewardListener;
import android.support.shadow.rewardvideo.listener.RewardStateListener;
import android.support.shadow.rewardvideo.player.DspLoader;
import android.support.shadow.rewardvideo.strategy.RewardStrategies;
import android.support.shadow.utils.AdLogger;
import android.support.shadow.utils.AdUtils;

import com.android.adsdk.config.SdkUtils;
import com.base.lib.common.utils.ConvertUtils;
import com.base.lib.common.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.selritro.shuibaobao.R;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardVideoLoader {
    private AdStrategy strategy;
    /**
     * Polling timestamp last read from the SdkUtils cache; 0 means no strategy has been parsed
     * yet, which forces a parse on the first getStrategy call.
     */
    public long lastUpdateTime;
    /**
     * Holds ads that arrived after one was already shown; show() serves from it before issuing any
     * new request.
     */
    private AdCache cacheManager;
    private String tag;

    /**
     * Start time in ms of the last request batch, used for the 2-second throttle in show().
     */
    private long lastRequestTime;

    public RewardVideoLoader(String tag) {
        this.tag = tag;
        this.cacheManager = new AdCache(3,tag);
    }

    /**
     * Re-parses the cached strategy JSON only when the stored polling time differs from
     * lastUpdateTime, or when lastUpdateTime is 0; otherwise it returns the earlier result.
     * lastUpdateTime is updated before parsing, so a failed parse is not retried until the
     * timestamp changes, except while the stored time stays 0.
     */
    public AdStrategy getStrategy() {
        //1.读最新的本地缓存策略
        long curUpdateTime = SdkUtils.getCacheLong("adv_polling_update_time",0);
        if (curUpdateTime != lastUpdateTime || lastUpdateTime == 0) {
            lastUpdateTime = curUpdateTime;
            try {
                String strategyStr = SdkUtils.getCacheString("cash_strategy_" + tag, null);
                // A missing or malformed string throws here, and the empty catch keeps the
                // previous strategy in place.
                JSONObject json = new JSONObject(strategyStr);
                AdStrategy strategy = new AdStrategy(tag);
                strategy.onoff = json.optBoolean("onoff");
                strategy.interval = ConvertUtils.toInt(json.optString("interval"));

                // If the "plan" key is absent, plan is null and length() throws, so the whole
                // parse is abandoned.
                JSONArray plan = json.optJSONArray("plan");
                int len = plan.length();
                for (int i = 0; i < len; i++) {
                    JSONObject object = plan.getJSONObject(i);
                    AdPosition position = new AdPosition();
                    position.channel = AdUtils.parseChannel(object.optString("adtype"));
                    position.adCount = ConvertUtils.toInt(object.optString("numbers"));
                    position.appId = object.optString("appid");
                    position.positionId = object.optString("advid");
                    String childType = object.optString("child_adtype");
                    // Both spellings, JSSDK and JS_SDK, yield the same mode.
                    if ("JSSDK".equals(childType)) {
                        childType = "JS_SDK";
                    }
                    position.mode = childType;
                    position.shieldCode = object.optString("shield_code");
                    position.picType = ConvertUtils.toInt(object.optString("adv_kind"));

                    strategy.adPositions.add(position);
                    // ratios is filled in step with adPositions, so index i of each describes the
                    // same plan entry.
                    Integer weight = ConvertUtils.toInt(object.optString("weights"));
                    strategy.ratios.add(weight);
                }
                // Assigned only after every plan entry parses, so a half-built strategy is never
                // published.
                this.strategy = strategy;
            } catch (Exception e) {
            }
        }

        //2.默认策略
        if (this.strategy == null) {
            // Falls back to the built-in strategy for this tag when no cached strategy has parsed
            // successfully.
            this.strategy = RewardStrategies.getStrategy(tag);
        }
        return this.strategy;
    }

    // 发起展示广告请求
    public void show(final AdSlotInfo slotInfo, final Activity activity, final RewardStateListener listener) {
        // The Displayer binds this call's activity and listener to whatever result follows: an
        // error, a cached ad, null or a freshly loaded ad.
        final Displayer displayer = new Displayer(activity, listener);
        // 校验广告策略
        final AdStrategy strategy = getStrategy();
        // A disabled strategy is reported the same way as a missing one, as status 1 posted
        // through SdkUtils.postAtFront.
        if (strategy == null || !strategy.onoff) {
            AdLogger.log(tag, "广告策略为null，出错了！");
            SdkUtils.postAtFront(new Runnable() {
                @Override
                public void run() {
                    displayer.reportError(1);
                }
            });
            return;
        }

        //如果急存管理中有广告，直接返回
        final RewardAd ad = cacheManager.get();
        // A cached ad skips the network path: dispatchEvent is given this call's listener before
        // the ad is shown.
        if (ad != null) {
            AdLogger.log(tag, "有可用的缓存广告直接返回，" + ad);
            ad.dispatchEvent(listener);
            SdkUtils.postAtFront(new Runnable() {
                @Override
                public void run() {
                    displayer.showAd(ad);
                }
            });
            return;
        }

        //如果间隔时间小于2秒，直接返回
        long curTime = System.currentTimeMillis();
        // Throttle example: lastRequestTime=10000 and curTime=11500 give 12000 > 11500, so the
        // call returns and the listener receives no callback at all.
        if (lastRequestTime != 0 && lastRequestTime + 2 * 1000 > curTime) {
            AdLogger.log(tag, "发起广告请求，间隔时间太短了，请求不会执行！");
            return;
        }
        // Recorded only after the cache and strategy checks, so cache hits and disabled strategies
        // do not start the 2-second window.
        lastRequestTime = curTime;

        // 服务下发广图随机策略
        List<AdPosition> ps = strategy.calc(false);
        // An empty selection goes through showAd(null), which reports status 0.
        if(ps == null || ps.isEmpty()){
            SdkUtils.postAtFront(new Runnable() {
                @Override
                public void run() {
                    displayer.showAd(null);
                }
            });
            return;
        }

        // 请求广告
        requestAll(ps, slotInfo, displayer, listener);
    }

    private void requestAll(final List<AdPosition> ps, final AdSlotInfo slotInfo, final Displayer displayer, final RewardStateListener listener) {
        // The channel list is built only when logging is enabled, for example "a,b,c" with no
        // trailing comma.
        if(AdLogger.isEnabled()){
            StringBuilder pSBuild = new StringBuilder();
            for(int i=0;i<ps.size();i++){
                pSBuild.append(ps.get(i).channel);
                if(i != ps.size()-1){
                    pSBuild.append(",");
                }
            }
            AdLogger.log(tag, "本次随机到的广告顺序="+pSBuild.toString());
        }
        SdkUtils.showToastRes(R.string.e9);
        // The loop below blocks on the semaphore, so it runs on a worker thread instead of the
        // caller's thread.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // 交付标识（1 表示已交付或已超时）、进行中的请求数、顺序请求用的信号量
                final AtomicInteger timeoutFlag = new AtomicInteger(0);
                // Counts requests that have been issued but not yet answered; a callback releases
                // the permit only when this count drops to 0.
                final AtomicInteger pending = new AtomicInteger(0);
                // Starts with one permit so the first request goes out at once; each later request
                // waits for the previous one to finish or for 3 seconds.
                final Semaphore permit = new Semaphore(1);

                // Positions are numbered from 1 in the order they are tried, and the number is
                // stored on each AdPosition.
                int tId = 1;
                Iterator<AdPosition> iterator = ps.iterator();
                // The timeout is scheduled before any request starts. The flag is checked both on
                // the handler and inside the front-posted runnable, because an ad may be delivered
                // between the two posts.
                SdkUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (timeoutFlag.get() != 0) return;
                        SdkUtils.postAtFront(new Runnable() {
                            @Override
                            public void run() {
                                if (timeoutFlag.get() != 0) return;
                                // The flag is shared with LoadCallback as "delivered", so once it
                                // is set, any ad that arrives later is cached instead of shown.
                                timeoutFlag.set(1);
                                AdLogger.log(tag, "请求超时");
                                displayer.showAd(null);
                            }
                        });
                    }
                }, getTimeout(ps));
                // 依顺序发起请求，信号量控制
                while (iterator.hasNext()) {
                    AdPosition position = iterator.next();
                    position.index = tId++;

                    try {
                        // The result of tryAcquire is ignored: after 3 seconds the next request
                        // starts even if the previous one is still pending, and an interrupt
                        // likewise just proceeds.
                        permit.tryAcquire(3000L, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                    }
                    // Incremented before loadAd so that the decrement made by this request's
                    // callback balances it.
                    pending.incrementAndGet();

                    // Stops issuing further requests once an ad has been shown or the timeout has
                    // fired.
                    if (timeoutFlag.get() == 1) {
                        break;
                    }
                    // 启动广告请求
                    {
                        AdLogger.log(tag, "发起请求，广告类型=" + position.channel);
                        // Each request gets AdSlotInfo.copy(slotInfo) and its own LoadCallback,
                        // which is wired to the shared flag, counter and semaphore.
                        RewardAdapter.loadAd(AdSlotInfo.copy(slotInfo), position, new LoadCallback(listener, timeoutFlag, pending, permit, tag, position, displayer, cacheManager));
                    }
                }
            }
        });
    }

    /**
     * The timeout grows by 3 s per position up to a cap: 1 position gives 3000 ms, 2 give 6000 ms,
     * 3 or more give 8000 ms, and an empty list gives 0.
     */
    private long getTimeout(List<AdPosition> ps) {
        if (ps == null || ps.isEmpty()) return 0;
        if (ps.size() >= 3) return 8000;
        return ps.size() * 3000L;
    }

    /**
     * Per-request callback that shares the delivery flag, pending counter and semaphore of one
     * requestAll batch.
     */
    private static class LoadCallback extends BaseRewardListener {
        final String tag;
        /**
         * Becomes 1 once an ad has been shown or the timeout has fired; requestAll calls it
         * timeoutFlag.
         */
        final AtomicInteger delivered;
        final AtomicInteger pending;
        final Semaphore permit;
        final AdPosition position;
        private final Displayer displayer;
        private final AdCache cache;

        public LoadCallback(RewardStateListener listener, AtomicInteger delivered, AtomicInteger pending, Semaphore permit, String tag, AdPosition position, Displayer displayer, AdCache cache) {
            super(listener);
            this.delivered = delivered;
            this.pending = pending;
            this.permit = permit;
            this.tag = tag;
            this.position = position;
            this.displayer = displayer;
            this.cache = cache;
        }

        @Override
        public void onError() {
            // When no other request is outstanding, a failure releases the permit, so the next
            // position starts before the 3-second wait runs out.
            if (pending.decrementAndGet() == 0) {
                permit.release();
            }
            AdLogger.log(tag, "请求失败,广告类型=" + position.channel);
        }

        /**
         * Logs on the calling thread, then moves delivery onto the main queue, where the delivered
         * check-and-set runs in sequence with the timeout runnable.
         */
        @Override
        public void onLoaded(final RewardAd ad) {
            if (ad != null) {
                AdLogger.log(tag, "请求成功，广告类型=" + position.channel);
            } else {
                AdLogger.log(tag, "请求失败,广告类型=" + position.channel);
            }
            SdkUtils.postAtFront(new Runnable() {
                @Override
                public void run() {
                    if (ad!= null) {
                        // The first ad wins and is shown at once; any later ad, or one that
                        // arrives after the timeout, goes into the cache for the next show() call.
                        if (delivered.get() == 0) {
                            delivered.set(1);
                            displayer.showAd(ad);
                        } else {
                            // The cached ad keeps this callback as its listener; onCompleted below
                            // forwards to the RewardStateListener of the original request.
                            ad.listener = LoadCallback.this;
                            cache.put(ad,false);
                        }
                    }
                    //允许请求下一条
                    if (pending.decrementAndGet() == 0) {
                        permit.release();
                    }
                }
            });
        }

        /**
         * Forwards the verify flag to the state listener, which setListener may have replaced.
         */
        @Override
        public void onCompleted(boolean verify) {
            if (listener != null) {
                listener.onComplete(verify);
            }
        }
    }

    /**
     * Inner class so it can log with the loader's tag; every call site reaches it through an
     * SdkUtils post.
     */
    private class Displayer {
        private Activity activity;
        private RewardStateListener listener;

        Displayer(Activity activity, RewardStateListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        public void showAd(RewardAd ad) {
            // Reports status 0 when there is no ad or the activity is unusable; isDestroyed exists
            // only from API 17 (JELLY_BEAN_MR1), hence the version guard.
            if (ad == null || activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                if (listener!=null) {
                    listener.onStatus(0);
                }
                return;
            }
            // ad.source selects the SDK; if the ad object does not match the expected type,
            // control breaks out to the status 0 report below.
            switch (ad.source) {
                case "jinrisdk":
                    if (ad.ad instanceof TTRewardVideoAd) {
                        TTRewardVideoAd adObj = (TTRewardVideoAd) ad.ad;
                        // For interaction type 4, a download listener is attached before showing,
                        // built from the material and request fields, each of which is
                        // null-guarded.
                        if(adObj.getInteractionType() == 4){
                            MaterialBean mb = ad.material;
                            AdSlotConfig adc = ad.request;
                            adObj.setDownloadListener(DownloadListenerFactory.getInstance().create(adObj,
                                    mb == null?null:mb.packageName,
                                    adc == null?null:adc.extraParams,
                                    adc == null?null:adc.url,
                                    mb == null?null:mb.ad_id));
                        }
                        adObj.showRewardVideoAd(activity);
                        AdLogger.log(tag, "显示今日激励视频");
                        return;
                    }
                    break;
                case "gdtsdk":
                    if (ad.ad instanceof RewardVideoAD) {
                        ((RewardVideoAD) ad.ad).showAD();
                        AdLogger.log(tag, "显示GDT激励视频");
                        return;
                    }
                    break;
                case "dsp":
                    if (ad.ad instanceof DspLoader) {
                        ((DspLoader) ad.ad).show(activity);
                        AdLogger.log(tag, "显示Dsp激励视频");
                        return;
                    }
                    break;
            }
            // Reached for an unknown source or when ad.ad is not the expected class.
            if (listener!=null) {
                listener.onStatus(0);
            }
        }

        /**
         * Passes the code straight to the listener; show() uses 1 for a missing or disabled
         * strategy.
         */
        public void reportError(int code) {
            if (listener!=null) {
                listener.onStatus(code);
            }
        }
    }
}
