/*
 * Clears a WebView's cache once when a stored settings flag requests it, then resets the flag.
 */
package com.selritro.busniess.nativeh5.helper;

import android.content.Context;
import android.webkit.WebView;

import com.base.business.common.storage.prefs.AppPrefs;

public class WebViewCacheHelper {

    /**
     * 设置中打开了清除开关时清除WebView缓存，并重置开关
     */
    public static synchronized boolean clearWebViewCache(Context context, WebView webView) {
        // A null WebView returns false and keeps the flag set for a later call.
        if (webView == null) {
            return false;
        }
        boolean clearSwitchFromSetting = AppPrefs.getBoolean("key_clear_webview_cache_swtich_by_setting", false);
        if (clearSwitchFromSetting) {
            try {
                webView.clearCache(true);
            } catch (Throwable throwable) {
            }
            // The flag is reset even when clearCache threw.
            AppPrefs.putBoolean("key_clear_webview_cache_swtich_by_setting", false);
            return true;
        }
        return false;
    }

}
