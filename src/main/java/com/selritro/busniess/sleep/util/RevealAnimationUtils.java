/*
 * Runs 600 ms circular reveal animations on a view, only on API 21 and above, where
 * ViewAnimationUtils offers them. startCircularReveal only plays the animation. revealAndFinish
 * plays it and then closes the activity without a window transition. On older versions the first
 * does nothing and the second finishes at once.
 */
package com.selritro.busniess.sleep.util;

import android.animation.Animator;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

public class RevealAnimationUtils {
    public static void startCircularReveal(final View view,
                                           final int centerX, final int centerY, final int startRadius, final int endRadius) {
        // Posting delays creating the animator until the view's queued work runs after pending
        // layout, because a circular reveal needs an attached view.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 21) {
                    Animator animator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
                    animator.setDuration(600);
                    animator.start();
                }
            }
        });
    }

    public static void revealAndFinish(final Activity activity, final View view, final int centerX,
                                       final int centerY, final int startRadius, final int endRadius) {
        if (Build.VERSION.SDK_INT >= 21) {
            Animator animator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view is hidden so it is not drawn again after the reveal ends.
                    // overridePendingTransition(0, 0) then suppresses the default exit animation,
                    // leaving the reveal as the only visible transition.
                    view.setVisibility(View.GONE);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.setDuration(600);
            animator.start();
        } else {
            // Below API 21 there is no reveal, and the activity closes with its normal transition.
            activity.finish();
        }
    }
}
