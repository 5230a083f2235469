/*
 * A LinearLayout that shows every touch event it receives to one registered TouchListener before
 * the usual dispatch to its children and itself. The listener's call result is not used, so the
 * event always goes on through normal dispatch and the return value comes from LinearLayout alone.
 */
package android.support.shadow.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.shadow.interfaces.TouchInterceptable;
import android.support.shadow.interfaces.TouchListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 触摸拦截线性布局
 */
public class TouchInterceptLinearLayout extends LinearLayout implements TouchInterceptable {

    private TouchListener touchInterceptor;

    public TouchInterceptLinearLayout(Context context) {
        super(context);
    }

    public TouchInterceptLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TouchInterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no listener set, events pass straight through, and setting null later turns the
        // hook off.
        if (this.touchInterceptor != null) {
            this.touchInterceptor.onTouchEvent(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setTouchInterceptor(TouchListener touchListener) {
        // Holds a single listener, so each call replaces the one before.
        this.touchInterceptor = touchListener;
    }
}
