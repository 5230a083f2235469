/*
 * Adds horizontal spacing around RecyclerView items: every item gets the right padding and only
 * the item at adapter position 0 also gets the left padding, giving a leading gap plus uniform
 * gaps between items.
 */
package com.selritro.busniess.sleep.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int leftPadding ;
    private int rightPadding ;
    public SpaceItemDecoration(int leftPadding , int rightPadding ) {
        this.leftPadding = leftPadding ;
        this.rightPadding = rightPadding ;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int adapterPosition = parent.getChildAdapterPosition(view);
        if (adapterPosition == 0) {
            // 只有第一项带左边距
            outRect.left = leftPadding ;
            outRect.right = rightPadding ;
        }else{
            outRect.right = rightPadding ;
        }
    }
}
