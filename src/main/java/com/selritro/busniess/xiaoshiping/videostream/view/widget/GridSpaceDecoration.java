/*
 * Adds column gaps in a staggered grid based on each item's span index rather than its adapter
 * position. Outer columns get half the spacing on their inner side only, so two neighbours
 * together leave a full spacing.
 */
package com.selritro.busniess.xiaoshiping.videostream.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;

    public GridSpaceDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // The +1 makes the first span 1; with two spans, span 0 gives 1 (right gap) and span 1
        // gives 2 (left gap).
        int position = params.getSpanIndex() + 1;
        if (position % spanCount == 0) {
            outRect.left = spacing / 2;
        } else if (position % spanCount == 1) {
            outRect.right = spacing / 2;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
    }
}
