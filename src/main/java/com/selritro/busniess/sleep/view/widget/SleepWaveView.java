/*
 * Draws a fixed-size square view with a solid ring and two circles that keep growing outward from
 * the ring to the view's edge while fading, redrawing itself every 20 ms while animating is set.
 * initialize picks the size, ring radius and paints from the screen width, and onMeasure forces
 * that square. Each onDraw both paints the waves and advances their radius and alpha, so drawing
 * and animation state are coupled.
 */
package com.selritro.busniess.sleep.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.base.business.utils.DimenUtils;
import com.base.lib.common.utils.StatusBarUtils;
import com.selritro.shuibaobao.R;

import java.util.ArrayList;
import java.util.List;

public class SleepWaveView extends View {
    private Paint paint, ringPaint;
    private List<Wave> waves;
    private int speed = 2;
    private float waveGap;
    private int color;
    private boolean animating = true;
    private float radius;
    private int size ;
    private int maxAlpha;
    private float center;


    public SleepWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }


    public SleepWaveView(Context context) {
        this(context, null);
    }

    public SleepWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initialize(Context context) {
        size = DimenUtils.dipToPx(300);
        // 缺省情况如下
        radius = 270;
        float standRadius = StatusBarUtils.getScreenWidth(context)*0.8f  ;
        float radius2 = StatusBarUtils.getScreenWidth(context) / 4.0f;
        // Screens wider than 1080 px get a proportional layout: for 1440 px, radius2 is 360, so
        // size becomes 1152 and the ring radius 360; narrower screens keep the 300 dp square with
        // a 100 dp ring.
        if (radius2 >  radius ){
            size = (int) standRadius ;
            radius = radius2;
        }else{
            radius = DimenUtils.dipToPx(200) / 2.0f  ;
        }

        center = size  / 2.0f;
        waveGap = DimenUtils.dipToPx(30);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        color = ContextCompat.getColor(context, R.color.ga);
        paint.setColor(color);
        paint.setStrokeWidth(DimenUtils.dipToPx(1));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        ringPaint = new Paint(paint);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DimenUtils.dipToPx(2));

        waves = new ArrayList<>();
        // 最大透明度
        maxAlpha = 178;
        Wave wave1 = new Wave(radius, maxAlpha, radius);
        // The second wave starts one waveGap inside the ring, so it stays hidden until it reaches
        // the ring radius and then trails the first by that gap.
        Wave wave2 = new Wave(radius - waveGap, maxAlpha, radius);
        waves.add(wave1);
        waves.add(wave2);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating)
            drawRing(canvas);
        drawWaves(canvas);
    }


    private void drawRing(Canvas canvas) {
        canvas.drawCircle(center, center, radius, ringPaint);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are ignored; the view is always size by size pixels.
        setMeasuredDimension(size, size);
    }


    private void drawWaves(Canvas canvas) {
        for (int i = 0; i < waves.size(); i++) {
            Wave wave = waves.get(i);
            if (wave.radius >= radius && wave.alpha >= 0) {
                paint.setAlpha(wave.alpha);
                // Subtracting the stroke width keeps the drawn circle slightly inside its nominal
                // radius.
                canvas.drawCircle(center, center, wave.radius - paint.getStrokeWidth(), paint);
            }
            // A wave beyond center, which is half the view's side, jumps back to its start radius;
            // its alpha is recomputed only once it is outside the ring again.
            if (wave.radius > center) {
                wave.radius = wave.startRadius;
            }else
            {
                float value = wave.radius - radius;

                if (value > 0)
                {
                    // 随着半径逐渐增大，透明度逐渐降低
                    wave.alpha = (int) (maxAlpha-(maxAlpha*value/(center-radius)));
                }
                wave.radius += speed;
            }

        }
        if (animating)
            postInvalidateDelayed(20);
    }


    public int getReSizeWidth() {
        return size ;
    }

    private class Wave {
        float radius ;
        int alpha ;
        float startRadius ;

        Wave(float radius, int alpha, float startRadius) {
            this.radius = radius;
            this.alpha = alpha;
            this.startRadius = startRadius;
        }
    }
}
