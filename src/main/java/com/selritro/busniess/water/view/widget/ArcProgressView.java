/*
 * Draws a round-capped ring gauge made of two 260-degree arcs. The arcs start at 140 degrees,
 * measured clockwise from the 3 o'clock position, so the open gap sits at the bottom. A full track
 * arc is drawn first, then a progress arc over it whose sweep is progress percent of 260 degrees.
 * onMeasure forces the view to be square. setProgressValue applies the first value at once and
 * animates later changes linearly over 300 ms, invalidating on every frame so onDraw repaints with
 * the current progress.
 */
package com.selritro.busniess.water.view.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build.VERSION_CODES;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.selritro.shuibaobao.R;

/**
 * 环形进度View
 */

public class ArcProgressView extends View {

    private Paint trackPaint, progressPaint;
    /**
     * Read as a percentage: onDraw maps 0..100 to 0..260 degrees and does no clamping.
     */
    private int progress;
    private Context context;
    /**
     * Lets the first value appear without animating from the default 0.
     */
    private boolean firstUpdate = true;

    public ArcProgressView(Context context) {
        this(context, null);
    }

    public ArcProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.a9));
        trackPaint.setStyle(Paint.Style.STROKE);
        // Stroke width is 10dp in pixels, and onDraw also uses it to inset the oval.
        trackPaint.setStrokeWidth(dpToPx(10));
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        // The copy keeps the stroke style, width and round cap, so only the colour differs from
        // the track.
        progressPaint = new Paint(trackPaint);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.a_));
    }

    /**
     * The drawArc overload that takes four float bounds requires API 21.
     */
    @TargetApi(VERSION_CODES.LOLLIPOP)
    @Override
    public void onDraw(Canvas canvas) {
        int absWidth = getWidth();
        int absHeight = getHeight();

        float strokeWidth = trackPaint.getStrokeWidth();
        // Insetting by the full stroke width keeps the stroke, which is centred on the oval edge,
        // inside the view. For a 400px view with a 30px stroke the oval spans 30..370. At progress
        // 50 the progress sweep is 260 * 50 / 100 = 130 degrees.
        canvas.drawArc(strokeWidth, strokeWidth, absWidth - strokeWidth, absHeight - strokeWidth,
                140, 260, false, trackPaint);

        // Draw the progress arc
        canvas.drawArc(strokeWidth, strokeWidth, absWidth - strokeWidth, absHeight - strokeWidth,
                140, 260f * progress / 100f, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureDimension(400, widthMeasureSpec);
        int height = measureDimension(400, heightMeasureSpec);
        // Both sides take the smaller size so the arc fits in a square.
        width = Math.min(width, height);

        setMeasuredDimension(width, width);
    }

    /**
     * AT_MOST is treated like EXACTLY and takes all the offered size. Only UNSPECIFIED falls back
     * to defVal, which is in pixels.
     */
    private int measureDimension(int defVal, int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY: {
                result = specSize;
                break;
            }
            case MeasureSpec.UNSPECIFIED: {
                result = defVal;
                break;
            }
        }
        return result;
    }

    public void setProgressValue(int progressValue) {
        if (firstUpdate) {
            firstUpdate = false;
            progress = progressValue;
            invalidate();
            return;
        }

        // Animates from whatever progress currently holds toward the new value.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(progress, progressValue);
        valueAnimator.setDuration(300L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
    }

    private int dpToPx(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.625 gives 26.25 + 0.5 = 26.75,
        // truncated to 26.
        return (int) (dp * scale + 0.5f);
    }
}
