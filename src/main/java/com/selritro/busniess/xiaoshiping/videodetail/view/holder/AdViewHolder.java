package com.selritro.busniess.xiaoshiping.videodetail.view.holder;

import android.content.Context;

import com.selritro.busniess.xiaoshiping.videodetail.tracker.ExposureTracker;
import com.selritro.busniess.xiaoshiping.videodetail.view.widget.VideoAdOverlayView;

/**
 * A DSP/API VAST video-ad page: the ad variant of the video page.
 */
public class AdViewHolder extends VideoViewHolder {

    private AdViewHolder(VideoAdOverlayView itemView, ExposureTracker tracker, String sourceTag) {
        super(itemView, tracker, sourceTag);
    }

    public static BaseViewHolder create(Context context, ExposureTracker tracker, String sourceTag) {
        return new AdViewHolder(new VideoAdOverlayView(context), tracker, sourceTag);
    }
}
