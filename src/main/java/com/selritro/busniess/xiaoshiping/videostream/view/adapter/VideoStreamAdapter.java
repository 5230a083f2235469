/*
 * Adapts a list of DouYinVideoEntity items for a RecyclerView and turns ad placeholders into ads
 * as they come up. getItemViewType does double duty: it triggers loadAd for a placeholder before
 * choosing the type, so a placeholder filled from the cache changes type in that same call. A
 * network-loaded ad is attached later by bindAdToEntity, which refreshes the whole list. Each
 * entity's adLoadStatus is the shared flag that stops the same placeholder from being requested
 * twice.
 */
package com.selritro.busniess.xiaoshiping.videostream.view.adapter;

import android.content.Context;
import android.support.shadow.model.AdSlotInfo;
import android.support.shadow.strategy.AdLoader;
import android.support.shadow.strategy.AdLoaderRegistry;
import android.support.shadow.event.AdEventDispatcher;
import android.support.shadow.utils.AdUtils;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.adsdk.config.SdkUtils;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.busniess.polling.config.PollingStatus;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.busniess.xiaoshiping.videostream.view.card.AdVideoHolder;
import com.selritro.busniess.xiaoshiping.videostream.view.card.BaseVideoCardHolder;
import com.selritro.busniess.xiaoshiping.videostream.view.card.NewsVideoHolder;
import com.selritro.busniess.xiaoshiping.videostream.view.card.VideoCardViewHolder;

import java.util.List;

/**
 * The list is held by reference, not copied, so changes made by the owner are seen on the next
 * call.
 */
public class VideoStreamAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DouYinVideoEntity> entities;
    private LayoutInflater inflater;
    private VideoCardViewHolder.VideoCardCallback listener;

    private boolean autoPlay;
    /**
     * Passed unchanged to every bind, together with autoPlay.
     */
    private int playingIndex = -1;

    public VideoStreamAdapter(Context context, List<DouYinVideoEntity> items,
                              VideoCardViewHolder.VideoCardCallback listener) {
        this.context = context;
        this.entities = items;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        DouYinVideoEntity entity = entities.get(position);
        // loadAd runs before the type checks on purpose: if it fills the placeholder from cache,
        // isAdPlaceHolder is already false below and the item gets type 1 or 3 instead of 2.
        if (!PollingStatus.isVerifyCodeEnabled() && entity.isAdPlaceHolder()) {
            loadAd(entity, position);
        }

        // Order matters: an entity matching both ad checks gets type 3 (AdVideoHolder) because
        // isDouYinAd is tested first.
        if (AdUtils.isDouYinAd(entity)) {
            return 3;

        } else if (AdUtils.isDouYinNewsAd(entity)) {
            return 1;
        } else if (entity.isAdPlaceHolder()) {
            return 2;
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseVideoCardHolder createHolder(ViewGroup parent, int viewType) {
        BaseVideoCardHolder holder;
        switch (viewType) {
            case 1:
                holder = NewsVideoHolder.create(inflater, parent);
                break;
            case 2:
                // Type 2 placeholders get a bare empty View; BaseVideoCardHolder.bind does
                // nothing, so the slot shows no content until an ad replaces it.
                holder = new BaseVideoCardHolder(new View(parent.getContext()));
                break;
            case 3:
                holder = AdVideoHolder.create(inflater, parent);
                break;
            case 0:
            default:
                holder = VideoCardViewHolder.create(inflater, parent, listener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseVideoCardHolder) holder, position);
    }

    public void bindHolder(BaseVideoCardHolder holder, int position) {
        DouYinVideoEntity entity = entities.get(position);
        holder.bind(context, entities, entity, position, autoPlay, playingIndex);
    }

    @Override
    public long getItemId(int position) {
        // Uses the entity's hashCode, so two entities with equal hashes report the same id.
        return entities.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return entities != null ? entities.size() : 0;
    }

    /**
     * adLoadStatus 0 means no request in flight; 1 is set while a network request is pending, so
     * later getItemViewType calls skip this entity. Every failure path resets it to 0 so the
     * placeholder is tried again on a later pass.
     */
    private void loadAd(final DouYinVideoEntity videoEntity, final int position) {
        if (videoEntity.getAdLoadStatus() == 0) {
            AdLoader adLoader = AdLoaderRegistry.getLoader("small_video_feed");
            final AdSlotInfo slotInfo = new AdSlotInfo.Builder()
                    .withPgType("pbvideolist")
                    .withNewsType("shakevideo")
                    .withIndex(1)
                    .withAppKey("small_video_feed")
                    .withSlotId("APBVIDEOLIST")
                    .withSlotType(125)
                    .withUrl("null")
                    .build();

            // The first ten positions fetch over the network; positions from 10 on only take an ad
            // the loader already holds, synchronously.
            if (position < 10) {
                videoEntity.setAdLoadStatus(1);
                adLoader.request(1, slotInfo, new AdLoader.EntityFilter() {
                    @Override
                    public boolean accept(final NewsEntity newsEntity) {
                        if (newsEntity != null) {
                            // Accepts the ad only if the same placeholder object is still at that
                            // position, since the list may have changed while the request ran;
                            // returning false otherwise leaves the ad with the loader.
                            if (position < entities.size() && entities.get(position) == videoEntity) {
                                SdkUtils.postAtFront(new Runnable() {
                                    @Override
                                    public void run() {
                                        bindAdToEntity(slotInfo, videoEntity, newsEntity);
                                    }
                                });

                                return true;

                            } else {
                                videoEntity.setAdLoadStatus(0);
                            }

                        } else {
                            videoEntity.setAdLoadStatus(0);
                        }

                        return false;
                    }
                });

            } else {
                // The cached path attaches the ad right away and sets the status back to 0;
                // clearing isAdPlaceHolder is what keeps getItemViewType from loading it again.
                NewsEntity cachedAd = adLoader.fetchEntity(slotInfo);
                if (cachedAd != null) {
                    videoEntity.setAdLoadStatus(0);
                    slotInfo.priority = -1;
                    slotInfo.reqCount = videoEntity.getIdx();
                    AdUtils.applyPageInfo(cachedAd, slotInfo);
                    videoEntity.setExtra(cachedAd);
                    videoEntity.setIsAdPlaceHolder(false);
                    AdEventDispatcher.dispatchEvent(-1, cachedAd);

                } else {
                    videoEntity.setAdLoadStatus(0);
                }
            }
        }
    }

    /**
     * Attaches the ad: priority -1, reqCount set to the entity's idx, page info applied, event -1
     * dispatched. notifyDataSetChanged is needed because the item's view type changes from 2, and
     * a plain rebind would keep the empty placeholder holder.
     */
    private void bindAdToEntity(AdSlotInfo slotInfo, DouYinVideoEntity videoEntity, NewsEntity newsEntity) {
        slotInfo.priority = -1;
        slotInfo.reqCount = videoEntity.getIdx();
        AdUtils.applyPageInfo(newsEntity, slotInfo);
        videoEntity.setAdLoadStatus(2);
        videoEntity.setExtra(newsEntity);
        videoEntity.setIsAdPlaceHolder(false);
        AdEventDispatcher.dispatchEvent(-1, newsEntity);

        notifyDataSetChanged();
    }
}
