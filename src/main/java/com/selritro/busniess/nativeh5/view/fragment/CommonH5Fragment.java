/*
 * Shows an H5 page inside a CommonWebView with a title bar, a progress bar or a preloading splash
 * image, and an error layout that reloads when tapped. Arguments read in onCreate supply the URL,
 * title and display flags; onCreateView builds the view once, applies layout flags carried in the
 * URL, wires the web clients and usually starts loading. The inner WebClientImpl and
 * ChromeClientImpl turn page events into title, back-button, progress and error updates, then pass
 * them on to optional callbacks that subclasses supply through the protected factory methods. The
 * fragment registers as an AppNotifier observer, and release() unregisters it and destroys the
 * WebView.
 */
package com.selritro.busniess.nativeh5.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.base.business.app.manager.AppNotifier;
import com.base.lib.common.utils.NetworkUtil;
import com.base.lib.common.utils.ScreenUtil;
import com.selritro.busniess.nativeh5.client.ChromeClient;
import com.selritro.busniess.nativeh5.client.ViewClient;
import com.selritro.busniess.nativeh5.client.WebBaseClient;
import com.selritro.busniess.nativeh5.view.webview.H5WebChromeClient;
import com.selritro.busniess.nativeh5.view.webview.H5WebViewClient;
import com.selritro.common.view.widget.CommonWebView;
import com.selritro.common.view.widget.TitleBar;
import com.selritro.shuibaobao.R;

import java.util.Observable;
import java.util.Observer;

/**
 * Hosts an H5 page in a CommonWebView; subclasses customise behaviour through the protected hooks,
 * and the fragment registers with AppNotifier until release() removes it.
 */
public class CommonH5Fragment extends Fragment implements Observer {

