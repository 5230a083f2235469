package com.selritro.common.view.widget;

import android.content.Context;
import android.support.shadow.interfaces.TouchInterceptable;
import android.support.shadow.interfaces.TouchListener;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's WebView: JavaScript and DOM storage on; pausePage/resumePage follow the page's screen.
 * The touch interceptor sees every touch before the page does.
 */
public class CommonWebView extends WebView implements TouchInterceptable {
    private TouchListener touchInterceptor;

    public CommonWebView(Context context) {
        super(context);
        initSettings();
    }

    public void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public void resumePage() {
        onResume();
    }

    public void pausePage() {
        onPause();
    }

    @Override
    public void setTouchInterceptor(TouchListener listener) {
        touchInterceptor = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchInterceptor != null) {
            touchInterceptor.onTouchEvent(this, event);
        }
        return super.dispatchTouchEvent(event);
    }
}
