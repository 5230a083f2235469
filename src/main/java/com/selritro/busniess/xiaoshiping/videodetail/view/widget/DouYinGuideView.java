/*
 * Plays a one-time guide animation for moving to the next video. shouldShow reads a stored flag
 * that defaults to true, and show sets it to false before anything else, so the guide appears once
 * unless the flag is reset. show fades the layout in and runs two repeating 800 ms animators on
 * the icon. It also posts a 3000 ms task that fades the layout out, cancels both animators and
 * clears their fields.
 */
package com.selritro.busniess.xiaoshiping.videodetail.view.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.business.common.storage.prefs.AppPrefs;
import com.selritro.shuibaobao.R;

/**
 * 下一条视频 引导
 *
 */

public class DouYinGuideView extends LinearLayout {
    private Context context;
    private ImageView guideIcon;
    private RelativeLayout guideContainer;
    private ValueAnimator scaleAnimator;
    private ObjectAnimator translateAnimator;

    public DouYinGuideView(Context context) {
        super(context);
        init(context);
    }

    public DouYinGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DouYinGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View.inflate(this.context, R.layout.d8, this);
        guideContainer = findViewById(R.id.h_);
        guideIcon = findViewById(R.id.gq);
        setVisibility(GONE);
    }

    /**
     * 显示下一条视频的引导
     */
    public void show() {
        AppPrefs.putBoolean("douyin_video_show_slide_guide", false);
        setAnimation(AnimationUtils.loadAnimation(context, R.anim.k));
        setVisibility(VISIBLE);
        guideContainer.setVisibility(VISIBLE);
        // The keyframes are spaced evenly over each 800 ms cycle, so the icon shrinks from full
        // size to 0.9 in roughly the first third and holds there while the upward move finishes.
        scaleAnimator = ValueAnimator.ofFloat(1f, 0.9f,0.9f,0.9f);
        scaleAnimator.setDuration(800);
        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                guideIcon.setScaleX(value);
                guideIcon.setScaleY(value);
            }
        });
        // Moves the icon 210 px upward per cycle. With INFINITE repeat and the default restart
        // mode, it snaps back to 0 at the start of each cycle.
        translateAnimator = ObjectAnimator.ofFloat(guideIcon, "translationY", 0, -210f);
        translateAnimator.setDuration(800);
        translateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimator.start();
        translateAnimator.start();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.l);
                setAnimation(outAnim);
                setVisibility(View.GONE);

                // The task reads these fields when it runs, not when it is posted. If show was
                // called again first, the earlier task cancels and nulls the newer animators, and
                // these checks keep the later task from failing on null.
                if (scaleAnimator != null) {
                    scaleAnimator.cancel();
                }

                if (translateAnimator != null) {
                    translateAnimator.cancel();
                }

                scaleAnimator = null;
                translateAnimator = null;

            }
        }, 3000);
    }

    /**
     * 本地的 标志位 判断是否需要显示的 过个引导
     */
    public boolean shouldShow() {
        return AppPrefs.getBoolean("douyin_video_show_slide_guide", true);
    }
}
