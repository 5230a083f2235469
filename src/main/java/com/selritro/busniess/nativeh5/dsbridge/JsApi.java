package com.selritro.busniess.nativeh5.dsbridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.selritro.busniess.nativeh5.request.JsRequestHandler;

import org.json.JSONObject;

/**
 * The native side of the H5 bridge, registered on a page's WebView as window._dsbridge. A page
 * calls a method with one JSON string {"callback": "function name", "params": {...}}; the
 * answer is handed to window[callback](result), or window[callback](null, message) on failure.
 */
public class JsApi {
    public static final String NAME = "_dsbridge";

    private final WebView webView;

    public JsApi(WebView webView) {
        this.webView = webView;
    }

    /** A network request of the page, done by JsRequestHandler. */
    @JavascriptInterface
    public void sendRequest(String args) {
        JSONObject params = null;
        try {
            params = new JSONObject(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final JSONObject request = params;
        final CompletionHandler handler = handlerFor(params == null ? "" : params.optString("callback"));
        // JavaScript calls arrive on the bridge thread; the request starts from the main thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                JsRequestHandler.sendRequest(request, handler);
            }
        });
    }

    private CompletionHandler handlerFor(final String callback) {
        return new CompletionHandler() {
            @Override
            public void onSuccess(JSONObject result) {
                callPage(callback, result.toString());
            }

            @Override
            public void onFailure(String message) {
                callPage(callback, "null, " + JSONObject.quote(message));
            }
        };
    }

    private void callPage(String callback, String args) {
        if (callback.isEmpty()) {
            return;
        }
        final String script = "window[" + JSONObject.quote(callback) + "] && window["
                + JSONObject.quote(callback) + "](" + args + ")";
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
