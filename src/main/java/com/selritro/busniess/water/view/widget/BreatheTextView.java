package com.selritro.busniess.water.view.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The dashboard's check-in button: it breathes (grows and shrinks) while shown. A tap drinks, at
 * most once a second and only while it can be clicked; a long press picks the cup.
 */
public class BreatheTextView extends TextView {

    private OnTextClickListener listener;
    private ObjectAnimator breathe;
    private boolean canClick = true;
    private long lastTime;

    public BreatheTextView(Context context) {
        this(context, null);
    }

    public BreatheTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // 1秒内的重复点击忽略
                if (listener != null && canClick && now - lastTime > 1000) {
                    lastTime = now;
                    listener.onTextClick();
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.showTargetDialog();
                }
                return true;
            }
        });
    }

    public void setAddListener(OnTextClickListener listener) {
        this.listener = listener;
    }

    /** A button that cannot be clicked shows faded. */
    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
        setAlpha(canClick ? 1f : 0.5f);
    }

    public void startBreathing() {
        if (breathe == null) {
            breathe = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.08f),
                    PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.08f));
            breathe.setDuration(800);
            breathe.setRepeatCount(ValueAnimator.INFINITE);
            breathe.setRepeatMode(ValueAnimator.REVERSE);
        }
        if (!breathe.isStarted()) {
            breathe.start();
        }
    }

    public void stopBreathing() {
        if (breathe != null) {
            breathe.cancel();
        }
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopBreathing();
        super.onDetachedFromWindow();
    }

    public interface OnTextClickListener {
        /** A tap: drink a cup. */
        void onTextClick();

        /** A long press: pick the cup. */
        void showTargetDialog();
    }
}
