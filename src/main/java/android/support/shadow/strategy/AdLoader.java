/*
 * Picks and runs ad sources for one named slot. A strategy of weighted positions is parsed from
 * stored JSON, or built from defaults. request first serves a still-valid entity from the slot's
 * NewsCache. If more are needed, it asks strategy.calc for an ordered list of positions and walks
 * that list on a worker thread, loading each position through the news AdLoader with an AdRequest
 * callback. All callbacks of one walk share a flag, a counter and a one-permit semaphore, so the
 * first filled result goes to the EntityFilter, later ones fill the cache, and a timeout reports
 * null.
 */
package android.support.shadow.strategy;

import android.os.SystemClock;
import android.support.shadow.cache.NewsCache;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdSlotConfig;
import android.support.shadow.model.AdSlotInfo;
import android.support.shadow.model.AdStrategy;
import android.support.shadow.adtrack.AdEventReporter;
import android.support.shadow.utils.AdLogger;
import android.support.shadow.utils.AdUtils;

import com.android.adsdk.config.SdkUtils;
import com.base.lib.common.utils.StringUtils;
import com.base.lib.common.utils.ThreadUtils;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告数据的加载策略
 *
 */

public abstract class AdLoader {
    /**
     * Minimum gap between two network rounds started by request; a call that comes sooner is
     * dropped after any cache delivery.
     */
    private static final long DEFAULT_INTERVAL = 500L;
    /**
     * Longest time the walk waits for the previous position's callbacks before trying the next
     * position.
     */
    private static final long ONCE_REQUEST_DURATION = 1000L;
    /**
     * Final wait after the last position is started: 1000 + 500 = 1500 ms.
     */
    private static final long SEMAPHORE_WAIT_DURATION = ONCE_REQUEST_DURATION + DEFAULT_INTERVAL;

    protected String slotName;
    private AdStrategy strategy;
    /**
     * Stored poll time that loadStrategy last saw; a different stored value, or 0 here, makes it
     * parse the strategy again.
     */
    public long lastPollTime;
    /**
     * Wall-clock time of the last network round, read and written only by the throttle in request.
     */
    private long lastRequestTime;
    private final boolean enabled = true;
    private NewsCache cache;

    public AdLoader(String name, NewsCache cache) {
        this.slotName = name;
        this.cache = cache;
    }

