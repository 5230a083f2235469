/*
 * Callback receiving a MotionEvent together with the View it concerns.
 */
package android.support.shadow.interfaces;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸事件监听接口
 */
public interface TouchListener {
    void onTouchEvent(View view, MotionEvent event);
}
