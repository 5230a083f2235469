package com.selritro.busniess.xiaoshiping.videodetail.view.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritro.busniess.xiaoshiping.videodetail.callback.PlaybackControl;

/**
 * The touch layer over a video page: a single tap calls PlaybackControl.pause() (pause/resume), a
 * double tap calls play() (like) and, where wanted, pops a heart where the finger was.
 */
public class LoveAnimationView extends RelativeLayout {
    private PlaybackControl touchListener;
    private boolean needAnim = true;
    private final GestureDetector detector;

    public LoveAnimationView(Context context) {
        this(context, null);
    }

    public LoveAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (touchListener != null) {
                    touchListener.pause();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (needAnim) {
                    showHeart(e.getX(), e.getY());
                }
                if (touchListener != null) {
                    touchListener.play();
                }
                return true;
            }
        });
    }

    public void setTouchListener(PlaybackControl listener) {
        touchListener = listener;
    }

    public void setNeedAnim(boolean needAnim) {
        this.needAnim = needAnim;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    private void showHeart(float x, float y) {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2764");
        heart.setTextColor(Color.RED);
        heart.setTextSize(64);
        heart.measure(0, 0);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) x - heart.getMeasuredWidth() / 2;
        params.topMargin = (int) y - heart.getMeasuredHeight();
        addView(heart, params);
        heart.animate().scaleX(1.5f).scaleY(1.5f).alpha(0f).translationY(-heart.getMeasuredHeight())
                .setDuration(800).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(heart);
                    }
                }).start();
    }
}
