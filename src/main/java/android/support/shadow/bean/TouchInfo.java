/*
 * Holds one tap's press and release coordinates plus the touched view's measured size. recordTouch
 * fills the press point and size on ACTION_DOWN and the release point on ACTION_UP, so a down
 * event must arrive before its up for all six values to describe the same tap. copy takes a
 * snapshot, so later events do not change a record already handed on.
 */
package android.support.shadow.bean;

import android.view.MotionEvent;
import android.view.View;

public class TouchInfo {
    private int downX;
    private int downY;
    private int upX;
    private int upY;

    public int getDownX() {
        return downX;
    }

    public void setDownX(int downX) {
        this.downX = downX;
    }

    public int getDownY() {
        return downY;
    }

    public void setDownY(int downY) {
        this.downY = downY;
    }

    public int getUpX() {
        return upX;
    }

    public int getUpY() {
        return upY;
    }

    public void setUpX(int upX) {
        this.upX = upX;
    }

    public void setUpY(int upY) {
        this.upY = upY;
    }

    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public static TouchInfo copy(TouchInfo info) {
        TouchInfo touchInfo = new TouchInfo();
        touchInfo.downX = info.downX;
        touchInfo.downY = info.downY;
        touchInfo.upX = info.upX;
        touchInfo.upY = info.upY;
        touchInfo.height = info.height;
        touchInfo.width = info.width;
        return touchInfo;
    }
    /**
     * Event coordinates are floats relative to the view, and the int cast cuts them toward zero,
     * so 12.9 becomes 12; every other action, such as ACTION_MOVE or ACTION_CANCEL, is ignored.
     */
    public void recordTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setDownX((int) event.getX());
                setDownY((int) event.getY());
                setWidth(v.getMeasuredWidth());
                setHeight(v.getMeasuredHeight());
                break;
            case MotionEvent.ACTION_UP:
                setUpX((int) event.getX());
                setUpY((int) event.getY());
                break;
        }
    }

}
