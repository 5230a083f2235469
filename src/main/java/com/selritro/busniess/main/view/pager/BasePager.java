package com.selritro.busniess.main.view.pager;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A tab page of MainActivity: the page is itself the View that the pager shows.
 */
public abstract class BasePager extends FrameLayout {

    public BasePager(Context context) {
        super(context);
    }

    /** The page became the selected tab. */
    public void onPageShow() {
    }

    /** Another tab was selected. */
    public void onPageHide() {
    }
}
