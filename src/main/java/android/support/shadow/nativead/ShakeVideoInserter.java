/*
 * Inserts ad entries into a swipeable short-video list. On right or up swipes, onSwipe may
 * prefetch one ad into newsCache a swipe early, then insert an ad from the "small_video_gallery"
 * loader, converted to a DouYinVideoEntity, into the shared videoList and refresh the adapter.
 * Slots fall on positions that are multiples of 4, and shownPositions keeps each slot from being
 * filled twice.
 */
package android.support.shadow.nativead;

import android.support.shadow.model.AdSlotInfo;
import android.support.shadow.strategy.AdLoaderRegistry;
import android.support.shadow.utils.AdTypeHelper;
import android.support.shadow.vast.VastAd;
import android.support.shadow.vast.VastAdParser;
import android.support.v7.widget.RecyclerView;

import com.selritro.busniess.news.newsstream.bean.Image;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 随便看看广告插入器
 */
public class ShakeVideoInserter {

    private RecyclerView.Adapter adapter;
    private List<DouYinVideoEntity> videoList;
    /**
     * Slot positions (dataPosition + 2) already filled; both the prefetch and the insert checks
     * consult this set.
     */
    private Set<Integer> shownPositions;
    /**
     * Holds ads fetched ahead of time. Prefetch adds only when the cache is empty, so that path
     * leaves at most one entry in it.
     */
    private List<NewsEntity> newsCache;

    public ShakeVideoInserter(RecyclerView.Adapter adapter, List<DouYinVideoEntity> videoList) {
        this.adapter = adapter;
        this.videoList = videoList;
        this.shownPositions = new HashSet<>();
        this.newsCache = new ArrayList<>();
    }

    /**
     * Left and down swipes do nothing. Prefetch is checked before insert: dataPosition 1
     * prefetches for slot 4, and the next call with dataPosition 2 takes that ad from the cache
     * and places it at anchorPosition + 2.
     */
    public void onSwipe(int dataPosition, int anchorPosition, String direction) {
        if ("right".equals(direction) || "up".equals(direction)) {
            if (isPrefetchSlot(dataPosition)) {
                prefetchShakeAd();
            }
            if (isInsertSlot(dataPosition, anchorPosition)) {
                insertShakeAd(dataPosition, anchorPosition);
            }
        }
    }

    private boolean isPrefetchSlot(int dataPosition) {
        int position = dataPosition + 3;
        return position % 4 == 0 && !shownPositions.contains(position) && newsCache.isEmpty();
    }

    private boolean isInsertSlot(int dataPosition, int anchorPosition) {
        int position = dataPosition + 2;
        // The list must hold at least anchorPosition + 3 items, so the ad goes inside the list
        // rather than at its end.
        return position % 4 == 0 && !shownPositions.contains(position) && videoList.size() > anchorPosition + 2;
    }

    private void prefetchShakeAd() {
        NewsEntity shakeAd = fetchShakeAd();
        if (shakeAd != null) {
            newsCache.add(shakeAd);
        }
    }

    private NewsEntity fetchShakeAd() {
        NewsEntity newsEntity = AdLoaderRegistry.getLoader("small_video_gallery")
                .fetchEntity(new AdSlotInfo("small_video_gallery", "shakevideo", "xiaoshipin",
                        "null", "ASHAKEVIDEO", 125, 0));
        if (newsEntity != null) {
            // The exposure count is raised at fetch time, so a prefetched ad is counted before it
            // is inserted.
            newsEntity.increaseExposureCount();
        }
        return newsEntity;
    }

