package com.selritro.busniess.xiaoshiping.videodetail.view.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The buffering line under a playing video: a bar that grows from the middle out and fades,
 * over and over, while loading.
 */
public class LineAnimalView extends View {
    private static final long CYCLE_MS = 600;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loading;
    private long startTime;

    public LineAnimalView(Context context) {
        this(context, null);
    }

    public LineAnimalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void startLoading() {
        if (!loading) {
            loading = true;
            startTime = System.currentTimeMillis();
            setVisibility(VISIBLE);
            invalidate();
        }
    }

    public void stopLoading() {
        loading = false;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loading) {
            return;
        }
        float phase = ((System.currentTimeMillis() - startTime) % CYCLE_MS) / (float) CYCLE_MS;
        float half = getWidth() / 2f * phase;
        paint.setAlpha((int) (255 * (1 - phase)));
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), paint);
        postInvalidateOnAnimation();
    }
}
