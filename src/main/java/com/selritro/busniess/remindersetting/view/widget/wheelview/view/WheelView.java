package com.selritro.busniess.remindersetting.view.widget.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.selritro.busniess.remindersetting.view.widget.wheelview.adapter.WheelAdapter;

/**
 * A vertical picker wheel: the adapter's items in rows, the row in the middle being the chosen
 * one. Dragging and flinging turn the wheel; when it stops it settles on the nearest row.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final float LINE_SPACING = 2.2f;

    private WheelAdapter adapter;
    /** The wheel's turn, in rows: the row at the centre is Math.round(position). */
    private float position;
    private boolean cyclic = true;
    private String label;
    private boolean centerLabel = true;
    private boolean canDrawLine = true;

    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final OverScroller scroller;
    private boolean flinging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outerPaint.setColor(0xFFA8A8A8);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFD5D5D5);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setTextSize(18);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                flinging = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                position = bounded(position + distanceY / itemHeight());
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float height = itemHeight();
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = cyclic ? Integer.MAX_VALUE / 2 : (int) ((getItemsCount() - 1) * height);
                scroller.fling(0, (int) (position * height), 0, (int) -velocityY, 0, 0, min, max);
                flinging = true;
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        flinging = false;
        position = index;
        invalidate();
    }

    /**
     * The position of the row at the centre (for a cyclic wheel, wrapped into the adapter's range).
     */
    public int getCurrentItem() {
        int index = Math.round(position);
        int count = getItemsCount();
        if (cyclic && count > 0) {
            index = ((index % count) + count) % count;
        }
        return index;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Text drawn after the items: after the centre row only, or after every row when centerLabel
     * is off.
     */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        invalidate();
    }

    /**
     * Size of the items' text, in dp.
     */
    public void setTextSize(float size) {
        if (size > 0) {
            float px = getResources().getDisplayMetrics().density * size;
            outerPaint.setTextSize(px);
            centerPaint.setTextSize(px);
            requestLayout();
            invalidate();
        }
    }

    public void setTypeface(Typeface typeface) {
        outerPaint.setTypeface(typeface);
        centerPaint.setTypeface(typeface);
        invalidate();
    }

    /**
     * Whether lines are drawn above and below the centre row.
     */
    public void setCanDrawLine(boolean canDrawLine) {
        this.canDrawLine = canDrawLine;
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return centerPaint.getTextSize() * LINE_SPACING;
    }

    /** A wheel that does not wrap stops at its first and last rows. */
    private float bounded(float value) {
        if (cyclic) {
            return value;
        }
        return Math.max(0, Math.min(value, getItemsCount() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int width = (int) (centerPaint.getTextSize() * 4) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    /** Turns the wheel to the nearest whole row. */
    private void settle() {
        float height = itemHeight();
        int from = Math.round(position * height);
        int to = Math.round(Math.round(position) * height);
        if (from != to) {
            scroller.startScroll(0, from, 0, to - from, 200);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            position = bounded(scroller.getCurrY() / itemHeight());
            if (scroller.isFinished() && flinging) {
                flinging = false;
                settle();
            }
            postInvalidateOnAnimation();
        } else if (flinging) {
            flinging = false;
            settle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float height = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int nearest = Math.round(position);
        for (int row = nearest - VISIBLE_ITEMS / 2 - 1; row <= nearest + VISIBLE_ITEMS / 2 + 1; row++) {
            int index = row;
            if (cyclic) {
                index = ((row % count) + count) % count;
            } else if (row < 0 || row >= count) {
                continue;
            }
            float rowCenter = centerY + (row - position) * height;
            boolean center = row == nearest;
            Paint paint = center ? centerPaint : outerPaint;
            String text = String.valueOf(adapter.getItem(index));
            if (!TextUtils.isEmpty(label) && (center || !centerLabel)) {
                text = text + label;
            }
            float distance = Math.abs(row - position) / (VISIBLE_ITEMS / 2f + 1);
            paint.setAlpha((int) (255 * Math.max(0f, 1f - distance * 0.7f)));
            float baseline = rowCenter - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, centerX, baseline, paint);
        }
        if (canDrawLine) {
            canvas.drawLine(0, centerY - height / 2f, getWidth(), centerY - height / 2f, linePaint);
            canvas.drawLine(0, centerY + height / 2f, getWidth(), centerY + height / 2f, linePaint);
        }
    }
}
