package com.selritro.busniess.nativeh5.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.shadow.interfaces.TouchInterceptable;
import android.support.shadow.interfaces.TouchListener;
import android.support.shadow.web.AdWebController;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selritro.busniess.nativeh5.client.WebBaseClient;
import com.selritro.busniess.nativeh5.dsbridge.JsApi;

/**
 * The client of an app H5 page: puts the JS bridge on the page's WebView, with the ad controller
 * of that WebView, which gets the WebView's touches and the URL of each page; http(s) links load
 * in the page, any other scheme (the app's own deep links among them) goes to the app that takes it.
 */
public class H5WebViewClient extends WebViewClient {
    protected final Activity activity;
    protected final WebBaseClient config;
    private final AdWebController adController;

    public H5WebViewClient(Activity activity, WebView webView, WebBaseClient config) {
        this.activity = activity;
        this.config = config;
        adController = new AdWebController(webView);
        webView.addJavascriptInterface(new JsApi(webView, adController), JsApi.NAME);
        if (webView instanceof TouchInterceptable) {
            ((TouchInterceptable) webView).setTouchInterceptor(new TouchListener() {
                @Override
                public void onTouchEvent(View view, MotionEvent event) {
                    adController.recordTouch(view, event);
                }
            });
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        adController.setUrl(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
