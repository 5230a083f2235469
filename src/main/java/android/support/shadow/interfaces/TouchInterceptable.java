/*
 * Accepts a TouchListener to be installed on the implementing object.
 */
package android.support.shadow.interfaces;

/**
 * 可被触摸事件拦截接口
 */
public interface TouchInterceptable {
    void setTouchInterceptor(TouchListener listener);
}
