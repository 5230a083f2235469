/*
 * Reports press start and press end to an OnPressListener in one of two modes set by setOnlyClick.
 * In press mode, a touch down marks the view pressed at full opacity and calls onPressStart. Up or
 * cancel then dims it to 0.6 and calls onPressEnd(false). In click-only mode the look stays
 * unchanged and only onPressEnd(true) fires on release. onTouchEvent consumes every event it gets.
 */
package com.selritro.busniess.sleep.view.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 长按 TextView
 */
public class LongPressTextView extends AppCompatTextView {
    /**
     * This is optional; each callback checks it for null.
     */
    private OnPressListener pressListener;

    public LongPressTextView(Context context) {
        this(context, null);
    }

    public LongPressTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongPressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // After super runs, the view is set unpressed, so it starts dimmed at alpha 0.6.
        super(context, attrs, defStyleAttr);
        // 默认不点击
        setIsPressed(false);
    }

    /**
     * This is false by default, so the view behaves as a press-and-hold control until
     * setOnlyClick(true) is called.
     */
    private boolean onlyClick;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!onlyClick) {
                    setIsPressed(true);
                    if (pressListener != null) {
                        pressListener.onPressStart();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!onlyClick) {
                    setIsPressed(false);
                }
                // onPressEnd fires in both modes and carries the mode, so the listener can tell a
                // plain click from the end of a hold.
                if (pressListener != null) {
                    pressListener.onPressEnd(onlyClick);
                }
                break;
            default:
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming here. Because
        // super.onTouchEvent is never called, the standard click and long-click handling does not
        // run.
        return true;
    }

    /**
     * 设置是否点击/长按
     */
    public void setIsPressed(boolean pressed) {
        // Alpha mirrors the pressed state: 1 when pressed, 0.6 otherwise.
        setPressed(pressed);
        if (pressed) {
            setAlpha(1f);
        } else {
            setAlpha(0.6f);
        }
    }

    public void setOnlyClick(boolean onlyClick) {
        // Changing the mode also replaces the label text.
        this.onlyClick = onlyClick;
        if (this.onlyClick) {
            // 设置文字为开始睡觉赚钱
            setText("开始睡觉赚钱");
        } else {
            // 设置文字为长按结束睡眠
            setText("长按结束睡眠");
        }
    }

    public interface OnPressListener {
        void onPressStart();

        void onPressEnd(boolean onlyClick);
    }

    public void setOnPressListener(OnPressListener listener) {
        this.pressListener = listener;
    }
}
