package com.selritro.busniess.water.view.widget;

import android.support.v7.widget.AppCompatTextView;

/**
 * 跑马灯textview
 */
public class MarqueeTextView extends AppCompatTextView {

    // 始终视为获得焦点，使跑马灯持续滚动
    @Override
    public boolean isFocused() {
        // Only this override makes the marquee scroll without real focus.
        return true;
    }

    protected MarqueeTextView() {
        super(null);
    }
}
