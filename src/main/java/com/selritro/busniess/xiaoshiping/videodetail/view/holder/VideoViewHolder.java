package com.selritro.busniess.xiaoshiping.videodetail.view.holder;

import android.content.Context;

import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.busniess.xiaoshiping.videodetail.tracker.ExposureTracker;
import com.selritro.busniess.xiaoshiping.videodetail.view.widget.DouYinVideoItemView;

/**
 * A video page (and the fallback page type): a DouYinVideoItemView bound to its entity.
 */
public class VideoViewHolder extends BaseViewHolder {
    private final DouYinVideoItemView itemView;
    private final ExposureTracker tracker;
    private final String sourceTag;

    protected VideoViewHolder(DouYinVideoItemView itemView, ExposureTracker tracker, String sourceTag) {
        super(itemView);
        this.itemView = itemView;
        this.tracker = tracker;
        this.sourceTag = sourceTag;
    }

    public static BaseViewHolder create(Context context, ExposureTracker tracker, String sourceTag) {
        return new VideoViewHolder(new DouYinVideoItemView(context), tracker, sourceTag);
    }

    @Override
    public void bind(Context context, DouYinVideoEntity entity, int pos) {
        itemView.bindData(entity, tracker, sourceTag, pos);
    }
}
