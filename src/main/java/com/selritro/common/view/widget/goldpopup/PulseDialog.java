/*
 * Base-layout dialog that pulses the view R.id.a7 once its image has loaded, scaling it 1 → 0.94 →
 * 1 over 1.7 seconds and repeating without end. The running AnimatorSet is held in mScaleSet,
 * which blocks a second start and is cancelled and cleared when the dialog's window detaches.
 * getDialogStyle reports 5, although DialogFactory builds this class for stored style 4.
 */
package com.selritro.common.view.widget.goldpopup;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.selritro.shuibaobao.R;

public class PulseDialog extends BaseLayoutDialog {

    public PulseDialog(Context context) {
        super(context);
    }

    AnimatorSet mScaleSet;
    @Override
    protected void onImageLoaded() {
        // Starts only while the dialog is showing, so a load that finishes before show or after
        // dismiss starts nothing.
        if (isShowing()) {
            View target = findViewById(R.id.a7);
            float[] size = new float[]{1f, 0.94f, 1f};
            startScaleAnimation(target, size, size);
        }
    }
    @Override
    public int getDialogStyle() {
        return 5;
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animation once the window is gone, and clears the set so that a later
        // load can start it again.
        bindViews();
    }


    /**
     * 启动缩放动画
     * Start the scale animation
     */
    private void startScaleAnimation(View view, float[] x, float[] y) {
        // A non-null mScaleSet means an animation is already running, so repeated loads do not
        // stack animators.
        if (view != null && x != null && y != null && mScaleSet == null) {
            mScaleSet = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, View.SCALE_X, x);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y, y);

            animatorX.setDuration(1700);
            animatorY.setDuration(1700);
            // -1 is ValueAnimator.INFINITE; each axis restarts from 1 on every cycle.
            animatorX.setRepeatCount(-1);
            animatorX.setRepeatMode(ValueAnimator.RESTART);
            animatorY.setRepeatCount(-1);
            animatorY.setRepeatMode(ValueAnimator.RESTART);
            mScaleSet.setInterpolator(new LinearInterpolator());
            mScaleSet.play(animatorX).with(animatorY);
            mScaleSet.start();
        }
    }

    /**
     * Cancels and releases the scale animation
     */
    private void bindViews() {
        if (mScaleSet != null) {
            mScaleSet.cancel();
            mScaleSet = null;
        }
    }

}
