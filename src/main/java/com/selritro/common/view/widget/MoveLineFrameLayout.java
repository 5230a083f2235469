/*
 * Draws a stretched background drawable over a FrameLayout's children, plus a ring of two-color
 * dots about 64 px apart along an inset rounded rectangle. The dot colors swap every 300 ms. Only
 * the corner radius is read, from the MoveBallFrameLayout attribute set. onSizeChanged builds the
 * path, dot positions and drawable bounds, and each draw schedules a tick that decrements offset
 * and invalidates again.
 */
package com.selritro.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selritro.shuibaobao.R;

import java.util.ArrayList;
import java.util.List;

public class MoveLineFrameLayout extends FrameLayout {

    private Paint paint;
    private Path path;
    private PathMeasure pathMeasure;
    private float radius;
    private Point currentPoint;

    private List<Point> points = new ArrayList<>();

    private long offset = Long.MAX_VALUE;

    private static final int[] lineColors = new int[]{
            Color.parseColor("#ff217b"),
            Color.parseColor("#fbe812")
    };

    private int[] colors = lineColors;

    private Drawable lineDrawable;
    private Rect bounds;

    public MoveLineFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
    public MoveLineFrameLayout(Context context) {
        this(context, null);
    }

    public MoveLineFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Reuses the ball layout's styleable, where index 1 is the corner radius with a 10 px
        // default.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MoveBallFrameLayout);
        radius = array.getDimensionPixelSize(1, 10);
        array.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        path = new Path();
        paint.setStyle(Paint.Style.FILL);

        lineDrawable = getResources().getDrawable(R.drawable.move_line_bg);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            path.reset();
            points.clear();
            // The path is inset 32 px horizontally and 33 px vertically and is never stroked; it
            // only places the dots.
            int pointDiff = 32;
            RectF rectF = new RectF(pointDiff, pointDiff + 1, w - pointDiff, h - pointDiff - 1);
            path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
            pathMeasure = new PathMeasure(path, false);
            float length = pathMeasure.getLength();
            // A 300x200 view, ignoring corners, gives a 236x134 rect with perimeter 740, so 11
            // steps of about 67 px. The end sample coincides with the start on the closed path.
            int pointNum = (int) (length / 64);
            float step = length / pointNum;
            float[] pos = new float[2];
            for (float i = 0; i <= length; i += step) {
                if (pathMeasure.getPosTan(i, pos, null)) {
                    points.add(new Point((int) pos[0], (int) pos[1]));
                }
            }
            bounds = new Rect(0, 0, w, h);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the background and dots paint over them; the bounds come
        // from onSizeChanged.
        drawBackground(canvas);
        drawBalls(canvas);
        scheduleNextTick();
    }

    private void drawBackground(Canvas canvas) {
        lineDrawable.setBounds(bounds);
        lineDrawable.draw(canvas);
    }

    private void drawBalls(Canvas canvas) {
        int colorLength = colors.length;
        int length = points.size();
        int radio = 10;
        for (int i = 0; i < length; i++) {
            currentPoint = points.get(i);
            // With two colors, adjacent dots alternate, and each tick's decrement of offset swaps
            // them. Math.abs handles the negative remainder once i + offset overflows past
            // Long.MAX_VALUE.
            int index = (int) ((i + offset) % colorLength);
            index = Math.abs(index);
            paint.setColor(colors[index]);
            canvas.drawCircle(currentPoint.x, currentPoint.y, radio, paint);
        }
    }

    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            offset--;
            invalidate();
        }
    };

    public void scheduleNextTick() {
        // Only one tick stays pending, and each draw pushes the next one 300 ms out.
        removeCallbacks(tickRunnable);
        postDelayed(tickRunnable, 300);
    }

}
