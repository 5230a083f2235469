/*
 * Shows an ad's landing page in a WebView. The static launch method hands the ad object over
 * through a static field, which onCreate reads once and then clears. AdController wraps that
 * object, which may be a VastAd, a NewsEntity or anything else. It decides event reporting,
 * whether the ad bar and close button appear, and how WebView downloads start. Non-http links,
 * from the page or given to launch, go to other apps through ACTION_VIEW intents when an activity
 * resolves them. Leaving either steps back in WebView history or, when forced, posts a completion
 * notice for shown reward end cards, removes the ad and finishes.
 */
package android.support.shadow.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.shadow.bean.TouchInfo;
import android.support.shadow.download.DownloadManager;
import android.support.shadow.model.AdTouchListener;
import android.support.shadow.nativead.AdEventReporter;
import android.support.shadow.rewardvideo.AdTrackingHelper;
import android.support.shadow.utils.AdUtils;
import android.support.shadow.vast.VastAd;
import android.support.shadow.view.TouchInterceptLinearLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.adsdk.config.SdkUtils;
import com.base.business.AppContext;
import com.base.business.app.base.BaseActivity;
import com.base.business.app.manager.AppNotifier;
import com.base.business.utils.ApkInstaller;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.common.view.widget.CommonWebView;
import com.selritro.common.view.widget.TitleBar;
import com.selritro.common.view.widget.landing.ad.bar.AdBarHelper;
import com.selritro.shuibaobao.R;

/**
 * WebView落地页
 */
public class AdvLandingPageActivity extends BaseActivity {

    private TouchInterceptLinearLayout touchLayout;
    private AdTouchListener touchListener;
    private ProgressBar progressBar;
    private String url;
    /**
     * Carries the ad object from launch to onCreate, because the object is not put into the
     * Intent; a second launch before onCreate runs overwrites the first value.
     */
    private static Object pendingAdData;
    private LinearLayout webViewContainer;
    private TextView adTitleText;
    private CommonWebView webView;
    private AdBarHelper adBarHelper;
    private LinearLayout adBarLayout;
    private TitleBar titleBar;
    private ImageView closeButton;
    private AdController adController;

    /**
     * str becomes the page URL through the URL_KEY extra and obj is the ad data. Nothing starts
     * when context or obj is null. Nothing starts either when obj is a NewsEntity whose deep link,
     * or a String that, openExternalUrl hands to another app.
     */
    public static void launch(Context context, String str, Object obj) {
        if (context == null || obj == null) {
            return;
        }
        if ((obj instanceof NewsEntity) && openExternalUrl(context, ((NewsEntity) obj).getDeeplink())) {
            return;
        }
        if ((obj instanceof String) && openExternalUrl(context, (String) obj)) {
            return;
        }
        pendingAdData = obj;
        Intent intent = new Intent(context, AdvLandingPageActivity.class);
        intent.putExtra("URL_KEY", str);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Create content view
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a0);
        url = getIntent().getStringExtra("URL_KEY");
        // AdController must take pendingAdData before it is cleared two lines below; clearing
        // stops the static field holding the ad after this page has taken it.
        adController = new AdController(pendingAdData);
        adBarHelper = new AdBarHelper();
        pendingAdData = null;

        //在锁屏上显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        );
        // setupViews reads url and adController, so both are set before this call.
        setupViews();

