/*
 * Inflates a layout into itself and turns clicks and long clicks on one inner view into
 * ClickListener callbacks, with clicks limited to one per second.
 */
package com.selritro.busniess.water.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.selritro.shuibaobao.R;

public class BreatheLinearLayout extends LinearLayout {

    private LinearLayout llBreathe;

    private ClickListener clickListener;
    /**
     * Time in milliseconds of the last click passed to the listener; it starts at 0, so the first
     * click made with a listener set gets through.
     */
    private long lastTime;

    public BreatheLinearLayout(Context context) {
        this(context, null);
    }

    public BreatheLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public BreatheLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated children must exist before initListeners looks up the inner view.
        inflate(context, R.layout.ed, this);
        initListeners();
    }

    public void setAddListener(ClickListener listener) {
        clickListener = listener;
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        llBreathe = (LinearLayout) findViewById(R.id.pa);

        llBreathe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: clicks at 5000 and 5800 ms deliver only the first; a click at 6100 ms
                // is delivered because 1100 > 1000. Clicks made with no listener set don't update
                // lastTime.
                long now = System.currentTimeMillis();
                // 1秒内的重复点击忽略
                if (clickListener != null && now - lastTime > 1000) {
                    lastTime = now;
                    clickListener.onClick2();
                }
            }
        });

        llBreathe.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (clickListener != null) {
                    clickListener.onLongClick2();
                }
                // Returning true consumes the long press even with no listener, so no click
                // follows it.
                return true;
            }
        });
    }


    public interface ClickListener {
        void onClick2();

        void onLongClick2();
    }
}
