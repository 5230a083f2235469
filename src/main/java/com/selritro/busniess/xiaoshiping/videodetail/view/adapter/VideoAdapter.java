/*
 * Feeds the video list into a RecyclerView. Each entity is given a view type from its ad payload,
 * a holder is created for that type, and binding is handed to the holder's bind with the context,
 * entity and position. Content holders share the exposure tracker and source tag, while each ad
 * wrapper gets a fresh ad view. The adapter can also map a position back to its on-screen item
 * view.
 */
package com.selritro.busniess.xiaoshiping.videodetail.view.adapter;

import android.content.Context;
import android.support.shadow.ad.view.CircleRevealAdView;
import android.support.shadow.ad.view.DouYinAdView;
import android.support.shadow.ad.view.FeedVideoAdView;
import android.support.shadow.utils.AdTypeHelper;
import android.support.shadow.vast.VastAd;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.busniess.xiaoshiping.videodetail.tracker.ExposureTracker;
import com.selritro.busniess.xiaoshiping.videodetail.view.holder.AdViewHolder;
import com.selritro.busniess.xiaoshiping.videodetail.view.holder.AdWrapperViewHolder;
import com.selritro.busniess.xiaoshiping.videodetail.view.holder.BaseViewHolder;
import com.selritro.busniess.xiaoshiping.videodetail.view.holder.ImageViewHolder;
import com.selritro.busniess.xiaoshiping.videodetail.view.holder.VideoViewHolder;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Used only by getItemViewAt to find holders by position.
     */
    private RecyclerView recyclerView;
    /**
     * Held by reference from the caller. getItemCount treats null as empty, but getItemViewType
     * and bindHolder index it directly.
     */
    private List<DouYinVideoEntity> entities;
    private ExposureTracker exposureTracker;
    private String sourceTag;

    public VideoAdapter(Context context, RecyclerView recyclerView, List<DouYinVideoEntity> entities,
                        ExposureTracker exposureTracker, String sourceTag) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.entities = entities;
        this.exposureTracker = exposureTracker;
        this.sourceTag = sourceTag;
    }


    /**
     * 根据类型更换ViewHolder
     *
     * @param parent   item容器
     * @param viewType item 类型
     * @return RecyclerView.ViewHolder
     */
    public BaseViewHolder createHolder(ViewGroup parent, final int viewType) {
        // These codes must match the values getItemViewType returns. Type 3, and any unknown code,
        // gets the video holder.
        switch (viewType) {
            case 1:
                return ImageViewHolder.create(context, exposureTracker, sourceTag);
            case 2:
                return AdViewHolder.create(context, exposureTracker, sourceTag);
            case 5:
                return AdWrapperViewHolder.create(context, new FeedVideoAdView(context));
            case 6:
                return AdWrapperViewHolder.create(context, new CircleRevealAdView(context));
            case 7:
                return AdWrapperViewHolder.create(context, new DouYinAdView(context));
            default:
                return VideoViewHolder.create(context, exposureTracker, sourceTag);
        }
    }

    /**
     * Item绑定数据
     *
     * @param baseViewHolder viewholder
     * @param pos            此元素的索引位置
     */
    public void bindHolder(BaseViewHolder baseViewHolder, final int pos) {
        // The adapter position indexes the list directly, so the list and the adapter's notified
        // size must stay in step.
        baseViewHolder.bind(context, entities.get(pos), pos);
    }


    /**
     * Get item type
     *
     * @param position 当前元素的索引位置
     * @return item type
     */
    @Override
    public int getItemViewType(int position) {
        DouYinVideoEntity videoEntity = entities.get(position);
        // Only entities flagged isVastAd have their extra cast to VastAd. Any other entity keeps a
        // null model and becomes type 3; a flagged entity whose extra is not a VastAd throws
        // ClassCastException.
        VastAd model = null;
        if (videoEntity.isVastAd()) {
            model = (VastAd) videoEntity.getExtra();
        }

        // The first two conditions reduce to type 8 giving 5 and type 9 giving 6, each only while
        // AdTypeHelper is enabled; the same holds for type 10 giving 7. Branch order decides
        // overlaps: an enabled type-8 model that is also an image gets 5, not 1. When disabled, it
        // falls through to the image and video checks.
        if (model != null && AdTypeHelper.isEnabled() && (AdTypeHelper.isVastAdType8(model) || AdTypeHelper.isVastAdType9(model)) && AdTypeHelper.isVastAdType8(model)) {
            return 5;
        } else if (model != null && AdTypeHelper.isEnabled() && (AdTypeHelper.isVastAdType8(model) || AdTypeHelper.isVastAdType9(model)) && AdTypeHelper.isVastAdType9(model)) {
            return 6;
        } else if (model != null && AdTypeHelper.isEnabled() && AdTypeHelper.isVastAdType10(model)) {
            return 7;
        } else if (model != null && model.isImage()) {
            return 1;
        } else if (model != null && (model.isIsdsp() || model.isapi()) && model.isVideo()) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * 元素的总个数
     *
     * @return 总个数
     */
    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    /**
     * 通过索引获取item view
     *
     * @param pos 索引位置
     * @return 视频view
     */
    public View getItemViewAt(int pos) {
        if (recyclerView != null) {
            // This lookup returns null for positions not currently laid out, so off-screen items
            // give null.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
            if (holder != null) {
                return holder.itemView;
            }
        }

        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder returns a BaseViewHolder for every view type.
        bindHolder((BaseViewHolder) holder, position);
    }
}
