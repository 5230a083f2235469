package com.selritro.busniess.nativeh5.dsbridge;

import android.support.shadow.web.AdWebController;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.selritro.busniess.nativeh5.request.JsRequestHandler;

import org.json.JSONObject;

/**
 * The native side of the H5 bridge, registered on a page's WebView as window._dsbridge. A page
 * calls a method with one JSON string {"callback": "function name", "params": {...}}; the
 * answer is handed to window[callback](result), or window[callback](null, message) on failure.
 * The page's ad calls go to the AdWebController of its WebView, which answers the callback itself.
 */
public class JsApi {
    public static final String NAME = "_dsbridge";

    private final WebView webView;
    private final AdWebController adController;

    public JsApi(WebView webView, AdWebController adController) {
        this.webView = webView;
        this.adController = adController;
    }

    /** A network request of the page, done by JsRequestHandler. */
    @JavascriptInterface
    public void sendRequest(String args) {
        final JSONObject request = parse(args);
        final CompletionHandler handler = handlerFor(request == null ? "" : request.optString("callback"));
        // JavaScript calls arrive on the bridge thread; the request starts from the main thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                JsRequestHandler.sendRequest(request, handler);
            }
        });
    }

    /** The page asks for the ad of a slot of its own. */
    @JavascriptInterface
    public void handleBigChallenge(String args) {
        final JSONObject call = parse(args);
        webView.post(new Runnable() {
            @Override
            public void run() {
                adController.handleBigChallenge(call);
            }
        });
    }

    /** The page shows the ad it got (by its rowkey). */
    @JavascriptInterface
    public void handleExpose(String args) {
        final JSONObject call = parse(args);
        webView.post(new Runnable() {
            @Override
            public void run() {
                adController.handleExpose(call);
            }
        });
    }

    /** The user tapped the page's ad (by its rowkey). */
    @JavascriptInterface
    public void handleClick(String args) {
        final JSONObject call = parse(args);
        webView.post(new Runnable() {
            @Override
            public void run() {
                adController.handleClick(call);
            }
        });
    }

    private static JSONObject parse(String args) {
        try {
            return new JSONObject(args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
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
