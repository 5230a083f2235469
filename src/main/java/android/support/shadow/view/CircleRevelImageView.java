/*
 * An image view that can reveal itself through a growing circle. When the animation flag is on,
 * each draw is clipped to a circle at the set centre, and the ValueAnimator moves the circle's
 * radius from 0 to the chosen end value. Every animation step stores the radius and requests a
 * redraw. Callers set the centre and end radius, turn the flag on, then start the animator. When
 * the animation ends, or cancelAnimator ends it early, the optional listener is told.
 */
package android.support.shadow.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CircleRevelImageView extends AppCompatImageView {

    private Path path;
    private boolean enableAnim; // 是否开启动画
    /**
     * Created once in every constructor and reused across starts.
     */
    private ValueAnimator animator;
    private AnimatorEndListener endListener;

    /**
     * Current clip radius in pixels, written by the update listener on each frame.
     */
    private int radius;
    private int centerX;
    private int centerY;
    private long duration;

    public interface AnimatorEndListener{
        void onEnd();
    }

    public CircleRevelImageView(Context context) {
        super(context);
        initAnimator();
    }

    public CircleRevelImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    public CircleRevelImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimator();
    }

    private void initAnimator(){
        animator = new ValueAnimator();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(endListener != null){
                    endListener.onEnd();
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 当前动画数值
                radius = (Integer) animation.getAnimatedValue();

                // 当前View重绘
                invalidate();
            }
        });
        // Default length is one second until setDuration changes it.
        animator.setDuration(1000);
        path = new Path();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(enableAnim){
            path.reset();
            // With radius 0, as after resetRadius, the circle is empty and none of the image
            // shows. With the flag off, the image draws unclipped.
            path.addCircle(centerX,centerY,radius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    public void setEnableAnim(boolean enableAnim){
        this.enableAnim = enableAnim;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        animator.setDuration(duration);
    }

    public void setInterpolator(TimeInterpolator interpolator){
        animator.setInterpolator(interpolator);
    }

    /**
     * Only changes the field and requests no redraw, so the view looks the same until something
     * else invalidates it.
     */
    public void resetRadius(){
        this.radius = 0;
    }

    /**
     * 设置中心点
     * @param x
     * @param y
     */
    public void setCenter(int x,int y){
        this.centerX = x;
        this.centerY = y;
    }

    /**
     * Sets the animator's range from 0 to this end radius and leaves the current radius alone;
     * call it before startAnimator.
     */
    public void setRadius(int radius){
        animator.setIntValues(0,radius);
    }

    public void setAnimatorEndListener(AnimatorEndListener animatorEndListener){
        this.endListener = animatorEndListener;
    }

    public void startAnimator(){
        animator.start();
    }

    /**
     * end() jumps to the final radius and runs onAnimationEnd, so the end listener fires on cancel
     * too. If the animator was never started, nothing happens.
     */
    public void cancelAnimator(){
        if(animator.isStarted()){
            animator.end();
        }
    }
}
