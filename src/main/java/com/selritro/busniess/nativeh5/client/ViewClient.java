/*
 * Supplies no-op defaults for page-loading callbacks, to be subclassed with only the needed hooks
 * overridden.
 */
package com.selritro.busniess.nativeh5.client;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * WebViewClient回调的默认空实现
 */
public class ViewClient {
    /**
     * The false default leaves URL loading to the caller's normal behaviour.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {}

    public void onPageFinished(WebView view, String url) {}

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {}

}
