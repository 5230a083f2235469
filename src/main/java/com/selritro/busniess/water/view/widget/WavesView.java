/*
 * Draws a centred bitmap and fills its lower part with an animated wave of a fixed colour. Each
 * frame builds a closed path from a wavy water line down to the bottom edge and blends it over the
 * bitmap in an offscreen layer. A ValueAnimator, started once the size is known, shifts the wave
 * sideways and redraws; attaching to a window restarts it and detaching cancels it.
 */
package com.selritro.busniess.water.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.selritro.shuibaobao.R;

/**
 * 水波纹动画
 */
public class WavesView extends ImageView {
    private Bitmap maskBitmap;
    private Paint paint;

    private Path wavePath;
    private PorterDuffXfermode xfermode;

    private int viewWidth;
    private int viewHeight;
    private int waterLevel;
    private int waveLength;
    /**
     * Height of the wave in pixels; the curve control points sit amplitude / 2, that is 15 px,
     * above and below waterLevel.
     */
    private int amplitude = 30;
    private int offsetX;

    private Context context;
    private ValueAnimator waveAnimator;


    public WavesView(Context context) {
        super(context);
        initPaint(context);
    }

    public WavesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public WavesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    /**
     * 初始化画笔
     */
    private void initPaint(Context context) {
        this.context = context;
        wavePath = new Path();
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(this.context, R.color.h5));
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
        maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hw);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offscreen layer holds only the bitmap and the wave; MULTIPLY gives alpha Sa × Da, so
        // the wave shows only where the bitmap is opaque and tints its colours.
        int count = canvas.saveLayer(0, 0, viewWidth, viewHeight, paint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(maskBitmap, (viewWidth - maskBitmap.getWidth()) / 2, (viewHeight - maskBitmap.getHeight()) / 2, paint);
        paint.setXfermode(xfermode);
        wavePath.reset();
        // After reset the path starts at (0, 0), so this drops to the water line at the left edge.
        wavePath.lineTo(0, waterLevel);
        // Example with width 400, height 200 and offsetX 0: waveLength is 400 and waterLevel is
        // 60, the curves end at x = -200, 0, 200 and 400, and the control points alternate between
        // y 75 and y 45; as offsetX grows to 400 every point shifts right by one wavelength, so
        // the pattern repeats.
        for (int i = 0; i < 2; i++) {
            // 用两条贝塞尔曲线来模拟波浪  offsetX是曲线的偏移量
            wavePath.quadTo(-waveLength * 3 / 4 + i * waveLength + offsetX, waterLevel + amplitude / 2, -waveLength / 2 + i * waveLength + offsetX, waterLevel);

            wavePath.quadTo(-waveLength / 4 + i * waveLength + offsetX, waterLevel - amplitude / 2, i * waveLength + offsetX, waterLevel);
        }
        // Runs the shape down to the bottom corners so the fill covers everything below the water
        // line.
        wavePath.lineTo(viewWidth, viewHeight);
        wavePath.lineTo(0, viewHeight);
        wavePath.close();
        canvas.drawPath(wavePath, paint);
        // Cleared so the next frame draws the bitmap without blending.
        paint.setXfermode(null);

        canvas.restoreToCount(count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // One wavelength per view width, with the water line at 30% of the height: a 200 px view
        // gives waterLevel 60, and the int cast truncates any fraction.
        waveLength = viewWidth;
        waterLevel = (int) (viewHeight * 0.3);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after measurement, so viewWidth is set by the time startWave builds its animator.
        startWave(10000);
    }

    public void startWave(long time) {
        // The animator is built only once, so its 0-to-viewWidth range keeps the width seen on the
        // first call; later calls only call start() on the same animator.
        if (waveAnimator == null) {
            waveAnimator = ValueAnimator.ofInt(0, viewWidth);
            // In each 1200 ms cycle offsetX moves linearly through one wavelength and then repeats
            // without end, so the wave seems to flow without a jump.
            waveAnimator.setDuration(1200);
            waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
            waveAnimator.setInterpolator(new LinearInterpolator());
            waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    offsetX = (Integer) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        waveAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the animator that onDetachedFromWindow cancelled when the view is attached
        // again.
        if (waveAnimator != null && !waveAnimator.isStarted()) {
            waveAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (waveAnimator != null) {
            // Cancelling stops the update listener from calling invalidate while the view is
            // detached.
            waveAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
