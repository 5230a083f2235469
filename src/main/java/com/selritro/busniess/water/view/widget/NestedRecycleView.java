package com.selritro.busniess.water.view.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A list inside the page's scrolling view: while a finger is on a list that can scroll, the list
 * keeps the gesture instead of the page.
 */
public class NestedRecycleView extends RecyclerView {

    public NestedRecycleView(Context context) {
        super(context);
    }

    public NestedRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(canScrollVertically(1) || canScrollVertically(-1));
        }
        return super.dispatchTouchEvent(ev);
    }
}
