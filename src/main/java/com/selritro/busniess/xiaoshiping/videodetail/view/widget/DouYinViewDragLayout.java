/*
 * Lets the user drag its child downward, shrinking it as it moves; on release the child either
 * springs back to the origin or animates to a target rectangle given through the settle setters.
 * ViewDragHelper moves the child through the inner callback. The GestureDetector sets
 * verticalScroll from the scroll direction, and the clamp methods allow movement only once it is
 * set. onDraw paints a white rectangle at the target. Set the target before the drag ends, because
 * onViewReleased reads it. Once settled becomes true, touches are left to the child and the
 * listener is told when the child reaches the target.
 */
package com.selritro.busniess.xiaoshiping.videodetail.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 抖音拖动返回View
 */
public class DouYinViewDragLayout extends FrameLayout{
    private boolean canDrag = true;
    private boolean verticalScroll;
    private DragLayoutListener callback;
    private final ViewDragHelper dragHelper;
    private boolean settleNeeded;//是否要将被拖动的view移到settleViewAtX，settleViewAtY的位置
    private boolean settled;//是否已进入Settling状态

    /**
     * Settle target; onViewReleased shifts X and Y by a centring offset, so they may differ from
     * the values passed to the setters.
     */
    private int settleViewAtX = 0;
    private int settleViewAtY = 0;
    private int settleViewHeight = 0;
    private int settleViewWidth = 0;
    /**
     * White rectangle bounds that mirror the setter values without the centring offset.
     */
    private int drawX = 0;
    private int drawY = 0;
    private int drawHeight = 0;
    private int drawWidth = 0;
    private int layoutWidth = 0;
    private int layoutHeight = 0;

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Vertical only when |dy|/|dx| exceeds 4/3, e.g. dy=4, dx=3 gives 12>12, false; the
            // flag stays set until release clears it.
            if(Math.abs(distanceY)*3>Math.abs(distanceX)*4){
                verticalScroll = true;
            }
            return false;
        }
    };

    private GestureDetector gestureDetector;

    public DouYinViewDragLayout(@NonNull Context context) {
        this(context,null);
    }

    public DouYinViewDragLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DouYinViewDragLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        dragHelper = ViewDragHelper.create(this, 1f, new DragHelperCallback());
        gestureDetector = new GestureDetector(gestureListener);
    }

    public void setCanDrag(boolean canDrag){
        this.canDrag = canDrag;
    }

    public void setCallback(DragLayoutListener callback){
        this.callback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every intercepted event is fed to the detector so verticalScroll is known before the
        // helper clamps positions.
        gestureDetector.onTouchEvent(ev);
        // After settling, this layout stops taking touches and leaves them to the child.
        if (settled) {
            return false;
        }

        // If the helper throws ArrayIndexOutOfBoundsException, the event is simply not
        // intercepted.
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (settled) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation one frame and reschedules while it runs; each step calls
        // onViewPositionChanged.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(drawX, drawY, drawX + drawWidth, drawY + drawHeight, paint);
    }

    /**
     * 根据被拖动view的y坐标计算缩放比例
     * @param changedView 被拖动view
     * @param top 被拖动view的y坐标
     */
    private void scaleView(View changedView, int top){
        // Drag scale, e.g. layoutHeight 1000, top 300 gives 0.7; the layout size is zero until the
        // first capture.
        float scale = (float) (layoutHeight - top) / layoutHeight;
        if (settled) {
            // With a target height, the child is scaled to fit the target box, height and width
            // separately.
            if (settleViewHeight != 0) {
                scale = settleViewHeight / ((float)layoutHeight);
                changedView.setScaleX((float)settleViewWidth / layoutWidth);
            } else {
                // Without a target size, each call shrinks both axes by 0.1, stopping at 0.
                float scale1 = changedView.getScaleY() - 0.1f;
                if (scale1 < 0) {
                    scale1 = 0;
                }
                scale = scale1;

                float scale2 = changedView.getScaleX() - 0.1f;
                if (scale2 < 0) {
                    scale2 = 0;
                }
                changedView.setScaleX(scale2);
            }
            changedView.setScaleY(scale);
        } else {
            // Applied only within (0.4, 1]: the child stops shrinking beyond 60% of the height and
            // ignores upward offsets.
            if (scale != 0 && scale <= 1 && scale > 0.4) {
                changedView.setScaleX(scale);
                changedView.setScaleY(scale);
            }
        }
    }

    /**
     * Each setter also copies the value into the matching draw field used by onDraw.
     */
    public void setSettleViewAtX(int settleViewAtX) {
        this.settleViewAtX = settleViewAtX;
        drawX = settleViewAtX;
    }

    public void setSettleViewAtY(int settleViewAtY) {
        this.settleViewAtY = settleViewAtY;
        drawY = settleViewAtY;
    }

    public void setSettleViewHeight(int settleViewHeight) {
        this.settleViewHeight = settleViewHeight;
        drawHeight = settleViewHeight;
    }

    public void setSettleViewWidth(int settleViewWidth) {
        this.settleViewWidth = settleViewWidth;
        drawWidth = settleViewWidth;
    }

    private class DragHelperCallback extends ViewDragHelper.Callback{

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // The layout size is cached here for scaleView and the settle threshold.
            layoutWidth = getWidth();
            layoutHeight = getHeight();
            // Capture is refused while canDrag is false.
            return canDrag;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getHeight();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Horizontal movement follows the finger only after a vertical scroll was detected.
            if(verticalScroll){
                return left;
            }else{
                return 0;
            }
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if(verticalScroll){
                // Tops below 10, including negative ones, snap to 0, so upward drags are ignored.
                if (top<10){
                    return 0;
                }else {
                    return top;
                }
            }else{
                return 0;
            }
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (callback != null) {
                callback.onDragStart(DouYinViewDragLayout.this);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            scaleView(changedView, top);
            // Settling is armed once the drag passes a sixth of the height, e.g. 200 of 1200.
            if (Math.abs(top) >= layoutHeight / 6) {
                settleNeeded = true;
            } else {
                settleNeeded = false;
            }
            // Once settled, onDragEnd fires when the view reaches the target position.
            if(settled && callback != null && left == settleViewAtX && top == settleViewAtY){
                callback.onDragEnd(DouYinViewDragLayout.this);
            }
        }

        /**
         * @param xvel final x velocity of the captured child view (in pixels per second)
         * @param yvel final y velocity of the captured child view (in pixels per second)
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            verticalScroll = false;
            if (settleNeeded) {
                settled = true;

                /*将xy坐标更新为比例缩放时的坐标*/
                if (settleViewHeight != 0) {
                    // Scaling pivots on the view centre, so the top-left is moved back by half the
                    // shrink; e.g. height 1000 and target 400 give scale 0.4, offset 300.
                    float scale = (float) settleViewHeight / layoutHeight;
                    int offset = (int) (layoutHeight - (layoutHeight * scale)) / 2;
                    settleViewAtY = settleViewAtY - offset;
                }

                if (settleViewWidth != 0) {
                    float scale = (float) settleViewWidth / layoutWidth;
                    int offset = (int) (layoutWidth - (layoutWidth * scale)) / 2;
                    settleViewAtX = settleViewAtX - offset;
                }

                // Starts the animation; computeScroll drives it to completion.
                dragHelper.settleCapturedViewAt(settleViewAtX, settleViewAtY);
                invalidate();

                if (callback != null) {
                    callback.onDragSettling(DouYinViewDragLayout.this);
                    // If no animation started, no position change will arrive, so the end is
                    // reported here.
                    if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
                        callback.onDragEnd(DouYinViewDragLayout.this);
                    }
                }
            } else {
                settled = false;
                dragHelper.settleCapturedViewAt(0, 0);
                // Already at the origin with no animation, so the full scale of 1 is restored
                // directly.
                if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
                    scaleView(releasedChild, 0);
                }
                invalidate();

                if (callback != null) {
                    callback.onDragCollapse(DouYinViewDragLayout.this);
                }
            }
        }
    }

    /**
     * Order is onDragStart, then either onDragCollapse, or onDragSettling followed by onDragEnd.
     */
    public interface DragLayoutListener{
        void onDragStart(DouYinViewDragLayout dragLayout);
        void onDragCollapse(DouYinViewDragLayout dragLayout);
        void onDragSettling(DouYinViewDragLayout dragLayout);
        void onDragEnd(DouYinViewDragLayout dragLayout);
    }
}
