package com.selritro.busniess.xiaoshiping.videodetail.view.holder;

import android.content.Context;

import com.selritro.busniess.xiaoshiping.videodetail.tracker.ExposureTracker;
import com.selritro.busniess.xiaoshiping.videodetail.view.widget.DouYinVideoItemView;

/**
 * A VAST picture-ad page: DouYinVideoItemView shows the picture when the ad is an image.
 */
public class ImageViewHolder extends VideoViewHolder {

    private ImageViewHolder(DouYinVideoItemView itemView, ExposureTracker tracker, String sourceTag) {
        super(itemView, tracker, sourceTag);
    }

    public static BaseViewHolder create(Context context, ExposureTracker tracker, String sourceTag) {
        return new ImageViewHolder(new DouYinVideoItemView(context), tracker, sourceTag);
    }
}
