/*
 * Full-screen web page view that loads ApiUrls.fullscreenPageUrl in a CommonWebView with default
 * cache mode. Four fields carry state between calls. Touch moves and onPageHide switch the WebView
 * to a hardware layer. onPageShow switches it back to a software layer and either resumes the
 * paused page or reloads it. update turns app events into one of three actions: an immediate
 * reload, the deferred needReload flag, or the base-class pendingLoad flag. lastActiveTime records
 * the last load and drives the 600-second reuse window.
 */
package com.selritro.busniess.h5page;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;

import com.base.business.ApiUrls;
import com.base.business.app.manager.CurrentActivityHolder;
import com.base.business.app.result.AppEvent;
import com.base.business.utils.ResourceUtils;
import com.base.lib.common.util.StatusBarUtils;
import com.selritro.busniess.nativeh5.helper.WebViewCacheHelper;
import com.selritro.busniess.nativeh5.view.base.NativeH5BaseView;
import com.selritro.common.view.widget.CommonWebView;
import com.selritro.shuibaobao.R;

import java.util.Observable;

public class H5HomePage extends NativeH5BaseView {
    private boolean visible;// 是否可见
    private boolean needReload;//隐藏时是否需要加载
    private boolean hardwareLayer;
    private long lastActiveTime;//上次页面活跃时间

    public H5HomePage(Context context) {
        super(context);
    }

    /**
     * Construction is followed at once by init, so callers get an initialised view from this
     * factory.
     */
    public static H5HomePage create(Context context) {
        H5HomePage contentView = new H5HomePage(context);
        contentView.init();
        return contentView;
    }

    @Override
    protected void initView() {
        applyStatusBarStyle();
        this.webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Action 2 is MotionEvent.ACTION_MOVE. The first move switches to layer type 2
                // (View.LAYER_TYPE_HARDWARE), and returning false still lets the WebView handle
                // the touch.
                if (motionEvent.getAction() == 2) {
                    if (!hardwareLayer) {
                        H5HomePage.this.webView.setLayerType(2, null);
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
            // Layer type 1 is View.LAYER_TYPE_SOFTWARE. Clearing hardwareLayer lets the next move
            // or hide switch back to hardware.
            webView.setLayerType(1, null);
            hardwareLayer = false;
        }
        //上次打开时间小于 600s 且 不需要重新加载
        if (System.currentTimeMillis() - lastActiveTime < 600 * 1000 && !needReload) {
            // This branch is taken when the last load was under 600000 ms ago and no event asked
            // for a reload, for example 300 s after loading. lastActiveTime is 0 until a load
            // happens, so a show before any load reloads.
            webView.resumePage();
        } else {
            // The deferred flag is cleared before loading, so a later show can resume again.
            needReload = false;
            loadHomeUrl();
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
        // On API 19 and later, the statusBar view gets colour R.color.bi and top padding equal to
        // the status bar height; older versions get no padding.
        if (Build.VERSION.SDK_INT >= 19) {
            this.statusBar.setBackgroundColor(ResourceUtils.getColor(R.color.bi));
            this.statusBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this.context), 0, 0);
        } else {
            this.statusBar.setPadding(0, 0, 0, 0);
        }

        this.loadingView.setVisibility(View.GONE);
    }

    private void loadHomeUrl() {
        // The load time is stamped here, not the show time, so the 600-second window counts from
        // the last load.
        lastActiveTime = System.currentTimeMillis();
        String url = ApiUrls.fullscreenPageUrl;
        errorView.setVisibility(View.GONE);
        this.webView.loadUrl(url);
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
        loadHomeUrl();
    }


    //监听事件
    @Override
    public void update(Observable observable, Object o) {
        if (o instanceof AppEvent) {
            int resultCode = ((AppEvent) o).getResultCode();
            // Code 13: if CurrentActivityHolder.isTop is true for this context, only pendingLoad
            // is set. Otherwise the WebView cache is cleared and the page is loaded at once.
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
                // For codes 2, 6, 12, 16 and 18, a visible page reloads now and a hidden one sets
                // needReload, which the next onPageShow consumes.
                if (visible) {
                    reload();
                } else {
                    needReload = true;
                }
            }


        }
    }


    public void reload() {
        loadHomeUrl();
    }
}
