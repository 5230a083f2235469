/*
 * Holds no-op versions of the WebView chrome callbacks for the H5 pages, so a subclass can
 * override only the events it cares about.
 */
package com.selritro.busniess.nativeh5.client;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebView;

/**
 * ChromeClient回调的默认空实现
 */
public class ChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {

    }

    /**
     * Each boolean default is false, leaving the event to whatever the caller does when it is not
     * handled.
     */
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }
}
