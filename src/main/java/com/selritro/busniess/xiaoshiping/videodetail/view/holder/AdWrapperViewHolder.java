package com.selritro.busniess.xiaoshiping.videodetail.view.holder;

import android.content.Context;
import android.support.shadow.nativead.VideoItemCallback;
import android.view.View;

import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;

/**
 * A third-party ad page: the ad view is the page and binds the entity itself.
 */
public class AdWrapperViewHolder extends BaseViewHolder {

    private AdWrapperViewHolder(View adView) {
        super(adView);
    }

    public static BaseViewHolder create(Context context, View adView) {
        return new AdWrapperViewHolder(adView);
    }

    @Override
    public void bind(Context context, DouYinVideoEntity entity, int pos) {
        ((VideoItemCallback) itemView).bindVideo(entity);
    }
}
