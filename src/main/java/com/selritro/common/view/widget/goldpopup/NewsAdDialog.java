/*
 * Full-screen, non-cancelable dialog that shows a reward message with an optional news-feed ad and
 * reports show, close and click events. Subclasses supply the layout; the constructor inflates it
 * and binds views, bindData fills texts and icons from a DialogInfo, and showNewsAd fills the ad
 * block, shows the dialog and then, on a later main-thread pass, sizes the cover image and starts
 * animations. show() styles buttons from stored preferences, picks one of three click-handling
 * paths by ad kind and sends the show event; dismiss() stops animations, sends a close event
 * unless a button closed the dialog, and detaches the download listener. config must be set
 * through bindData before show, since the reports read it whenever stats are enabled.
 */
package com.selritro.common.view.widget.goldpopup;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.shadow.download.bean.DownloadInfo;
import android.support.shadow.view.CountCloseView;
import android.support.shadow.view.TouchInterceptRelativeLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.business.report.EventTracker;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.lib.common.image.ImageLoader;
import com.base.lib.common.utils.DrawableUtils;
import com.base.lib.common.utils.MainHandler;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.selritro.busniess.news.newsstream.bean.Image;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.shuibaobao.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class NewsAdDialog extends Dialog {

    /**
     * Attaches a download listener to a downloadable ad entity and writes the download state into
     * a TextView. The listener is created on the first successful bind only; later calls just
     * replace the stored view that unbind uses. Any exception inside either method is swallowed.
     */
    public static class DownloadProgressBinder {

        TextView textView;
        android.support.shadow.download.listener.DownloadListener2 listener;

        public void bindProgress(Context context, NewsEntity entity, final TextView textView) {
            try {
                if (android.support.shadow.utils.AdUtils.isDownloadableAd(entity)) {
                    if (textView != null) {
                        this.textView = textView;
                        if (listener == null) {
                            listener = new android.support.shadow.download.listener.DownloadListener2() {

                                // Per-listener throttling state; lastProgress is also the value
                                // the posted Runnable displays.
                                int lastProgress = 0;
                                long lastUpdateTime;

                                @Override
                                public void onDownloadStateChanged(final DownloadInfo info) {
                                    // Skip repeated progress values and updates closer than 100 ms, except completion
                                    if (info.status == 4) {
                                        if (info.progress == lastProgress)
                                            return;
                                        long current = System.currentTimeMillis();
                                        // Example: progress 10 is accepted at t=0 ms, 12 at t=50
                                        // ms is dropped, 15 at t=120 ms is accepted; progress 100
                                        // is never dropped for timing, only when it repeats the
                                        // last accepted value.
                                        boolean tooSoon = current - lastUpdateTime < 100 && info.progress != 100;
                                        if (!tooSoon) {
                                            lastProgress = info.progress;
                                            lastUpdateTime = current;
                                        } else {
                                            return;
                                        }
                                    }
                                    // Posting to the main handler keeps the TextView update on the
                                    // main thread whatever thread the callback comes from.
                                    MainHandler.getInstance().post(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (info.status == 3) {
                                                textView.setText("");
                                            } else if (info.status == 4) {
                                                // Reads the throttled field rather than
                                                // info.progress, so the text reflects the last
                                                // accepted value.
                                                if (lastProgress == 100) {
                                                    textView.setText("");
                                                } else {
                                                    textView.setText(String.format("", lastProgress));
                                                }
                                            } else if (info.status == 2) {
                                                textView.setText("");
                                            } else if (info.status == 1) {
                                                textView.setText("");
                                            } else if (info.status == 6) {
                                                textView.setText("");
                                            } else {
                                                textView.setText("");
                                            }
                                        }
                                    });
                                }
                            };
                            // The view and listener passed here are the pair unbind later hands to
                            // removeDownloadListener.
                            entity.adsObject.startDownload(textView, listener);
                        }
                    }
                }
            } catch (Exception e) {
            }

        }

        /**
         * Removes the listener only when a prior bindProgress stored both a listener and a view;
         * otherwise it does nothing.
         */
        public void unbind(NewsEntity entity) {
            try {
                if (android.support.shadow.utils.AdUtils.isDownloadableAd(entity)) {
                    if (listener != null && textView != null)
                        entity.adsObject.removeDownloadListener(textView, listener);
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Layout inflated in bindViews; it must contain every id looked up there that is later used
     * without a null check, such as the close view, both buttons, the click area and the action
     * button.
     */
    protected abstract int getLayoutId();

    /**
     * Hook run at the end of construction, after views are bound and the window is set up; like
     * getLayoutId it runs inside the superclass constructor, before any subclass field
     * initialisers.
     */
    protected void onInit() {
    }

    private ViewGroup contentContainer;
    private ImageView coverImage;
    private TextView titleText;
    private View rotateIcon;
    private View scaleView;
    private TextView contentText;
    private TextView openButton;
    private TextView priceText;
    private TextView secondButton;
    private TouchInterceptRelativeLayout clickArea;

    private CountCloseView closeView;
    private TextView actionButton;
    private ImageView adImage;
    private ImageView iconImage;
    private Context mContext;
    /**
     * When false, every report method returns at once and sends nothing.
     */
    private boolean statsEnabled = true;


    /**
     * Wraps clickArea so its touches are recorded; the recorder is passed to handleAdClick.
     */
    private android.support.shadow.model.AdTouchListener adClickHelper;

    /**
     * When non-null, clicks take the non-action handleAdClick path for every view,
     * reportAdPosition is skipped and getRewardCount drops its ones digit.
     */
    private DialogTag tagMarker;

    /**
     * Set by bindData; read by startAnimations and, while stats are enabled, by every report.
     */
    private DialogInfo config;

    private DialogCallback rewardListener;

    private CompleteCallback skipListener;

    /**
     * Created eagerly so dismiss can call unbind even when nothing was bound.
     */
    private DownloadProgressBinder downloadBinder = new DownloadProgressBinder();

    /**
     * Set only by showNewsAd when the entity has images; while null, the ad-position report and
     * handleAdClick in the plain click path are skipped.
     */
    private NewsEntity newsEntity;

    private NativeAdContainer adContainer;

    public NewsAdDialog(Context context) {
        // initDialog calls the abstract getLayoutId and the onInit hook from here, so subclass
        // overrides run before the subclass constructor body.
        super(context, R.style.di);
        initDialog(context);
    }

    private void initDialog(Context context) {
        this.mContext = context;
        // Views are bound before the window is configured and before onInit, so onInit can use
        // them.
        bindViews();
        fullScreenWindow();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        onInit();
    }

    private void bindViews() {
        setContentView(LayoutInflater.from(mContext).inflate(getLayoutId(), null));
        contentContainer = (ViewGroup) findViewById(R.id.lo);
        coverImage = (ImageView) findViewById(R.id.a6);
        titleText = (TextView) findViewById(R.id.ac);
        rotateIcon = findViewById(R.id.an);
        scaleView = findViewById(R.id.n6);
        contentText = (TextView) findViewById(R.id.kd);
        openButton = (TextView) findViewById(R.id.cd);
        priceText = (TextView) findViewById(R.id.p2);
        secondButton = (TextView) findViewById(R.id.j2);
        clickArea = (TouchInterceptRelativeLayout) findViewById(R.id.a1);
        actionButton = (TextView) findViewById(R.id.n4);

        adImage = (ImageView) findViewById(R.id.f0);
        iconImage = (ImageView) findViewById(R.id.k9);

        adClickHelper = new android.support.shadow.model.AdTouchListener(clickArea);

        // The countdown close view dismisses without clearing closedByUser, so this path sends the
        // close event.
        closeView = findViewById(R.id.bj);
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        adContainer = findViewById(R.id.dr);
        openButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cleared before dismiss so reportCloseIfNeeded skips the close event; the reward
                // callback and its click report run only when a reward listener is set.
                closedByUser = false;
                dismiss();
                if (rewardListener != null) {
                    rewardListener.onClosed();
                    reportNavClick();
                }
            }
        });
        secondButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                closedByUser = false;
                dismiss();
                if (skipListener != null)
                    skipListener.onComplete();
                // Reported even when no skip listener is set, unlike the open button's report.
                reportEntryClick();
            }
        });
    }

    /**
     * Layout for the close control handed to the unified native ad binder: 46 x 14 dp pinned
     * bottom-right with 5 dp margins; subclasses may override it.
     */
    protected FrameLayout.LayoutParams buildCloseParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(android.support.shadow.utils.AdUtils.dpToPx(46), android.support.shadow.utils.AdUtils.dpToPx(14));
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.bottomMargin = android.support.shadow.utils.AdUtils.dpToPx(5);
        params.rightMargin = android.support.shadow.utils.AdUtils.dpToPx(5);
        return params;
    }

    private void fullScreenWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
        params.width = -1;
        params.height = -1;
        window.setAttributes(params);
    }

    /**
     * Branches are tested in order, so adType 1 to 4 win over the WaterItem check and adType 6 is
     * reached only for a non-WaterItem. Example: a WaterItem with adType 2 takes the adType 2
     * branch and keeps its scale view visible. Returns this for chaining.
     */
    public NewsAdDialog bindData(DialogInfo info) {
        this.config = info;
        String content = null;
        // A non-empty title replaces the open button's text, not a title view.
        if (!TextUtils.isEmpty(info.title))
            openButton.setText(info.title);
        Resources res = mContext.getResources();
        // Default message formats sourceId into a string resource; the adType 4 and WaterItem
        // branches may replace it.
        content = res.getString(R.string.dm, info.sourceId);
        if (info.adType == 1) {

        } else if (info.adType == 2) {
            openButton.setVisibility(View.VISIBLE);
        } else if (info.adType == 4) {
            content = res.getString(R.string.d1);
            secondButton.setVisibility(View.VISIBLE);
            iconImage.setImageResource(R.drawable.k7);
            iconImage.setPadding(0, android.support.shadow.utils.AdUtils.dpToPx(8), 0, 0);
        } else if (info.adType == 3) {
            iconImage.setImageResource(R.drawable.kz);
            iconImage.setPadding(0, android.support.shadow.utils.AdUtils.dpToPx(8), 0, 0);
        } else if (info instanceof WaterItem) {
            WaterItem item = (WaterItem) info;
            openButton.setVisibility(View.VISIBLE);
            if (item.checked) {
                iconImage.setImageResource(R.drawable.gm);
            } else {
                iconImage.setImageResource(R.drawable.gl);
            }
            if (!TextUtils.isEmpty(item.title2)) {
                // Plain concatenation, e.g. title2 "A", sourceId 5 and description "B" give "A5B".
                content = new StringBuilder(item.title2).append(info.sourceId).append(item.description).toString();
            }
            // Hidden here, and startAnimations skips its scale animation for WaterItem configs.
            scaleView.setVisibility(View.GONE);
            View waterDropTop = findViewById(R.id.bo);
            if (waterDropTop != null) {
                // 90 dp converted to pixels for the current density, applied as the top margin of
                // that view when the layout has it.
                int marginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getContext().getResources().getDisplayMetrics());
                ((ViewGroup.MarginLayoutParams) waterDropTop.getLayoutParams()).topMargin = marginBottom;
            }
        } else if (info.adType == 6) {
            openButton.setVisibility(View.VISIBLE);
        }
        setContentText(content);
        // The price line shows only when channelId is positive and ratio is at least 0.01;
        // otherwise it is made invisible.
        setPriceSpan(info.channelId, info.ratio);
        return this;
    }

    public NewsAdDialog setRewardListener(DialogCallback listener) {
        this.rewardListener = listener;
        return this;
    }

    public NewsAdDialog setSkipListener(CompleteCallback listener) {
        this.skipListener = listener;
        return this;
    }

    public NewsAdDialog setStatsEnabled(boolean enable) {
        this.statsEnabled = enable;
        return this;
    }

    /**
     * True unless a button click dismissed the dialog; dismiss sends a close event only while it
     * is true.
     */
    private boolean closedByUser = true;

    /**
     * Without images the ad block is left as laid out, newsEntity is not stored and the dialog
     * still shows; the posted loadCoverImage then does nothing while the animations still start.
     */
    public void showNewsAd(final NewsEntity entity) {
        if (hasImages(entity)) {
            clickArea.setVisibility(View.VISIBLE);
            newsEntity = entity;
            titleText.setText(entity.getTopic());
            closeView.startCountdown(3);
            entity.increaseExposureCount();
            // Stores this dialog's style value on the entity before the ad label is bound.
            entity.setDialogStyle(getDialogStyle());
            android.support.shadow.utils.AdUtils.bindAdLabel(adImage, entity, true);

            if (android.support.shadow.utils.AdUtils.isDownloadableAd(entity)) {
                if (actionButton != null)
                    actionButton.setText(R.string.ar);
            }
        }
        // newsEntity must be assigned before this, because show binds click handlers and sends the
        // ad-position report from it.
        show();
        // Posting runs image sizing and animations on a later main-thread pass, after show() has
        // attached the views; loadCoverImage relies on coverImage having a measured width by then.
        rotateIcon.post(new Runnable() {

            @Override
            public void run() {
                loadCoverImage(entity);
                startAnimations();
            }
        });
    }

    @Override
    public void show() {
        // Super first so the window exists before buttons are styled and handlers bound; the
        // ad-position report precedes the show report.
        super.show();
        applyButtonStyles();
        setupClickHandlers();
        reportAdPosition();
        reportShow();
    }

    @Override
    public void dismiss() {
        // Clears the endlessly repeating rotation and the scale animation before the window is
        // dismissed.
        if (rotateIcon.getAnimation() != null) {
            rotateIcon.clearAnimation();
        }
        if (scaleView.getAnimation() != null) {
            scaleView.clearAnimation();
        }
        super.dismiss();
        // Runs after super.dismiss; unbind receives newsEntity, which stays null when no ad was
        // shown, and its try block swallows any failure.
        reportCloseIfNeeded();
        downloadBinder.unbind(newsEntity);
    }

    private void startAnimations() {
        // One full turn about the view's centre every 7 seconds at constant speed, repeating
        // without end.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(7000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotateIcon.startAnimation(rotate);
        if (config instanceof WaterItem)
            return;
        // Grows from nothing to full size about the centre over 600 ms after a 300 ms delay; the
        // overshoot interpolator with tension 2 carries it briefly past full size before settling.
        ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(600);
        scale.setStartOffset(300);
        scale.setInterpolator(new OvershootInterpolator(2));
        scaleView.startAnimation(scale);

    }

    private void loadCoverImage(NewsEntity entity) {
        if (hasImages(entity)) {
            // Only the first list image is used.
            Image image = entity.getLbimg().get(0);
            int width = image.getImgwidth(), height = image.getImgheight();
            // Height-to-width ratio of the source image, defaulting to 0.5 when either dimension
            // is not positive. Example: a 600 x 300 image gives 0.5, so a cover 720 px wide
            // becomes 360 px tall.
            float ratio = 0.5f;
            if (width > 0 && height > 0) {
                ratio = height * 1.0f / width;
            }
            // The view keeps its current width and only the height is derived; a width of 0 gives
            // height 0.
            width = coverImage.getWidth();
            ViewGroup.LayoutParams params = coverImage.getLayoutParams();
            params.width = width;
            params.height = (int) (width * ratio);
            coverImage.setLayoutParams(params);
            final String src = image.getSrc();
            coverImage.post(new Runnable() {

                @Override
                public void run() {
                    // Both callbacks return false so Glide handles the target as usual; the
                    // subclass hook runs only on success.
                    ImageLoader.loadImage(mContext, coverImage, src, new RequestListener() {
                        @Override
                        public boolean onException(Exception e, Object o, Target target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object o, Object o2, Target target, boolean b, boolean b1) {
                            onImageLoaded();
                            return false;
                        }
                    });
                }
            });
        }
    }

    /**
     * Subclass hook called from the image-load success callback; empty by default.
     */
    protected void onImageLoaded() {
    }

    private void setContentText(String text) {
        contentText.setText(text);
    }

    /**
     * Builds a gold icon, the formatted channel amount and the ratio text as separate spans with
     * their own colours. The test !(ratio < 0.01) also lets a NaN ratio through.
     */
    private void setPriceSpan(int channel, double ratio) {
        if (channel > 0 && !(ratio < 0.01)) {
            double ratioValue = ratio;
            Resources res = mContext.getResources();
            SpannableStringBuilder builder = new SpannableStringBuilder("");
            Drawable goldIcon = res.getDrawable(R.drawable.g9);
            // An image span draws its drawable within its bounds, so bounds are set to the
            // intrinsic size to keep the icon at its natural size.
            goldIcon.setBounds(0, 0, goldIcon.getIntrinsicWidth(), goldIcon.getIntrinsicHeight());
            int start = builder.length();
            // The placeholder text "img" sits under the image span, so the icon is drawn in place
            // of those three characters.
            builder.append("img").setSpan(new android.support.shadow.view.CenteredImageSpan(goldIcon), start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(" ");
            // Grouping pattern with the default locale's separator, e.g. 12345 becomes 12,345 in
            // English locales while 999 stays 999.
            String priceText = new DecimalFormat("#,###").format(channel);
            start = builder.length();
            int channelColor = res.getColor(R.color.j0);
            builder.append(priceText).setSpan(new ForegroundColorSpan(channelColor), start, builder.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            String ratioText = String.format(Locale.CHINA, "", ratioValue);
            start = builder.length();
            int ratioColor = res.getColor(R.color.fs);
            builder.append(ratioText).setSpan(new ForegroundColorSpan(ratioColor), start, builder.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            this.priceText.setText(builder);
        } else {
            // INVISIBLE keeps the line's space in the layout, unlike GONE.
            this.priceText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Colours come from stored preferences, with #ffde00 as the navigation background fallback.
     * Color.parseColor throws on a string it cannot parse, and the single catch then leaves the
     * remaining buttons unstyled.
     */
    protected void applyButtonStyles() {
        String actionButtonColor = AppPrefs.getString("polling_reward_dialog_detail_btn_color", "");
        String actionFontColor = AppPrefs.getString("polling_reward_dialog_detail_font_color", "");

        String navButtonColor = AppPrefs.getString("polling_reward_dialog_double_bg_color", "#ffde00");
        String navFontColor = AppPrefs.getString("polling_reward_dialog_double_font_color", "");
        try {
            // Action button corner radius is 22 dp and navigation buttons 20 dp; the open and
            // second buttons share one drawable instance.
            GradientDrawable cornerActionBg = DrawableUtils.createGradientDrawable(actionButtonColor, android.support.shadow.utils.AdUtils.dpToPx(22));
            GradientDrawable cornerNavBg = DrawableUtils.createGradientDrawable(navButtonColor, android.support.shadow.utils.AdUtils.dpToPx(20));
            if (actionButton != null) {
                actionButton.setBackgroundDrawable(cornerActionBg);
                actionButton.setTextColor(Color.parseColor(actionFontColor));
            }
            if (openButton != null) {
                openButton.setBackgroundDrawable(cornerNavBg);
                openButton.setTextColor(Color.parseColor(navFontColor));
            }
            if (secondButton != null) {
                secondButton.setBackgroundDrawable(cornerNavBg);
                secondButton.setTextColor(Color.parseColor(navFontColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three paths by ad kind: TT native ads are bound through the third-party helper on the
     * content container, other third-party ads through the unified native binder, and the rest get
     * this dialog's own click listener. Only the third path calls handleAdClick here.
     */
    private void setupClickHandlers() {
        if (android.support.shadow.utils.AdTypeHelper.isTTNativeAd(newsEntity)) {
            android.support.shadow.utils.AdTypeHelper.bindThirdPartyAd(newsEntity, contentContainer, new View[]{}, new android.support.shadow.interfaces.ViewActionListener() {
                @Override
                public void onAction() {

                }

                @Override
                public void onViewAttached(View view) {
                    // Both the attach and detach callbacks send a click report, chosen by view id
                    // as action or area.
                    if (view.getId() == R.id.n4) {
                        reportActionClick();
                    } else {
                        reportAreaClick();
                    }
                }

                @Override
                public void onViewDetached(View view) {
                    if (view.getId() == R.id.n4) {
                        reportActionClick();
                    } else {
                        reportAreaClick();
                    }
                }
            });
        } else if (android.support.shadow.utils.AdUtils.isThirdPartyAd(newsEntity)) {
            // Views the native binder treats as clickable; its dismiss callback only reports an
            // area click and does not close this dialog.
            List<View> clickViews = new ArrayList<>();
            clickViews.add(actionButton);
            clickViews.add(titleText);
            clickViews.add(coverImage);
            android.support.shadow.utils.NativeAdBinder.bindNativeUnifiedAd(getContext(), newsEntity, clickViews, adContainer, buildCloseParams(), new android.support.shadow.interfaces.Dismissable() {
                @Override
                public void dismiss() {
                    reportAreaClick();
                }
            });
        } else {
            View.OnClickListener clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With a tag set every view takes the non-action path; otherwise the action
                    // button passes true and other views false, and nothing is handled when no
                    // entity was stored. The click is reported in every case.
                    if (tagMarker != null) {
                        android.support.shadow.utils.AdUtils.handleAdClick(newsEntity, coverImage, adClickHelper.getTouchRecorder(), false);
                    } else if (newsEntity != null) {
                        if (v.getId() == R.id.n4) {
                            android.support.shadow.utils.AdUtils.handleAdClick(newsEntity, coverImage, adClickHelper.getTouchRecorder(), true);
                        } else {
                            android.support.shadow.utils.AdUtils.handleAdClick(newsEntity, coverImage, adClickHelper.getTouchRecorder(), false);
                        }
                    }

                    if (v.getId() == R.id.n4) {
                        reportActionClick();
                    } else {
                        reportAreaClick();
                    }
                }
            };
            // Both views share one listener, which tells them apart by view id.
            clickArea.setOnClickListener(clickListener);
            actionButton.setOnClickListener(clickListener);
        }
    }

    private void reportAdPosition() {
        // Sent only for a stored entity with no tag, once per show call.
        if (tagMarker == null && newsEntity != null) {
            android.support.shadow.event.AdEventDispatcher.dispatchEvent(newsEntity.getLocalAdPosition(), newsEntity);
            android.support.shadow.event.AdEventDispatcher.dispatchViewEvent(newsEntity.getLocalAdPosition(), clickArea, newsEntity);
        }
    }

    private void reportShow() {
        reportEvent(true);
    }

    private void reportCloseIfNeeded() {
        if (closedByUser) {
            reportEvent(false);
        }
    }

    /**
     * Show and close both go through here, with getRewardCount as a string in fifth place. config
     * and its positionKey must be non-null, since mapShowEvent switches on the key.
     */
    private void reportEvent(boolean isShow) {
        if (!statsEnabled)
            return;
        String prefix = mapShowEvent(config.positionKey);
        String action = isShow ? "show" : "close";
        String pageType = String.valueOf(getRewardCount());
        String channel = getChannel(config.positionKey);
        EventTracker.reportActEntry(prefix, getEntryType(config.positionKey), channel, "", pageType, action);
    }

    private void reportAreaClick() {
        if (!statsEnabled)
            return;
        // Area and action clicks differ only in the event-name mapper; both take their type from
        // getSlotType.
        String prefix = mapClickEvent(config.positionKey);
        String rewardCount = String.valueOf(getRewardCount());
        String channel = getChannel(config.positionKey);
        EventTracker.reportActEntry(prefix, getSlotType(config.positionKey), channel, "", rewardCount, "click");
    }

    private void reportActionClick() {
        if (!statsEnabled)
            return;
        String prefix = mapActionEvent(config.positionKey);
        String rewardCount = String.valueOf(getRewardCount());
        String channel = getChannel(config.positionKey);
        EventTracker.reportActEntry(prefix, getSlotType(config.positionKey), channel, "", rewardCount, "click");
    }

    /**
     * Sent by the second button with the type fixed to entry.
     */
    private void reportEntryClick() {
        if (!statsEnabled)
            return;
        String rewardCount = String.valueOf(getRewardCount());
        EventTracker.reportActEntry(mapEntryEvent(config.positionKey), "entry", getChannel(config.positionKey), "", rewardCount, "click");
    }

    private void reportNavClick() {
        if (!statsEnabled)
            return;
        String rewardCount = String.valueOf(getRewardCount());
        String postfix = mapNavEvent(config.positionKey);
        String channel = getChannel(config.positionKey);
        EventTracker.reportActEntry(postfix, getPageType(config.positionKey), channel, "", rewardCount, "click");
    }

    /**
     * "popweather" and "pophabit" give page; other named keys give entry.
     */
    private String getPageType(String dialogType) {
        if ("popweather".equals(dialogType)) {
            return "page";
        } else if ("".equals(dialogType)) {
            return "page";
        } else if ("pophabit".equals(dialogType)) {
            return "page";
        }
        return "entry";
    }

    private String getEntryType(String dialogType) {
        if ("".equals(dialogType)) {
            return "entry";
        }
        return "page";
    }

    /**
     * Only "pophabit" with adType 3 gives page; every other key and adType gives entry.
     */
    private String getSlotType(String dialogType) {
        if ("pophabit".equals(dialogType)) {
            if (config.adType == 3) {
                return "page";
            } else if (config.adType == 2) {
                return "entry";
            }
        }
        return "entry";
    }

    // Report value: tens digit from the scene id, ones digit 1 when no tag is set
    private int getRewardCount() {
        int count = 0;
        if (tagMarker != null) {
            count = 0;
        } else {
            count = 1;
        }
        // Scene ids 1 to 3 add 10, 20 or 30; any other id adds nothing. Example: no tag and
        // sceneId 2 give 1 + 20 = 21, while a tag and sceneId 5 give 0.
        int sceneId = config.sceneId;
        switch (sceneId) {
            case 1:
                count += 10;
                break;
            case 2:
                count += 20;
                break;
            case 3:
                count += 30;
                break;
        }
        return count;
    }

    /**
     * Null-safe check for at least one list image; showNewsAd and loadCoverImage both depend on
     * it.
     */
    private boolean hasImages(NewsEntity entity) {
        return entity != null && entity.getLbimg() != null && !entity.getLbimg().isEmpty();
    }

    /**
     * A switch on a String throws NullPointerException for a null key, so positionKey must be
     * non-null here and in the other switch mappers. The two numeric keys are reported under their
     * own name, and "pophabit" with an adType other than 2 or 3 falls out of the switch.
     */
    private String mapShowEvent(String dialogType) {
        switch (dialogType) {
            case "popluckycash":
                if (config.adType == 3) {
                    return "";
                } else {
                    return "";
                }
            case "popwatersign":
                if (config.adType == 4) {
                    return "";
                } else {
                    return "";
                }
            case "popwaterchange":
                return "";
            case "popwaterarrive":
                return "";
            case "popwaterseven":
                return "";
            case "poptask":
                return "";
            case "popweather":
                if (config.adType == 6) {
                    return "";
                } else {
                    return "";
                }
            case "1010061":
            case "1050010":
                return dialogType;
            case "pophabit":
                if (config.adType == 2) {
                    return "";

                } else if (config.adType == 3) {
                    return "";
                }
                break;
        }
        return "";
    }

    /**
     * Same keys and adType splits as mapShowEvent, without the numeric keys.
     */
    private String mapClickEvent(String dialogType) {
        switch (dialogType) {
            case "popluckycash":
                if (config.adType == 3) {
                    return "";
                } else {
                    return "";
                }
            case "popwatersign":
                if (config.adType == 4) {
                    return "";
                } else {
                    return "";
                }
            case "popwaterchange":
                return "";
            case "popwaterarrive":
                return "";
            case "popwaterseven":
                return "";
            case "poptask":
                return "";
            case "popweather":
                if (config.adType == 6) {
                    return "";
                } else {
                    return "";
                }
            case "pophabit":
                if (config.adType == 2) {
                    return "";
                } else if (config.adType == 3) {
                    return "";
                }
                break;
        }
        return "";
    }

    /**
     * Unlike the show and click mappers, the fallback here returns the key, and "pophabit" with an
     * adType other than 2 or 3 also reaches it.
     */
    private String mapActionEvent(String dialogType) {
        switch (dialogType) {
            case "popluckycash":
                if (config.adType == 3) {
                    return "";
                } else {
                    return "";
                }
            case "popwatersign":
                if (config.adType == 4) {
                    return "";
                } else {
                    return "";
                }
            case "popwaterchange":
                return "";
            case "popwaterarrive":
                return "";
            case "popwaterseven":
                return "";
            case "poptask":
                return "";
            case "popweather":
                if (config.adType == 6) {
                    return "";
                } else {
                    return "";
                }
            case "pophabit":
                if (config.adType == 2) {
                    return "";
                } else if (config.adType == 3) {
                    return "";
                }
                break;
        }
        // Keys without a mapping are reported under their own name
        return dialogType;
    }

    /**
     * An if-else chain rather than a switch, so a null key is allowed here and falls through to
     * the end.
     */
    private String mapNavEvent(String dialogType) {
        String postfix = "";
        if ("popluckycash".equals(dialogType)) {
            return "";
        } else if ("popweather".equals(dialogType)) {
            if (config.adType == 6) {
                return "";
            } else {
                return "";
            }
        } else if ("".equals(dialogType)) {
            return postfix;
        } else if ("".equals(dialogType)) {
            return postfix;
        } else if ("pophabit".equals(dialogType)) {
            if (config.adType == 2) {
                return "";
            } else if (config.adType == 3) {
                return "";
            }
        }
        return "";
    }

    /**
     * Only "popwatersign" is matched; a null key is allowed.
     */
    private String mapEntryEvent(String dialogType) {
        String postfix = "";
        if ("popwatersign".equals(dialogType)) {
            return "";
        }
        return postfix;
    }

    /**
     * Null or unmatched keys report as water.
     */
    private String getChannel(String dialogType) {
        String channel = "water";
        if ("popluckycash".equals(dialogType)) {
            channel = "luck";
        } else if ("poptask".equals(dialogType)) {
            channel = "task";
        }
        return channel;
    }

    /**
     * Style value stored on the entity in showNewsAd; 0 unless a subclass overrides it.
     */
    public int getDialogStyle() {
        return 0;
    }
}
