package com.selritro.busniess.nativeh5.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selritro.busniess.nativeh5.client.WebBaseClient;
import com.selritro.busniess.nativeh5.dsbridge.JsApi;

/**
 * The client of an app H5 page: puts the JS bridge on the page's WebView; http(s) links load in
 * the page, any other scheme (the app's own deep links among them) goes to the app that takes it.
 */
public class H5WebViewClient extends WebViewClient {
    protected final Activity activity;
    protected final WebBaseClient config;

    public H5WebViewClient(Activity activity, WebView webView, WebBaseClient config) {
        this.activity = activity;
        this.config = config;
        webView.addJavascriptInterface(new JsApi(webView), JsApi.NAME);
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
