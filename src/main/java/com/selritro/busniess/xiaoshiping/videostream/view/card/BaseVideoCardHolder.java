/*
 * Base ViewHolder for every card type in the video stream; the adapter binds all holders through
 * this one bind signature.
 */
package com.selritro.busniess.xiaoshiping.videostream.view.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;

import java.util.List;

public class BaseVideoCardHolder extends RecyclerView.ViewHolder {

    public BaseVideoCardHolder(View view) {
        super(view);
    }

    /**
     * Does nothing by default; empty placeholder cards (view type 2) use this class directly, so
     * binding leaves them blank.
     */
    public void bind(Context context, List<DouYinVideoEntity> entities,
                     DouYinVideoEntity entity, int pos, boolean autoPlay, int playingIndex) {
    }
}
