package com.selritro.busniess.xiaoshiping.videostream;

import android.app.Activity;
import android.content.Context;

import com.selritro.busniess.main.view.pager.BasePager;
import com.selritro.busniess.xiaoshiping.videostream.view.widget.SmallVideoStreamView;

/**
 * The look tab of MainActivity: the short-video feed as a page. The feed loads its first page
 * when the tab is first shown.
 */
public class SmallVideoPage extends BasePager {
    private final SmallVideoStreamView streamView;

    private SmallVideoPage(Context context) {
        super(context);
        streamView = new SmallVideoStreamView(context);
        addView(streamView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static SmallVideoPage create(Context context) {
        return new SmallVideoPage(context);
    }

    @Override
    public void onPageShow() {
        streamView.onVisibilityChanged(true);
    }

    @Override
    public void onPageHide() {
        streamView.onVisibilityChanged(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pager takes pages off and puts them back; only the activity's end ends the feed.
        Activity activity = (Activity) getContext();
        if (activity.isFinishing() || activity.isDestroyed()) {
            streamView.onDetach();
        }
    }
}
