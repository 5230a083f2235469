/*
 * Task-center web page view built like H5HomePage: the same layer switching on touch, show and
 * hide, the same 600-second resume window and the same app-event handling. What differs is the
 * URL. loadTaskCenterUrl picks taskcenter.html when logged in and login.html otherwise. It also
 * appends a timeToken query value that is stored in AppPrefs and renewed only when more than an
 * hour old. onPageShow, loadPage, reload and update all load through it.
 */
package com.selritro.busniess.taskcenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;

import com.base.business.ApiUrls;
import com.base.business.app.manager.CurrentActivityHolder;
import com.base.business.app.info.AppConfig;
import com.base.business.app.result.AppEvent;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.lib.common.util.StatusBarUtils;
import com.selritro.busniess.nativeh5.helper.WebViewCacheHelper;
import com.selritro.busniess.nativeh5.view.base.NativeH5BaseView;
import com.selritro.common.view.widget.CommonWebView;
import com.selritro.shuibaobao.R;

import java.util.Observable;

public class TaskCenterPage extends NativeH5BaseView {
    private boolean visible;// 是否可见
    private boolean needReload;//隐藏时是否需要加载
    private boolean hardwareLayer;
    private long lastActiveTime;//上次页面活跃时间

    public TaskCenterPage(Context context) {
        super(context);
    }

    public static TaskCenterPage create(Context context) {
        TaskCenterPage contentView = new TaskCenterPage(context);
        contentView.init();
        return contentView;
    }

    @Override
    protected void initView() {
        applyStatusBarStyle();
        this.webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Action 2 (ACTION_MOVE) switches to LAYER_TYPE_HARDWARE on the first move only.
                // Returning false lets the WebView still receive the touch.
                if (motionEvent.getAction() == 2) {
                    if (!hardwareLayer) {
                        TaskCenterPage.this.webView.setLayerType(2, null);
                        hardwareLayer = true;
                    }
                }
                return false;
            }
        });
    }

    public void onPageShow() {
        visible = true;
        notifyPageShow();
        if (hardwareLayer) {
            // The page runs with LAYER_TYPE_SOFTWARE while shown. Resetting the flag lets the next
            // move or hide go back to hardware.
            webView.setLayerType(1, null);
            hardwareLayer = false;
        }
        //上次打开时间小于 600s 且 不需要重新加载
        if (System.currentTimeMillis() - lastActiveTime < 600 * 1000 && !needReload) {
            // The page resumes only when the last load is under 600000 ms old and needReload is
            // false. Because lastActiveTime starts at 0, a show before any load goes to the load
            // branch.
            webView.resumePage();
        } else {
            // Consuming the deferred flag here means one event causes one reload, not a reload on
            // every later show.
            needReload = false;
            loadTaskCenterUrl();
        }
    }

    @Override
    public void onPageHide() {
        visible = false;
        this.webView.pausePage();
        if (!this.hardwareLayer) {
            this.webView.setLayerType(2, null);
            this.hardwareLayer = true;
        }

    }

    private void applyStatusBarStyle() {
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and later, the statusBar view uses drawable R.drawable.al and is padded
            // down by the status bar height.
            this.statusBar.setBackgroundResource(R.drawable.al);
            this.statusBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this.context), 0, 0);
        } else {
            this.statusBar.setPadding(0, 0, 0, 0);
        }

        this.loadingView.setVisibility(View.GONE);
    }

    private void loadTaskCenterUrl() {
        // The stamp is the load time, so every path through this method restarts the 600-second
        // window.
        lastActiveTime = System.currentTimeMillis();
        String url;
        String baseUrl = ApiUrls.supportUrl;
        // The login state is read at each load, so a reload after logging in or out switches
        // between the two pages.
        if (AppConfig.isLoggedIn()) {
            url = baseUrl + "taskcenter.html";
        } else {
            url = baseUrl + "login.html";
        }

        // A missing pref reads as 0, which is far from now, so the first load replaces it with the
        // current time.
        long timeToken = AppPrefs.getLong("make_money_expire_time_key", 0L);
        // Math.abs also renews the value when the stored time lies in the future. Example: stored
        // T, now T + 1800000 ms keeps T; now T + 3900000 ms (65 minutes) stores and uses the
        // current time.
        if (Math.abs(System.currentTimeMillis() - timeToken) > 60L * 60L * 1000L) {
            timeToken = System.currentTimeMillis();
            AppPrefs.putLong("make_money_expire_time_key", timeToken);
        }
        // The result looks like supportUrl + "taskcenter.html?timeToken=" + millis, with & instead
        // of ? when the URL already has a query.
        url = appendQuery(url, "timeToken", String.valueOf(timeToken));

        errorView.setVisibility(View.GONE);
        this.webView.loadUrl(url);
    }

    private String appendQuery(String url, String key, String value) {
        // An empty or null url gives an empty string, and an empty value returns url unchanged.
        // The value is appended as-is, without URL encoding.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!TextUtils.isEmpty(value)) {
            if (url.contains("?")) {
                url = url + "&" + key + "=" + value;
            } else {
                url = url + "?" + key + "=" + value;
            }
        }
        return url;
    }

    protected boolean isTitleBarEnabled() {
        return false;
    }

    protected CommonWebView createWebView() {
        CommonWebView webView = new CommonWebView(context);
        webView.getSettings()
                .setCacheMode(WebSettings.LOAD_DEFAULT);
        return webView;
    }

    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected void loadPage() {
        loadTaskCenterUrl();
    }


    //监听事件
    @Override
    public void update(Observable observable, Object o) {
        if (o instanceof AppEvent) {
            int resultCode = ((AppEvent) o).getResultCode();
            // Code 13: when CurrentActivityHolder.isTop is true only pendingLoad is set; otherwise
            // the WebView cache is cleared before loading, so the page is fetched afresh.
            if (resultCode == 13) {
                if (CurrentActivityHolder.isTop(context)) {
                    pendingLoad = true;
                } else {
                    WebViewCacheHelper.clearWebViewCache(context, webView);
                    loadPage();
                }
            }
            else if (resultCode == 2 || resultCode == 6 || resultCode == 12
                    || resultCode == 16 || resultCode == 18) {
                // Codes 2, 6, 12, 16 and 18 rebuild the URL now if visible, so login state and
                // timeToken are re-read; a hidden page waits for onPageShow through needReload.
                if (visible) {
                    reload();
                } else {
                    needReload = true;
                }
            }


        }
    }


    public void reload() {
        loadTaskCenterUrl();
    }
}
