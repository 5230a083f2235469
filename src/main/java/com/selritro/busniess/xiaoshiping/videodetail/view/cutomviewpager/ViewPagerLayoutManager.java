package com.selritro.busniess.xiaoshiping.videodetail.view.cutomviewpager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A LinearLayoutManager that snaps to whole pages and tells its PageScrollListener which page was
 * selected (when a scroll settles on a new page) and which page left the screen.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PageScrollListener pageScrollListener;
    private RecyclerView recyclerView;
    private int selected = RecyclerView.NO_POSITION;

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (pageScrollListener != null && recyclerView != null) {
                        int position = recyclerView.getChildAdapterPosition(view);
                        if (position != RecyclerView.NO_POSITION) {
                            pageScrollListener.onPageRelease(position);
                        }
                    }
                }
            };

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setPageScrollListener(PageScrollListener listener) {
        pageScrollListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View snapView = snapHelper.findSnapView(this);
            if (snapView != null) {
                select(getPosition(snapView));
            }
        }
        if (pageScrollListener != null) {
            pageScrollListener.onScrollStateChanged(state);
        }
    }

    /** Selects a page from code: scrolls to it and tells the listener. */
    public void selectPosition(int position) {
        scrollToPosition(position);
        selected = RecyclerView.NO_POSITION;
        select(position);
    }

    private void select(int position) {
        if (position != selected) {
            selected = position;
            if (pageScrollListener != null) {
                pageScrollListener.onPageSelected(position);
            }
        }
    }
}
