/*
 * Draws a rounded-rectangle border of two stacked strokes over a FrameLayout's children, with a
 * ring of colored dots spaced along it. The dot colors step one position every 300 ms so they look
 * like running lights. Sizes and colors come from styled attributes, and onSizeChanged builds the
 * path and samples the dot positions. Each draw reposts a tick that decrements offset and
 * invalidates, which triggers the next draw.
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
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.selritro.shuibaobao.R;


import java.util.ArrayList;
import java.util.List;

public class MoveBallFrameLayout extends FrameLayout {

    private Paint paint;
    private Path path;

    private PathMeasure pathMeasure;
    private float radius;
    private Point currentPoint;

    private List<Point> points = new ArrayList<>();
    private int strokeWidth;

    /**
     * Starts at Long.MAX_VALUE and only decreases, by one per tick; only its value modulo the
     * color count matters.
     */
    private long offset = Long.MAX_VALUE;

    private static final int[] ballColors = {
            Color.parseColor("#5E8DD3"),
            Color.parseColor("#F7B90B"),
            Color.parseColor("#F73A0B"),
            Color.parseColor("#47DE4E")
    };

    private int[] colors = ballColors;

    private int strokeColor; //框线颜色

    private int innerStrokeColor;  //内框线颜色

    public MoveBallFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
    public MoveBallFrameLayout(Context context) {
        this(context, null);
    }

    public MoveBallFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MoveBallFrameLayout);
        // Indices are positions inside R.styleable.MoveBallFrameLayout: 0 stroke color, 1 corner
        // radius, 2 inner color, 3 stroke width. Size defaults are 10 px.
        strokeWidth = array.getDimensionPixelSize(3, 10);
        radius = array.getDimensionPixelSize(1, 10);
        innerStrokeColor = array.getColor(2, Color.parseColor("#FB7812"));
        strokeColor = array.getColor(0, Color.parseColor("#FB7812"));
        array.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            path.reset();
            points.clear();
            // Insetting the rect by half the stroke keeps the whole stroke inside the view.
            int pointDiff = strokeWidth / 2;
            RectF rectF = new RectF(pointDiff, pointDiff, w - pointDiff, h - pointDiff);
            path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
            pathMeasure = new PathMeasure(path, false);
            float length = pathMeasure.getLength();
            // Dots sit about two stroke widths apart. A 200x100 view with strokeWidth 10, ignoring
            // corners, is inset to 190x90 with perimeter 560, giving 28 steps of 20 px. The loop
            // also samples the full length, where the closed path ends at its start.
            int pointNum = (int) (length / (strokeWidth * 2));
            float step = length / pointNum;
            float[] pos = new float[2];
            for (float i = 0; i <= length; i += step) {
                if (pathMeasure.getPosTan(i, pos, null)) {
                    points.add(new Point((int) pos[0], (int) pos[1]));
                }
            }
        }
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawPath(canvas);
        drawBalls(canvas);
        scheduleNextTick();
    }

    private void drawPath(Canvas canvas) {
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);

        paint.setColor(innerStrokeColor);
        // The second pass draws a thinner line, a fifth of the stroke width (10 px gives 2 px),
        // centered on the same path.
        paint.setStrokeWidth(strokeWidth / 5);
        canvas.drawPath(path, paint);
    }

    private void drawBalls(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        int colorLength = colors.length;
        // Dots are 4 px narrower than half the stroke, so the default 10 px stroke gives a 1 px
        // radius.
        int ballRadius = strokeWidth / 2 - 4;
        int length = points.size();
        for (int i = 0; i < length; i++) {
            currentPoint = points.get(i);
            // i + offset can overflow past Long.MAX_VALUE into negative numbers, whose remainder
            // is negative, so Math.abs keeps the index inside the array. As offset falls each
            // tick, every color moves one dot along the path.
            int index = (int) ((i + offset) % colorLength);
            index = Math.abs(index);
            paint.setColor(colors[index]);
            canvas.drawCircle(currentPoint.x, currentPoint.y, ballRadius, paint);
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
        // Removing first keeps at most one tick pending, so extra redraws do not speed up the
        // animation.
        removeCallbacks(tickRunnable);
        postDelayed(tickRunnable, 300);
    }

}