    /**
     * Re-parses the stored JSON strategy only when the stored poll time has changed, so repeated
     * calls reuse the parsed object. On any parse error the previous strategy stays; with none,
     * the built-in default is used.
     */
    protected AdStrategy loadStrategy(String slotName) {
        //获取存储的轮询方案
        long cashPollTime = SdkUtils.getCacheLong("adv_polling_update_time", 0L);
        // Example: stored 0 and lastPollTime 0 re-parses on every call; stored 5 after 5 was seen
        // skips parsing and returns the cached strategy.
        if (cashPollTime != lastPollTime || lastPollTime == 0) {
            lastPollTime = cashPollTime;
            try {
                String result = SdkUtils.getCacheString("cash_strategy_" + slotName, null);
                if (!StringUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    AdStrategy newStrategy = new AdStrategy(this.slotName);
                    boolean onoff = jsonObject.optBoolean("onoff");
                    newStrategy.onoff = onoff;
                    // A missing or non-numeric interval goes through StringUtils.toInt rather than
                    // being read as a JSON int.
                    int interval = StringUtils.toInt(jsonObject.optString("interval"));
                    newStrategy.interval = interval;
                    JSONArray plan = jsonObject.optJSONArray("plan");
                    // A missing "plan" array makes this line throw; the catch below then leaves
                    // the previous strategy in place.
                    int length = plan.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject object = plan.getJSONObject(i);
                        AdPosition adPosition = new AdPosition();
                        String type = object.optString("adtype");
                        String channel = AdUtils.parseChannel(type);
                        adPosition.channel = channel;
                        int adCount = StringUtils.toInt(object.optString("numbers"));
                        adPosition.adCount = adCount;
                        String appid = object.optString("appid");
                        adPosition.appId = appid;
                        String positionId = object.optString("advid");
                        adPosition.positionId = positionId;
                        String mode = object.optString("child_adtype");
                        // Normalized so that dispatch, which checks for "JS_SDK", treats both
                        // spellings alike.
                        if ("JSSDK".equals(mode)) {
                            mode = "JS_SDK";
                        }
                        adPosition.mode = mode;
                        String shieldCode = object.optString("shield_code");
                        adPosition.shieldCode = shieldCode;
                        int picType = StringUtils.toInt(object.optString("adv_kind"));
                        adPosition.picType = picType;
                        newStrategy.adPositions.add(adPosition);
                        //权重
                        Integer weith = StringUtils.toInt(object.optString("weights"));
                        newStrategy.ratios.add(weith);
                    }
                    // The field is replaced only after the whole plan parsed, so a half-read plan
                    // never becomes the active strategy.
                    strategy = newStrategy;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Covers both "nothing stored" and "first parse failed".
        if (strategy == null) {
            strategy = buildDefaultStrategy();
        }
        return strategy;
    }

    /**
     * Builds a fallback strategy per slot name, keeping ratios parallel to adPositions. In every
     * branch the weights sum to 10000, e.g. the gallery slot splits 3000/3000/4000 over three
     * positions.
     */
    protected AdStrategy buildDefaultStrategy() {
        AdStrategy strategy = new AdStrategy(slotName);

        if ("small_video_gallery".equals(slotName)) {
            strategy.adPositions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID_1", "SDK", 1));
            strategy.adPositions.add(new AdPosition("jinriverticalvideo", "YOUR_CSJ_APP_ID", "YOUR_CSJ_POS_ID_1", "SDK", 1));
            strategy.adPositions.add(new AdPosition("dsp2", "", "", "SERVER_API", 1));
            strategy.ratios.add(Integer.valueOf(3000));
            strategy.ratios.add(Integer.valueOf(3000));
            strategy.ratios.add(Integer.valueOf(4000));
        } else if ("small_video_feed".equals(slotName)) {
            strategy.adPositions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID_2", "SDK", 2));
            strategy.adPositions.add(new AdPosition("jinrisdk", "YOUR_CSJ_APP_ID", "YOUR_CSJ_POS_ID_2", "SDK", 2));
            strategy.ratios.add(Integer.valueOf(5000));
            strategy.ratios.add(Integer.valueOf(5000));
        } else if ("popluckycash".equals(slotName)) {
            strategy.adPositions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID_3", "SDK", 1));
            strategy.adPositions.add(new AdPosition("jinrisdk", "YOUR_CSJ_APP_ID", "YOUR_CSJ_POS_ID_3", "SDK", 1));
            strategy.ratios.add(Integer.valueOf(5000));
            strategy.ratios.add(Integer.valueOf(5000));
        } else if ("popwaterchange".equals(slotName)) {
            strategy.adPositions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID_4", "SDK", 1));
            strategy.adPositions.add(new AdPosition("jinrisdk", "YOUR_CSJ_APP_ID", "YOUR_CSJ_POS_ID_4", "SDK", 1));
            strategy.ratios.add(Integer.valueOf(5000));
            strategy.ratios.add(Integer.valueOf(5000));
        } else if ("popwatersign".equals(slotName)) {
            strategy.adPositions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID_5", "SDK", 1));
            strategy.adPositions.add(new AdPosition("jinrisdk", "YOUR_CSJ_APP_ID", "YOUR_CSJ_POS_ID_5", "SDK", 1));
            strategy.ratios.add(Integer.valueOf(5000));
            strategy.ratios.add(Integer.valueOf(5000));
        } else if ("popwaterarrive".equals(slotName)) {
            strategy.adPositions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID_6", "SDK", 1));
            strategy.adPositions.add(new AdPosition("jinrisdk", "YOUR_CSJ_APP_ID", "YOUR_CSJ_POS_ID_6", "SDK", 1));
            strategy.ratios.add(Integer.valueOf(5000));
            strategy.ratios.add(Integer.valueOf(5000));
        } else if ("mine_page_big".equals(slotName)) {
            strategy.adPositions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID_7", "SDK", 1));
            strategy.adPositions.add(new AdPosition("jinrisdk", "YOUR_CSJ_APP_ID", "YOUR_CSJ_POS_ID_7", "SDK", 1));
            strategy.ratios.add(Integer.valueOf(5000));
            strategy.ratios.add(Integer.valueOf(5000));
        } else if ("poptask".equals(slotName)) {
            strategy.adPositions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID_8", "SDK", 1));
            strategy.adPositions.add(new AdPosition("jinrisdk", "YOUR_CSJ_APP_ID", "YOUR_CSJ_POS_ID_8", "SDK", 1));
            strategy.ratios.add(Integer.valueOf(5000));
            strategy.ratios.add(Integer.valueOf(5000));
        } else if ("popsigncash".equals(slotName)) {
            strategy.adPositions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID_9", "SDK", 1));
            strategy.adPositions.add(new AdPosition("jinrisdk", "YOUR_CSJ_APP_ID", "YOUR_CSJ_POS_ID_9", "SDK", 1));
            strategy.ratios.add(Integer.valueOf(5000));
            strategy.ratios.add(Integer.valueOf(5000));
        } else if ("pophabit".equals(slotName)) {
            strategy.adPositions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID_2", "YOUR_GDT_POS_ID_10", "SDK", 1));
            strategy.adPositions.add(new AdPosition("jinrisdk", "YOUR_CSJ_APP_ID", "YOUR_CSJ_POS_ID_10", "SDK", 1));
            strategy.ratios.add(Integer.valueOf(5000));
            strategy.ratios.add(Integer.valueOf(5000));
        } else if ("popweather".equals(slotName)) {
            strategy.adPositions.add(new AdPosition("gdtsdk", "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID_11", "SDK", 1));
            strategy.adPositions.add(new AdPosition("jinrisdk", "YOUR_CSJ_APP_ID", "YOUR_CSJ_POS_ID_11", "SDK", 1));
            strategy.ratios.add(Integer.valueOf(5000));
            strategy.ratios.add(Integer.valueOf(5000));
        } else {
            strategy.adPositions.add(new AdPosition("dsp2", "", "", "SERVER_API", 2));
            strategy.ratios.add(Integer.valueOf(10000));
        }
        return strategy;
    }

    /**
     * 新闻的请求
     */
    public NewsEntity fetchEntity(AdSlotInfo info) {
        // fetchEntity returns whatever the filter saw before request returned, which with request
        // type 1 is the cached entity or the null of a no-data path; otherwise it returns null.
        final NewsEntity[] holder = new NewsEntity[1];
        request(1, info, new EntityFilter() {
            @Override
            public boolean accept(NewsEntity entity) {
                holder[0] = entity;
                // The base filter returns false, so dispatch does not remove the entity and the
                // whole list still goes into the cache.
                return super.accept(entity);
            }
        });
        return holder[0];
    }

    /**
     * 异步请求接口
     */
    public void request(final int requestType, final AdSlotInfo info, EntityFilter listener) {

        // Without a listener, a base filter that accepts nothing receives results.
        final EntityFilter filter = listener == null ? new EntityFilter() : listener;
        AdStrategy strategy = getStrategy();
        // With no strategy, or a strategy switched off, the filter gets null at once.
        if (strategy != null && strategy.onoff) {

            //是否从缓存取数据的标记
            boolean isGetFromCache = false;

            //从缓存池中获取数据
            NewsEntity entity = cache.poll();
            // poll has already taken the entity out; an exposed or expired one is dropped and a
            // network round follows.
            if (entity != null && !entity.isExposured() && !entity.isExpired()) {
                AdLogger.log(slotName, "cache available! topic=" + entity.getTopic());
                isGetFromCache = true;

                deliver(requestType, filter, entity);

                //直接返回数据，停止池子跟服务器请求
                if (requestType != 1) {
                    // For any request type other than 1, one cached entity ends the call.
                    return;
                }
                // Type 1 starts a network round only to refill when the cache has nothing else
                // ready.
                if (cache.hasReady()) {
                    return;
                }
                AdLogger.log(slotName, "check next,but next not available");
            } else {

                AdLogger.log(slotName, "cache unavailable!");
            }
            //设置请求的间隔
            long now = System.currentTimeMillis();
            // Example: last round at 1000 ms, now 1300 ms, so 300 < 500 and the round is skipped;
            // a cached entity delivered above still stands.
            if (now - lastRequestTime < DEFAULT_INTERVAL) {
                AdLogger.log(slotName, "the duration too short! abort");
                return;
            }
            lastRequestTime = now;

            // 根据方案排序得到优先级播放次序
            final List<AdPosition> positions = strategy.calc(info.isCached, info.isRealtime);
            // An empty plan reports null only when no cached entity was already delivered.
            if (positions == null || positions.isEmpty()) {
                if (!isGetFromCache) {

                    //抛出没有数据的错误信息
                    deliver(requestType, filter, null);
                }
                return;
            }
            // The order string is built only when logging is on, so the loop costs nothing
            // otherwise.
            if (AdLogger.isEnabled()) {

                //打印轮询顺序
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < positions.size(); i++) {
                    builder.append(positions.get(i).channel);
                    if (i != positions.size() - 1) {
                        builder.append(",");
                    }
                }
                AdLogger.log(slotName, "after random, sequence is " + builder.toString());
            }

            // Copied into a final local so the anonymous Runnable can read it.
            final boolean finalIsGetFromCache = isGetFromCache;
            // The walk runs on a worker thread because it can block up to 1000 ms per position
            // plus 1500 ms at the end.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    requestPositions(positions, finalIsGetFromCache, info, filter);
                }
            });
        } else {

            //抛出错误的信息
            deliver(requestType, filter, null);
            AdLogger.log(slotName, "config off!");
        }

    }

    /**
     * Tries positions in order, one round of callbacks at a time, until one result is delivered or
     * the list ends. After the last position it waits once more and, if nothing was delivered,
     * reports null.
     */
    private void requestPositions(List<AdPosition> positions, boolean isGetFromCache, AdSlotInfo info, EntityFilter filter) {
        // 0 until some callback has delivered; whoever sets it to 1 first owns delivery, and the
        // loop stops once it sees 1.
        final AtomicInteger flag = new AtomicInteger(0);
        // Counts requests still waiting for a callback; the callback that brings it to 0 releases
        // the semaphore.
        final AtomicInteger adNumberCounter = new AtomicInteger(0);
        // One permit, so the first acquire passes at once and each later one waits for the
        // previous requests to finish.
        final Semaphore semaphore = new Semaphore(1);

        int ordinal = 0;

        //循环进行正常的网络请求
        for (AdPosition position : positions) {
            try {
                // The return value is ignored: after 1000 ms the walk moves on whether or not a
                // permit came back.
                semaphore.tryAcquire(ONCE_REQUEST_DURATION, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // swallow
            }
            // Incremented before load so the matching callback's decrement can bring it back to 0.
            adNumberCounter.incrementAndGet();

            //广告标记是否有了返回
            if (flag.get() == 1) {
                // An earlier position already delivered, so no further positions are loaded.
                return;
            }
            ++ordinal;

            final AdSlotConfig config = new AdSlotConfig.Builder()
                    .withPageName(position.channel)
                    .withLayoutType(1)
                    .withSourceType(position.appId)
                    .withUrl(position.positionId)
                    .withSlotId(position.mode)
                    .withAdCount(position.adCount)
                    .withIndexKey(mapChannel(position.channel))
                    .withSlotInfo(AdSlotInfo.copy(info))
                    .build();
            config.extraData = info.pgType;
            // refreshInterval carries the 1-based try order: the first position gets 1, the second
            // 2.
            config.refreshInterval = ordinal;

            AdLogger.log(slotName, "execute request, plan = " + position);
            android.support.shadow.news.AdLoader.load(config, new AdRequest(config, flag, adNumberCounter, semaphore, position, cache, isGetFromCache, filter));
        }
        try {
            // Gives the last requests up to 1500 ms to report before the walk decides the outcome.
            semaphore.tryAcquire(SEMAPHORE_WAIT_DURATION, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // swallow
        }
        // Setting the flag first makes late callbacks skip delivery. Null goes out as request type
        // 2, so it is posted, unless a cached entity was already given.
        if (flag.get() == 0) {

            //抛出错误的信息
            flag.set(1);
            if (!isGetFromCache) {
                deliver(2, filter, null);
            }
        }
    }

    /**
     * Request type 1 calls the filter on the current thread; every other type hands the call to
     * SdkUtils.postAtFront.
     */
    private void deliver(final int requestType, final EntityFilter listener, final NewsEntity data) {
        if (requestType == 1) {
            listener.accept(data);
        } else {

            SdkUtils.postAtFront(new Runnable() {
                @Override
                public void run() {
                    //抛出没有数据的错误信息
                    listener.accept(data);
                }
            });
        }
    }

    /**
     * Called at the start of every request, so an implementation may reload or filter the strategy
     * each time.
     */
    public abstract AdStrategy getStrategy();

    /**
     * Callback for one position's load. It holds the walk's shared flag, counter and semaphore, so
     * its result can claim delivery, fill the cache and let the walk go on.
     */
    private static class AdRequest extends android.support.shadow.news.AdLoader.Callback {

        final AdSlotConfig config;
        final AtomicInteger flag;
        final AtomicInteger adNumberCounter;
        final Semaphore semaphore;
        final NewsCache cache;
        final boolean isGetFromCache;
        final EntityFilter listener;
        /**
         * Taken from elapsedRealtime so the reported load time is not thrown off by wall-clock
         * changes.
         */
        final long startTime;

        AdRequest(AdSlotConfig config, AtomicInteger flag, AtomicInteger adNumberCounter, Semaphore
                semaphore, AdPosition position, NewsCache cache, boolean isGetFromCache, EntityFilter listener) {
            this.config = config;
            this.flag = flag;
            this.adNumberCounter = adNumberCounter;
            this.semaphore = semaphore;
            this.cache = cache;
            this.isGetFromCache = isGetFromCache;
            this.listener = listener;
            this.startTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onFailure() {

            //数据的请求错误
            AdLogger.log(config.slotInfo.appKey, "request failed, adtype=" + config.pageName);
            // A failure counts as a finished request; if it was the last one outstanding, the
            // waiting walk is released.
            if (adNumberCounter.decrementAndGet() == 0) {
                semaphore.release();
            }

            // 上报加载结果
            long loadDuration = SystemClock.elapsedRealtime() - startTime;
            // Reported with a returned count of 0.
            AdEventReporter.reportDownloadEvent(config.pageName, config.indexKey, config.slotInfo.pgType, config.url, config.adCount, 0, loadDuration);
        }

        @Override
        public void onSuccess(List<NewsEntity> list) {
            // Results are handed to dispatch before the download event with list.size() is
            // reported.
            dispatch(list);

            //数据的请求成功
            long loadDuration = SystemClock.elapsedRealtime() - startTime;
            AdEventReporter.reportDownloadEvent(config.pageName, config.indexKey, config.slotInfo.pgType, config.url, config.adCount, list.size(), loadDuration);
        }

        /**
         * Runs on the thread used by SdkUtils.postAtFront. "JS" and "JS_SDK" positions return no
         * entities, so they only claim the flag and send null. Other positions deliver their first
         * entity if unclaimed and cache the rest. The counter is decremented at the end, so the
         * walk resumes only after this has run.
         */
        private void dispatch(final List<NewsEntity> entities) {
            SdkUtils.postAtFront(new Runnable() {
                @Override
                public void run() {
                    if ("JS".equals(config.slotId) || "JS_SDK".equals(config.slotId)) {
                        if (flag.get() == 0) {
                            flag.set(1);
                            if (!isGetFromCache) {
                                listener.accept(null);
                            }
                        }
                    } else if (entities == null || entities.isEmpty()) {
                        AdLogger.log(config.slotInfo.appKey, "request success, but there is no adv. adtype=" + config.pageName);
                    } else {
                        AdLogger.log(config.slotInfo.appKey, "request success, size = " + entities.size() + ". adtype=" + config.pageName);
                        // The first callback with entities claims delivery; later ones only add to
                        // the cache.
                        if (flag.get() == 0) {
                            flag.set(1);

                            if (!isGetFromCache) {
                                NewsEntity entity = entities.get(0);
                                // If the filter takes the entity it is removed, so it is not
                                // cached as well.
                                if (listener.accept(entity)) {
                                    entities.remove(0);
                                }
                            }
                        }
                        // Runs even when the flag was already set, so late results still fill the
                        // cache.
                        for (NewsEntity data : entities) {
                            cache.add(data, false);
                        }
                    }
                    if (adNumberCounter.decrementAndGet() == 0) {
                        semaphore.release();
                    }
                }
            });
        }
    }

    //广告结果的回调
    public static class EntityFilter {
        /**
         * The base filter takes nothing; the returned boolean tells dispatch whether the entity
         * was consumed.
         */
        public boolean accept(NewsEntity entity) {
            return false;
        }
    }

    /**
     * Converts a channel to the index key stored in the config and sent with download reports; any
     * other channel yields the string "null".
     */
    private String mapChannel(String upstream) {
        String channel;
        if ("gdtsdk".equals(upstream)) {
            channel = "gdtsdk";
        } else if ("jinrisdk".equals(upstream)) {
            channel = "toutiaosdk";
        } else if ("jinriverticalvideo".equals(upstream)) {
            channel = "toutiaosdkdraw";
        } else {
            channel = "null";
        }
        return channel;
    }
}
