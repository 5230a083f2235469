package com.selritro.busniess.xiaoshiping.videodetail.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;

/**
 * One page of the vertical player. The page view itself is the holder's itemView, so the activity
 * can reach its lifecycle through findViewHolderForAdapterPosition(pos).itemView.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        // Every page fills the pager.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public abstract void bind(Context context, DouYinVideoEntity entity, int pos);
}
