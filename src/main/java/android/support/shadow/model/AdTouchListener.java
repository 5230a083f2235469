/*
 * Attaches itself to a view and feeds each touch event it receives into one TouchInfo recorder. A
 * view implementing TouchInterceptable gets it as its interceptor and is expected to call
 * onTouchEvent. Any other view gets it as an ordinary OnTouchListener. Both paths end in
 * recordTouch, and getTouchRecorder exposes the data collected.
 */
package android.support.shadow.model;

import android.support.shadow.bean.TouchInfo;
import android.support.shadow.interfaces.TouchInterceptable;
import android.support.shadow.interfaces.TouchListener;
import android.view.MotionEvent;
import android.view.View;

public class AdTouchListener implements TouchListener, View.OnTouchListener {

    private final TouchInfo touchRecorder;

    public AdTouchListener(View view) {
        touchRecorder = new TouchInfo();
        if (view != null) {
            if (view instanceof TouchInterceptable) {
                ((TouchInterceptable) view).setTouchInterceptor(this);
            } else {
                // This replaces any touch listener the view already had. A null view attaches
                // nothing, so nothing is ever recorded.
                view.setOnTouchListener(this);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        touchRecorder.recordTouch(view, motionEvent);
        // Returning false lets the event continue to the view's own handling, so recording does
        // not swallow taps or clicks.
        return false;
    }

    @Override
    public void onTouchEvent(View view, MotionEvent motionEvent) {
        touchRecorder.recordTouch(view, motionEvent);
    }

    public TouchInfo getTouchRecorder() {
        return touchRecorder;
    }
}