        // Only VastAd data produces a report; any other data does nothing here.
        adController.reportDetailShow();
    }

    /**
     * Returns false for the base class's swipe-back hook.
     */
    @Override
    protected boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * When the network is unavailable a toast is shown and no URL is loaded.
     */
    private void setupViews() {
        initTitleBar();

        webViewContainer = findViewById(R.id.tj);
        touchLayout = findViewById(R.id.lo);
        touchListener = new AdTouchListener(touchLayout);
        progressBar = findViewById(R.id.ju);
        adBarLayout = findViewById(R.id.cg);
        adTitleText = findViewById(R.id.ci);

        closeButton = findViewById(R.id.f8);
        // initWebView adds the WebView to webViewContainer, so the container lookup above must
        // come first.
        initWebView();
        if (SdkUtils.isNetworkAvailable(this)) {
            webView.loadUrl(url);
        } else {
            SdkUtils.showToastRes(R.string.e8);
        }
        // The ad bar appears only for ads that pass AdUtils.isDownloadableAd; tapping it runs the ad's
        // own click handling.
        if (adController.isValidAd()) {
            NewsEntity newsEntity = adController.getNewsEntity2();
            adBarHelper.bind(getApplicationContext(), newsEntity, adTitleText);
            adBarLayout.setVisibility(View.VISIBLE);
            adBarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adController.performAdClick();
                }
            });
        }
        // For a reward video whose end card was shown, the title bar is hidden and the close
        // button exits with force, so WebView history is never walked.
        if (adController.isRewardVideo() && adController.isValidAd() && adController.isEndCardShown()) {
            titleBar.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitPage(true);
                }
            });
        }
    }

    /**
     * Below 100 the bar shows the value, for example 40; at 100 it hides and resets to 0, so the
     * next page load starts from an empty bar.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
            }
        }
    };

    private android.webkit.WebViewClient webViewClient = new WebViewClient() {
        // Returning true keeps the WebView from loading the URL itself.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //weixin://wap/pay?格式的链接直接交给系统打开
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            // Every other non-http(s) URL is consumed with true whether or not an app opens it, so
            // the WebView never tries to load a custom scheme; startActivity failures are
            // swallowed.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                if (!TextUtils.isEmpty(url) && isNonHttpUrl(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (canHandleIntent(AppContext.getContext(), intent)) {
                        try {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The read-URI grant is added only from API 24 (N) up.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // Android N及以上为该Intent添加读权限
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                }
                return true;
            }
            // http and https URLs get the default handling and load in the WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Both page start and page finish only hide the title bar's loading indicator.
            refreshTitleBar();
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            refreshTitleBar();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 网页证书有问题，禁止访问
            handler.cancel();
        }
    };

    /**
     * Caching is off, so each visit fetches fresh content; single-column layout with wide viewport
     * and overview mode fits the page to the screen width.
     */
    private void initWebView() {
        webView = new CommonWebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        webView.initSettings();
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        /**
         * 设置：WebView的下载监听器，做特殊处理
         */
        webView.setDownloadListener(new AdDownloadListener());

        // The WebView is built in code and added here, which lets destroyWebView tear it down
        // separately from the layout.
        webViewContainer.addView(webView);
    }

    /**
     * The left button exits with force. The second left button only calls finish, which skips
     * exitPage's end-card notice and ad removal.
     */
    private void initTitleBar() {
        titleBar = findViewById(R.id.os);
        titleBar.setLeftBtnVisible(true);
        titleBar.setLeftBtnOnClickListener(new TitleBar.OnLeftBtnClickListener() {
            @Override
            public void onClick() {
                exitPage(true);
            }
        });
        //隐藏右侧按钮
        titleBar.setRightImgBtnVisibility(View.GONE);
        titleBar.setLeftSecondBtnOnClickListener(new TitleBar.OnLeftSecondBtnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * A non-forced exit, so the back key walks WebView history before leaving.
     */
    private void handleBack() {
        exitPage(false);
    }

    /**
     * With force false and history present, only one page is popped. For example, after following
     * two links, two back presses return to the first page and a third leaves.
     */
    private void exitPage(boolean force) {
        if (!force && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            //激励视频有落地页且展示了EndCard时，发送播放完成通知
            if (adController.isRewardValid() && adController.isEndCardShown()) {
                // isRewardValid implies isVastAd, so this cast holds; the playComplete result is
                // posted under event id 11.
                VastAd vastAd = (VastAd) adController.adData;
                AppNotifier.getInstance().post(11, vastAd.playComplete());
            }
            /**
             * 添加：落地页关闭后，移除广告
             */
            NewsEntity newsEntity = adController.getNewsEntity2();
            adBarHelper.remove(newsEntity);
            finish();
        }
    }

    private void refreshTitleBar() {
        titleBar.showLoading(false);
    }

    @Override
    protected void onDestroy() {
        // The close report comes before the WebView is destroyed and before the base class
        // teardown.
        adController.reportDetailClose();
        destroyWebView();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up and consumed with true, so the default back handling does not
        // finish the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Loading about:blank before destroy stops the current page; nulling the field makes repeated
     * calls do nothing; exceptions are only printed.
     */
    public void destroyWebView() {
        try {
            if (webView != null) {
                webView.loadUrl("about:blank");
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also true for null, since isHttpUrl(null) is false.
     */
    public static boolean isNonHttpUrl(String url) {
        return !isHttpUrl(url);
    }

    /**
     * True when at least one activity resolves the intent; any exception from the package manager
     * counts as false.
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        try {
            return !context.getPackageManager()
                    .queryIntentActivities(intent, 0)
                    .isEmpty();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The prefix check is case-sensitive, so a URL starting with "HTTP:" counts as non-http.
     */
    public static boolean isHttpUrl(String str) {
        if (str == null) {
            return false;
        }
        return str.startsWith("http:") || str.startsWith("https:");
    }

    /**
     * True only when a non-empty, non-http URL resolves and startActivity does not throw; http
     * URLs always give false, so launch falls through to the WebView. Resolution uses the
     * application context while starting uses the given context.
     */
    public static boolean openExternalUrl(Context context, String str) {
        if (!TextUtils.isEmpty(str)) {
            if (isNonHttpUrl(str)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                if (canHandleIntent(AppContext.getContext(), intent)) {
                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                    }
                }
            }
        }
        return false;
    }



    /**
     * WebView的下载监听器
     */
    private class AdDownloadListener implements DownloadListener {

        /**
         * Forwards every WebView download to AdController.handleDownload.
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            adController.handleDownload(url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }

    /**
     * 广告控制类, 辅助处理广告的各种状态
     */
    private class AdController {

        /**
         * May be null when launch never ran before onCreate, or when its value was already taken.
         */
        private Object adData; // 当前加载的广告信息

        public AdController(Object adData) {
            this.adData = adData;
        }

        // 是否是VastAd广告
        public boolean isVastAd() {
            return adData != null && adData instanceof VastAd;
        }

        // 是否是看视频广告
        public boolean isRewardVideo() {
            // A reward video is a VastAd whose ad type is 12.
            return isVastAd() && 12 == ((VastAd) adData).getAdType();
        }

        // 是否是新咨广告
        public boolean isNewsAd() {
            return adData != null && adData instanceof NewsEntity;
        }

        // 是否是有效广告
        public boolean isNewsAdValid() {
            // Used by getNewsEntity2 to decide whether a NewsEntity is returned.
            return isNewsAd() && AdUtils.isLocalAd((NewsEntity) adData);
        }

        /**
         * Reward videos report through AdTrackingHelper and other VastAds through AdEventReporter;
         * the same split is used by reportDetailClose and handleDownload.
         */
        public void reportDetailShow() {
            if (isVastAd()) {
                VastAd vastAd = (VastAd) adData;
                if (isRewardVideo()) {
                    AdTrackingHelper.trackEvent("detail_show", vastAd, null);
                } else {
                    AdEventReporter.dispatchEvent("detail_show", vastAd, null);
                }
            }
        }

        public void reportDetailClose() {
            if (isVastAd()) {
                VastAd vastAd = (VastAd) adData;
                if (isRewardVideo()) {
                    AdTrackingHelper.trackEvent("detail_close", vastAd, null);
                } else {
                    AdEventReporter.dispatchEvent("detail_close", vastAd, null);
                }
            }
        }

        public void handleDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (isVastAd()) {
                VastAd vastAd = (VastAd) adData;
                if (touchListener != null) {
                    // Copies the recorded touch coordinates onto the ad; the detail_click event
                    // fires only when downX is above 0, so a zero x counts as no touch.
                    TouchInfo touchInfo = touchListener.getTouchRecorder();
                    if (touchInfo != null) {
                        vastAd.setDownX(touchInfo.getDownX());
                        vastAd.setDownY(touchInfo.getDownY());
                        vastAd.setUpX(touchInfo.getUpX());
                        vastAd.setUpY(touchInfo.getUpY());
                        if (touchInfo.getDownX() > 0) {
                            if (isRewardVideo()) {
                                AdTrackingHelper.trackEvent("detail_click", vastAd, null);
                            } else {
                                AdEventReporter.dispatchEvent("detail_click", vastAd, null);
                            }
                        }
                    }
                }

                // If the ad's package is already installed it is launched instead of downloaded,
                // and the method returns even when launching fails.
                String packagename = vastAd.getPackagename();
                if (!TextUtils.isEmpty(packagename) && ApkInstaller.isInstalled(AppContext.getContext(), packagename)) {
                    try {
                        Intent localIntent = getPackageManager().getLaunchIntentForPackage(packagename);
                        startActivity(localIntent);
                    } catch (Exception e) {
                    }
                    return;
                }

                // The ad's own download URL wins over the WebView's; with an empty downloadurl the
                // WebView url is used.
                String downloadurl = vastAd.getDownloadurl();
                String downloadUrl = url;
                if (!TextUtils.isEmpty(downloadurl)) {
                    downloadUrl = downloadurl;
                }
                DownloadManager.enqueue(mContext, downloadUrl, vastAd);
                return;
            } else if (isNewsAd()) {
                NewsEntity vastAd = (NewsEntity) adData;

                DownloadManager.enqueue(mContext, url, vastAd);
                return;
            }
            //其他情况，不带广告信息下载
            DownloadManager.enqueue(mContext, url, null);
        }

        // 是否是有效广告
        public boolean isValidAd() {
            // A NewsEntity is checked directly and a VastAd through its inner entity; any other
            // data is never valid.
            if (isNewsAd()) {
                return AdUtils.isDownloadableAd((NewsEntity) adData);
            } else if (isVastAd()) {
                return AdUtils.isDownloadableAd(((VastAd) adData).getNewsEntity());
            }
            return false;
        }

        // 是否有激励
        public boolean isRewardValid() {
            return isRewardVideo() && isValidAd();
        }

        // 获取NewsEntity对象
        public NewsEntity getNewsEntity2() {
            NewsEntity newsEntity = null;
            if (isNewsAdValid()) {
                newsEntity = (NewsEntity) adData;
            } else if (isVastAd()) {
                newsEntity = ((VastAd) adData).getNewsEntity();
            }
            return (newsEntity != null && newsEntity.adsObject != null) ? newsEntity : null;
        }

        // 执行广告点击行为
        public void performAdClick() {
            // A type-12 VastAd logs a click before the entity's adsObject handles the click
            // itself.
            NewsEntity newsEntity = getNewsEntity2();
            if (newsEntity == null || newsEntity.adsObject == null) {
                return;
            }
            if (isVastAd()) {
                VastAd vastAd = (VastAd) adData;
                if (12 == vastAd.getAdType()) {
                    AdTrackingHelper.trackEvent("click", vastAd, null);
                }
            }
            newsEntity.adsObject.handleClick(getApplicationContext(), null, newsEntity);
        }

        // 是否是激励视频的落地页（EndCard）
        public boolean isEndCardShown() {
            // Always false for data that is not a VastAd.
            return isVastAd() ? ((VastAd) adData).isEndCard() : false;
        }
    }
}
