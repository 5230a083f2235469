package com.selritro.common.view.widget;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's WebView: JavaScript and DOM storage on; pausePage/resumePage follow the page's screen.
 */
public class CommonWebView extends WebView {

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
}