    protected CommonWebView webView;
    protected View rootView;
    protected Activity activity;
    /** 是否隐藏返回按钮 */
    protected boolean hideLeftButton;
    protected String url;
    /**
     * When true, the next onResume reloads the page through loadIfNeeded and clears the flag.
     */
    protected boolean needsReload;
    protected TitleBar titleBar;
    protected FrameLayout contentFrame;
    private H5WebViewClient webViewClient;
    private ViewClient webCallback;
    private ChromeClient chromeListener;
    private H5WebChromeClient chromeClient;
    private String title;
    private LinearLayout webContainer;
    protected ProgressBar progressBar;
    protected RelativeLayout errorLayout; // 网页加载失败提示布局
    protected ScrollView spashScroll;           // 预加载头图容器
    protected ImageView spashImage;      // 预加载头图
    protected LinearLayout containerLayout;
    /**
     * When true, the splash image in spashScroll replaces the progress bar while a page loads.
     */
    private boolean showPreloading; //是否显示预加载头图
    private int preloadingImageId; //预加载头图


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys fall back to Bundle defaults: null strings, false flags and resource id 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url");
            title = arguments.getString("title");
            showPreloading = arguments.getBoolean("show_preloading");
            preloadingImageId = arguments.getInt("preloading_image_id");
            hideLeftButton = arguments.getBoolean("hide_title_left");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree and WebView are built only once per fragment instance, and later calls
        // return the same rootView, so the page is not reloaded when the view is recreated.
        if (rootView == null) {
            activity = getActivity();
            rootView = inflater.inflate(R.layout.c2, container, false);
            initTitleBar();
            initViews();
            initExtra();
            // Registered only on first inflation; release() is the only place that unregisters, so
            // it must be called to drop the reference held by AppNotifier.
            AppNotifier.getInstance().addObserver(this);
        } else {
            // A View can have only one parent, so the cached rootView is detached from its old
            // container before it is returned for re-attachment.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isWebEnabled()) {
            loadIfNeeded();
            webView.resumePage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isWebEnabled()) {
            webView.pausePage();
        }
    }

    private void initViews() {
        webContainer = (LinearLayout) rootView.findViewById(R.id.pm);
        progressBar = (ProgressBar) rootView.findViewById(R.id.ik);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.cu);
        spashScroll = (ScrollView) rootView.findViewById(R.id.dn);
        spashImage = (ImageView) rootView.findViewById(R.id.dm);
        containerLayout = (LinearLayout) rootView.findViewById(R.id.g7);

        // The subclass factories run before the clients are built, because WebClientImpl receives
        // the WebView and config, and both wrappers read webCallback and chromeListener on every
        // event; the callbacks and config may be null.
        webView = createWebView();
        webCallback = createWebCallback();
        chromeListener = createChromeListener();
        chromeClient = new ChromeClientImpl(this);
        webViewClient = new WebClientImpl(activity, webView, createWebViewConfig());
        // initWebSettings runs once the WebView exists but before the clients are attached.
        initWebSettings();

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);

        webContainer.addView(webView);

        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });


        // Loading starts only after both clients are set, so the first page's events reach them.
        if (shouldLoadOnCreate()) {
            loadUrlIfConnected();
        }

        // Called last so that, in splash mode, the splash replaces the progress bar from the
        // start.
        showPreloadingImage(); //初始化显示预加载的网页启动图
    }

    protected void initExtra() {
    }


    protected boolean shouldLoadOnCreate() {
        return true;
    }

    protected CommonWebView createWebView() {
        return new CommonWebView(activity);
    }

    private void initTitleBar() {
        titleBar = (TitleBar) rootView.findViewById(R.id.m2);
        contentFrame = (FrameLayout) rootView.findViewById(R.id.d5);
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitelText(title);
        }
        titleBar.setLeftBtnOnClickListener(new TitleBar.OnLeftBtnClickListener() {
            @Override
            public void onClick() {
                // Back moves through the WebView history first and closes the activity only when
                // there is no history left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.finish();
                }
            }
        });
        // The URL flags are substring matches, and the first matching branch wins, in the order
        // isfullscreen=1, touming=1, justshowstatusbar=1; isHideLeft=1 is read only in the last
        // branch. Example: a URL with isfullscreen=1 but no isstatusbar=1, on KitKat or newer,
        // hides the title bar and pads the content by the status bar height.
        if (url != null) {
            if (url.contains("isfullscreen=1")) {
                titleBar.setVisibility(View.GONE);
                //全屏状态栏处理
                if (url.contains("isstatusbar=1")) {
                    contentFrame.setPadding(0, 0, 0, 0);

                } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    contentFrame.setPadding(0, ScreenUtil.getStatusBarHeight(activity), 0, 0);
                } else {
                    contentFrame.setPadding(0, 0, 0, 0);
                }
            } else if (url.contains("touming=1")) {
                titleBar.setCustomStatusBarColor(R.color.gk);
                titleBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.gk));
                titleBar.setRightImgBtnVisibility(View.INVISIBLE);
                titleBar.setTitleVisibility(View.INVISIBLE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    contentFrame.setPadding(0, ScreenUtil.getStatusBarHeight(activity), 0, 0);
                } else {
                    contentFrame.setPadding(0, 0, 0, 0);
                }
            } else if (url.contains("justshowstatusbar=1")) {
                //隐藏titlebar，只显示状态栏
                contentFrame.setPadding(0, 0, 0, 0);
                titleBar.showStatusBarOnly();
            } else {
                if (url.contains("isHideLeft=1")) {
                    //隐藏TitleBar左侧图标
                    hideLeftButton = true;
                    titleBar.setLeftBtnVisible(false);
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    // In this branch the status bar height is added to the padding the layout
                    // already has, rather than replacing it.
                    contentFrame.setPadding(0, contentFrame.getPaddingTop() + ScreenUtil.getStatusBarHeight(activity), 0, 0);
                }
            }
        }
    }

    private void loadUrlIfConnected() {
        // With no network the error layout is shown and nothing loads; tapping it calls reload,
        // which runs this check again.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            errorLayout.setVisibility(View.GONE);
            webView.loadUrl(url);
            onFirstLoad();
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }

    }

    private void updateTitle(String value) {
        // A title passed in the arguments is fixed, so page titles never replace it.
        if (!TextUtils.isEmpty(title)) {
            return;
        }

        // An empty title, the two listed error-page titles and about:blank all show as a blank
        // title.
        if (TextUtils.isEmpty(value)) {
            titleBar.setTitelText("");
        } else if ("找不到网页".equals(value) || "网页无法打开".equals(value) || "about:blank".equals(value)) {
            titleBar.setTitelText("");
        } else {
            titleBar.setTitelText(value);
        }
    }

    private void updateBackButton() {
        // hideLeftButton overrides history, so the button stays hidden even when the WebView can
        // go back.
        if (webView.canGoBack() && !hideLeftButton) {
            titleBar.setLeftBtnVisible(true);
        } else {
            titleBar.setLeftBtnVisible(false);
        }
    }

    private void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        webView.loadUrl("");
    }

    private void destroyWebView() {
        try {
            // The WebView is removed from its container before it is stopped and destroyed; any
            // exception along the way is printed and swallowed, so release() still returns.
            webContainer.removeAllViews();
            webView.stopLoading();
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateProgress(int progress) {
        // In splash mode each progress event just keeps the splash shown; otherwise the progress
        // bar is shown, the splash is hidden and the bar is set to the new value.
        if (showPreloading) {
            showPreloadingImage();
        } else {
            // 如果当前进度条是隐藏的，则显示
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (spashScroll.getVisibility() != View.GONE) {
                spashScroll.setVisibility(View.GONE);
            }
            progressBar.setProgress(progress);
        }
    }

    private void hideProgress() {
        if (showPreloading) {
            hidePreloadingImage();
        } else {
            if (progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.GONE);
            }
            progressBar.setProgress(0);
        }
    }

    /**
     * No lifecycle method here calls release(); the owner must call it to stop AppNotifier updates
     * and destroy the WebView.
     */
    public void release() {
        AppNotifier.getInstance().deleteObserver(this);
        destroyWebView();
    }

    /**
     * 重新加载页面
     */
    protected void reload() {
        loadUrlIfConnected();
    }

    /**
     * 显示预加载页面
     */
    private void showPreloadingImage() {
        if (showPreloading) {
            progressBar.setVisibility(View.GONE);
            spashScroll.setVisibility(View.VISIBLE);
            spashImage.setImageResource(preloadingImageId);
        }
    }

    /**
     * 加载完成后隐藏预加载启动图
     */
    protected void hidePreloadingImage() {
        if (showPreloading) {
            spashScroll.setVisibility(View.GONE);
        }
    }

    /**
     * 根据标记位重新加载H5页面
     */
    protected void loadIfNeeded() {
        // The flag is cleared before reloading, so one request gives one reload, even when the
        // device is offline and reload only shows the error layout.
        if (needsReload) {
            needsReload = false;
            reload();
        }
    }

    /**
     * 判断onResume/onPause时是否需要通知webview，默认都通知
     */
    protected boolean isWebEnabled() {
        return true;
    }

    /**
     * 设置webview客户端之前调用，用于初始化webview
     */
    protected void initWebSettings() {
    }

    /**
     * 每次开始加载url后调用
     */
    protected void onFirstLoad() {
    }

    /**
     * 创建Web回调的实现
     */
    protected ViewClient createWebCallback() {
        // Null by default, in which case WebClientImpl keeps the behaviour of H5WebViewClient.
        return null;
    }

    /**
     * 创建WebChromeClient事件的监听
     */
    protected ChromeClient createChromeListener() {
        // Null by default, in which case ChromeClientImpl forwards no events.
        return null;
    }

    /**
     * 创建WebViewClient构造所需的配置
     */
    protected WebBaseClient createWebViewConfig() {
        return null;
    }

    /**
     * Notifications from AppNotifier are ignored unless a subclass overrides this.
     */
    @Override
    public void update(Observable o, Object arg) {
    }

    /**
     * 请求码为1的结果交给WebChromeClient处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 reaches the chrome client; results with other request codes are
        // dropped here.
        if (requestCode == 1) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    private class WebClientImpl extends H5WebViewClient {

        WebClientImpl(Activity activity, WebView webView, WebBaseClient config) {
            super(activity, webView, config);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The subclass callback can claim the URL by returning true; otherwise H5WebViewClient
            // decides.
            if (webCallback != null) {
                if (webCallback.shouldOverrideUrlLoading(view, url)) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The superclass handles the event first, the back button is refreshed next, and the
            // subclass callback runs last.
            super.onPageStarted(view, url, favicon);
            updateBackButton();
            if (webCallback != null) {
                webCallback.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            updateBackButton();
            if (webCallback != null) {
                webCallback.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error layout is already visible by the time the subclass callback runs.
            super.onReceivedError(view, errorCode, description, failingUrl);
            showError();
            if (webCallback != null) {
                webCallback.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }

    private class ChromeClientImpl extends H5WebChromeClient {

        public ChromeClientImpl(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Example: 60 updates the progress bar or keeps the splash shown; 100 ends loading,
            // hides them and refreshes the title from the page.
            if (newProgress < 100) {
                updateProgress(newProgress);
            } else {
                hideProgress();
                updateTitle(view.getTitle());
            }
            if (chromeListener != null) {
                chromeListener.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (chromeListener != null) {
                chromeListener.onConsoleMessage(consoleMessage);
            }
            // The listener is only notified; the return value still comes from H5WebChromeClient.
            return super.onConsoleMessage(consoleMessage);
        }
    }
}
