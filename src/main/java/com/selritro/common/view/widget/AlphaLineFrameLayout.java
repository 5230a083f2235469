/*
 * Draws two border drawables over a FrameLayout's children: a full-size outer one and one inset by
 * 20 px. Their alpha pulses forever. Two infinite 800 ms ValueAnimators, started from the
 * constructor, write outerAlpha and innerAlpha; only the outer one invalidates, and each redraw
 * paints both borders with the latest values. Both animators are cancelled when the view leaves
 * the window.
 */
package com.selritro.common.view.widget;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selritro.shuibaobao.R;

public class AlphaLineFrameLayout extends FrameLayout {
    private Paint paint;

    private Drawable outerDrawable;
    private Drawable innerDrawable;


    private Rect outerRect, innerRect;

    /**
     * 是否是4.4及以上的手机
     */
    private boolean isKitKatOrLater;

    public AlphaLineFrameLayout(Context context) {
        this(context, null);
    }

    public AlphaLineFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaLineFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // 去锯齿.
        paint.setStyle(Paint.Style.FILL);

        outerDrawable = getResources().getDrawable(R.drawable.alpha_line_outer);
        innerDrawable = getResources().getDrawable(R.drawable.alpha_line_inner);

        isKitKatOrLater = Build.VERSION.SDK_INT >= 19 ? true : false;

        startAnimations();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            // Rects are rebuilt only on a real size change, with the inner one inset 20 px per
            // side; a 200x100 view gives (20,20,180,80).
            outerRect = new Rect(0, 0, w, h);
            innerRect = new Rect(20, 20, w - 20, h - 20);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children draw first, so both borders paint on top of them.
        super.dispatchDraw(canvas);
        drawBorders(canvas);
    }

    private void drawBorders(Canvas canvas) {

        outerDrawable.setAlpha(outerAlpha);
        outerDrawable.setBounds(outerRect);
        outerDrawable.draw(canvas);
        innerDrawable.setAlpha(innerAlpha);
        innerDrawable.setBounds(innerRect);
        innerDrawable.draw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimations();
    }

    //动画
    private void startAnimations() {
        // Built from the single value 255, so the interpolated fraction drives the alpha toward
        // full opacity.
        outerAnimator = ValueAnimator.ofInt(255);
        outerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                outerAlpha = (int) animation.getAnimatedValue();
                invalidate();
            }
        });

        outerAnimator.setDuration(800);
        outerAnimator.setInterpolator(new FadeInInterpolator());
        outerAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        outerAnimator.start();

        innerAnimator = ValueAnimator.ofInt(255);
        innerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only stores the value; the inner border shows it on the next redraw, which the
                // outer animator's listener requests every frame.
                innerAlpha = (int) animation.getAnimatedValue();
            }
        });

        innerAnimator.setDuration(800);
        innerAnimator.setInterpolator(new PulseInterpolator());
        innerAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        innerAnimator.start();
    }

    /**
     * Outputs 0 until t=1/8, then rises linearly to about 0.90 at t=7/16 (0.3125*2.869). There it
     * jumps to 1 and falls to 0 by t=3/4 (1-0.3125*3.2), then stays 0, giving one flash per cycle.
     */
    static class PulseInterpolator implements TimeInterpolator {
        @Override
        public float getInterpolation(float t) {
            float result;
            if (t < 1f / 8f) {
                result = 0f;
            } else if (t < 7f / 16f) {
                result = (float) ((t - 0.125) * 2.869);
            } else if (t < 3f / 4f) {
                result = (float) (1 - (t - 0.4375) * 3.2);
            } else {
                result = 0f;
            }
            return result;
        }
    }

    /**
     * Returns 1 until t=1/8, drops to 0 there and climbs linearly to about 0.99 at t=5/16
     * (0.1875*5.263), then holds 1. So the outer border blinks off briefly and fades back once per
     * cycle.
     */
    static class FadeInInterpolator implements TimeInterpolator {

        @Override
        public float getInterpolation(float t) {
            float result;
            if (t < 1f / 8f) {
                result = 1f;
            } else if (t < 5f / 16f) {
                result = (float) ((t - 0.125) * 5.263);
            } else {
                result = 1f;
            }
            return result;
        }

    }

    private ValueAnimator outerAnimator, innerAnimator;
    private int outerAlpha, innerAlpha;

    /**
     * Cancelling ends the infinite repeats, so the listeners stop updating alpha and invalidating
     * after the view is detached.
     */
    private void stopAnimations() {
        if (outerAnimator != null) {
            outerAnimator.cancel();
        }

        if (innerAnimator != null) {
            innerAnimator.cancel();
        }
    }
}
