package com.selritro.busniess.sleep.view;

import android.app.Activity;

import com.base.business.app.manager.AppNotifier;
import com.selritro.busniess.main.view.pager.BasePager;
import com.selritro.busniess.sleep.view.widget.SleepView;

/**
 * The sleep tab: SleepView, resumed when the tab is shown and paused when another is; it hears
 * the app's events while the page is attached.
 */
public class SleepPage extends BasePager {
    private final SleepView sleepView;

    public SleepPage(Activity activity) {
        super(activity);
        sleepView = new SleepView(activity);
        addView(sleepView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onPageShow() {
        sleepView.onResume();
    }

    @Override
    public void onPageHide() {
        sleepView.onPause();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppNotifier.getInstance().addObserver(sleepView);
    }

    @Override
    protected void onDetachedFromWindow() {
        sleepView.onDetach();
        super.onDetachedFromWindow();
    }
}
