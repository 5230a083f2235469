/*
 * Shows a horizontal volume bar that appears when a fraction is set and then hides itself.
 * setAudioPercent stores the fraction, redraws, shows the view and restarts a 2000 ms hide timer
 * on one shared handler. onDraw paints the bar from that fraction, and detaching from the window
 * drops any pending hide.
 */
package com.selritro.busniess.xiaoshiping.videodetail.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 拉近切换视频，音量显示部分
 */

public class DouYinAudioView extends View {

    private Paint paint;
    private float audioPercent = 0;
    private final int highlightColor = 0xfff44b50;
    /**
     * Each constructor creates this without a looper argument, so it posts to the looper of the
     * thread that builds the view.
     */
    private Handler handler;

    public DouYinAudioView(Context context) {
        super(context);
        handler =new Handler();
        init();
    }

    public DouYinAudioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        handler =new Handler();
        init();
    }

    public DouYinAudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler =new Handler();
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(highlightColor);
        setVisibility(GONE);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A zero or negative fraction draws nothing. Example: width 200 with 10 px padding on
        // every side gives colorWidth 180, so 0.5 puts the right edge at x = 90.
        if (audioPercent > 0) {

            int colorWidth = getWidth() - getPaddingLeft()-getPaddingRight();
            canvas.drawRect(getPaddingLeft(), getPaddingTop(), colorWidth * audioPercent,
                    getHeight() - getPaddingBottom()-getPaddingTop(), paint);
        }
    }

    /**
     * 拉近切换视频音量显示
     */
    public void setAudioPercent(float audioPercent) {
        this.audioPercent = audioPercent;
        invalidate();
        setVisibility(VISIBLE);
        // Earlier hide callbacks are cleared first, so rapid repeated calls keep the bar visible
        // until 2 s after the last call.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 超过2s不显示
                setVisibility(GONE);
            }
        },2000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }
}