    private void insertShakeAd(int dataPosition, int anchorPosition) {
        int position = dataPosition + 2;
        NewsEntity shakeAd = null;
        /**
         * 如果缓存中有广告
         */
        if (!newsCache.isEmpty()) {
            shakeAd = newsCache.remove(0);
        }
        /**
         * 缓存中没有广告，直接获取
         */
        if (shakeAd == null) {
            // Falls back to a direct fetch when the cache is empty.
            shakeAd = fetchShakeAd();
        }
        if (shakeAd != null) {
            shakeAd.setLocalPageNum("1");
            shakeAd.setLocalAdIdx(position + "");
            shakeAd.setLocalPageType("shakevideo");
            shakeAd.setLocalNewsType("xiaoshipin");
            shakeAd.setLocalAdPosition(-1);
            // If conversion fails, the ad is dropped and the slot is not marked shown, so a later
            // swipe reaching the same slot can try again.
            DouYinVideoEntity videoEntity = toVideoEntity(shakeAd);
            if (videoEntity == null) {
                return;
            }
            // The ad goes two items after the anchor, the whole adapter is refreshed, and the slot
            // is recorded only after insertion.
            videoList.add(anchorPosition + 2, videoEntity);
            adapter.notifyDataSetChanged();
            shownPositions.add(position);
            VastAd vastAd = (VastAd) videoEntity.getExtra();
            // The extra is the VastAd that toVideoEntity set. Event "32" is dispatched, with a
            // null view, only for ads without mini images.
            if (!AdTypeHelper.hasMiniImages(vastAd.getNewsEntity())) {
                AdEventReporter.dispatchEvent("32", vastAd, null);
            }
        }
    }

    private static DouYinVideoEntity toVideoEntity(NewsEntity newsEntity) {
        if (newsEntity == null) {
            return null;
        }
        /**
         * 获取 VastAd
         */
        VastAdParser vastAdParser = new VastAdParser();
        VastAd vastAd = null;
        // Third-party ads and data types 1 and 3 are built from the entity, and type 2 by parsing
        // its ad XML. Any other type yields null, so no list item is made.
        if (newsEntity.isThirdAd()) {
            vastAd = vastAdParser.fromNewsEntity(newsEntity);
        } else {
            if (newsEntity.getDatatype() == 1) {
                vastAd = vastAdParser.fromNewsEntity(newsEntity);
            } else if (newsEntity.getDatatype() == 2) {
                vastAd = vastAdParser.parseString(newsEntity.getAdvinfoxml());
            } else if (newsEntity.getDatatype() == 3) {
                vastAd = vastAdParser.fromNewsEntity(newsEntity);
            }
        }
        if (vastAd != null) {
            vastAd.setSource(newsEntity.getSource());
            vastAd.setAdSource(newsEntity.getAdsource());
        }
        if (vastAd == null) {
            return null;
        }
        // Only ads that are not third-party get the news entity attached here.
        if (!newsEntity.isThirdAd()) {
            vastAd.setNewsEntity(newsEntity);
        }


        /**
         * 将 VastAd 转换成 DouYinVideoEntity
         */
        DouYinVideoEntity videoEntity = new DouYinVideoEntity();

        /***
         * 设置标题
         */
        videoEntity.setTitle(vastAd.getTitle());

        /***
         * 封装视频地址
         */
        DouYinVideoEntity.VideojsBean videojs = new DouYinVideoEntity.VideojsBean();
        // The single video source is wrapped in a one-element list. Thumbnails are copied only
        // when the ad has images.
        videojs.setSrc(vastAd.getVideoUrl());
        videojs.setWidth(vastAd.getVideoWidth());
        videojs.setHeight(vastAd.getVideoHeight());
        List<DouYinVideoEntity.VideojsBean> videojsList = new ArrayList<>();
        videojsList.add(videojs);
        videoEntity.setVideojs(videojsList);
        /**
         * 设置缩略图
         */
        List<Image> list = vastAd.getImageList();
        if (null != list && !list.isEmpty()) {
            List<DouYinVideoEntity.ImgjsBean> imgjsList = new ArrayList<>();
            for (Image image : list) {
                DouYinVideoEntity.ImgjsBean imgjsBean = new DouYinVideoEntity.ImgjsBean();
                imgjsBean.setImgwidth(image.getImgwidth());
                imgjsBean.setImgheight(image.getImgheight());
                imgjsBean.setSrc(image.getSrc());
                imgjsList.add(imgjsBean);
            }
            videoEntity.setImgjs(imgjsList);
        }

        /**
         * 设置 extra
         */
        videoEntity.setExtra(vastAd);

        return videoEntity;

    }
}
