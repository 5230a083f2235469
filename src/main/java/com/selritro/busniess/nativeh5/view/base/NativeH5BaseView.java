package com.selritro.busniess.nativeh5.view.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.base.business.app.manager.AppNotifier;
import com.selritro.busniess.main.view.pager.BasePager;
import com.selritro.busniess.nativeh5.helper.WebViewCacheHelper;
import com.selritro.busniess.nativeh5.view.webview.H5WebViewClient;
import com.selritro.common.view.widget.CommonWebView;
import com.selritro.common.view.widget.TitleBar;
import com.selritro.shuibaobao.R;

import java.util.Observer;

/**
 * A main tab that shows an H5 page: status-bar strip, optional title bar and the page's WebView,
 * with a loading mark and a tap-to-retry error view. It hears the app's events (update) from
 * init() on; a reload asked for while its screen was in front (pendingLoad) runs when the page is
 * shown next.
 */
public abstract class NativeH5BaseView extends BasePager implements Observer {
    protected Activity context;
    protected CommonWebView webView;
    protected View statusBar;
    protected TitleBar titleBar;
    protected View loadingView;
    protected View errorView;
    protected SwipeRefreshLayout refreshLayout;
    protected boolean pendingLoad;

    public NativeH5BaseView(Context context) {
        super(context);
        this.context = (Activity) context;
    }

    public void init() {
        LayoutInflater.from(context).inflate(R.layout.native_h5_page, this, true);
        statusBar = findViewById(R.id.native_h5_status_bar);
        titleBar = (TitleBar) findViewById(R.id.native_h5_title_bar);
        loadingView = findViewById(R.id.native_h5_loading);
        errorView = findViewById(R.id.native_h5_error);
        FrameLayout content = (FrameLayout) findViewById(R.id.native_h5_content);

        webView = createWebView();
        webView.setWebViewClient(new H5WebViewClient(context, webView, null) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.setVisibility(View.GONE);
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                errorView.setVisibility(View.VISIBLE);
            }
        });
        View page = webView;
        if (isRefreshEnabled()) {
            refreshLayout = new SwipeRefreshLayout(context);
            refreshLayout.addView(webView);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadPage();
                }
            });
            page = refreshLayout;
        }
        content.addView(page, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        titleBar.setVisibility(isTitleBarEnabled() ? View.VISIBLE : View.GONE);
        titleBar.setLeftBtnOnClickListener(new TitleBar.OnLeftBtnClickListener() {
            @Override
            public void onClick() {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
        initView();
        AppNotifier.getInstance().addObserver(this);
    }

    /** Runs a reload that waited for the page to be shown. */
    protected void notifyPageShow() {
        if (pendingLoad) {
            pendingLoad = false;
            WebViewCacheHelper.clearWebViewCache(context, webView);
            loadPage();
        }
    }

    protected void initView() {
    }

    protected abstract void loadPage();

    protected CommonWebView createWebView() {
        return new CommonWebView(context);
    }

    protected boolean isTitleBarEnabled() {
        return true;
    }

    protected boolean isRefreshEnabled() {
        return false;
    }
}
