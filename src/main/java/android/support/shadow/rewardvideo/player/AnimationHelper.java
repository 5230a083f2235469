/*
 * Runs two kinds of view animation: a repeating scale pulse and a one-shot vertical slide-in. The
 * pulse is held in one AnimatorSet field, so it is started once and can be cancelled.
 */
package android.support.shadow.rewardvideo.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimationHelper {
    private AnimatorSet animator;

    public void startPulse(View target) {
        startScale(target, new float[]{1.0f, 0.9f, 1.0f}, new float[]{1.0f, 0.9f, 1.0f});
    }

    /**
     * While a set is held, later calls do nothing, even for a different view, until stopAnimation
     * runs. Each axis loops every 800 ms with no end.
     */
    public void startScale(View target, float[] xScale, float[] yScale) {
        if (target == null || xScale == null || yScale == null) {
            return;
        }
        if (animator == null) {
            animator = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, View.SCALE_X, xScale);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, View.SCALE_Y, yScale);
            animatorX.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Restores normal size when the animation ends. This also runs when the set is
                    // cancelled, so the view is not left shrunk.
                    target.setScaleX(1.0f);
                }
            });

            animatorY.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    target.setScaleY(1.0f);
                }
            });

            animatorX.setDuration(800);
            animatorY.setDuration(800);
            animatorX.setRepeatCount(ValueAnimator.INFINITE);
            animatorX.setRepeatMode(ValueAnimator.RESTART);
            animatorY.setRepeatCount(ValueAnimator.INFINITE);
            animatorY.setRepeatMode(ValueAnimator.RESTART);
            animator.play(animatorX).with(animatorY);
            animator.start();
        }
    }

    /**
     * Clearing the field lets the next startScale build a new set.
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void slideView(View target, boolean fromBottom) {
        if (target == null) {
            return;
        }
        // The slide starts off by the view height plus a margin and moves to rest. Height 200
        // gives 240 from below or -280 from above. Before layout the height is 0, so only the 40
        // or -80 margin applies.
        int offset = target.getHeight();
        if (fromBottom) {
            offset += 40;
        } else {
            offset = -offset - 80;
        }
        ObjectAnimator tran = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, offset, 0.0f);
        tran.setDuration(800);
        tran.start();
    }
}
