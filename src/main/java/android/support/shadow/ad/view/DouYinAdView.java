/*
 * Full-screen item view that shows a draw-feed native ad inside a video container, overlaid with
 * user info, a like button and an ad card. bindVideo takes the entity, pulls the VastAd and its
 * TTDrawFeedAd out of it, and fills the texts. onAdShow later moves the ad's own view into the
 * container, starts the timed banner animation and registers clicks, while onHide undoes all of
 * that. The attached flag, the shared Handler and the animators stored as view tags are the state
 * these calls share. So bindVideo must come before onAdShow, and onHide must follow it to cancel
 * pending work.
 */
package android.support.shadow.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.shadow.nativead.BaseVideoItemView;
import android.support.shadow.adtrack.AdEventReporter;
import android.support.shadow.utils.AdUtils;
import android.support.shadow.vast.VastAd;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.adsdk.config.SdkUtils;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.busniess.xiaoshiping.videodetail.utils.TextFormatter;
import com.selritro.shuibaobao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks itself through onClick; bindClickListeners registers it on the close button.
 */
public class DouYinAdView extends BaseVideoItemView implements View.OnClickListener {
    private FrameLayout videoContainer;
    private ImageView avatarView;
    private ImageView likeIconView;
    private ImageView adLogoView;
    private TextView userNameView;
    private TextView titleView;
    private TextView extraTextView;
    private TextView likeCountView;
    private LinearLayout likeButton;
    private ViewGroup infoGroup;
    private ViewGroup bannerGroup;
    private TextView actionButton;
    private View spacerView;

    private RelativeLayout cardLayout;
    private ImageView iconView;
    private TextView adTitleView;
    private TextView adDescView;
    private TextView sourceView;
    private TextView ctaTextView;
    private TextView adLabelView;
    private ImageView closeButton;
    private LinearLayout ctaLayout;
    private LinearLayout slideLayout;

    /**
     * Entity from the last bindVideo call; bindVideoInfo reads it without a null check, so
     * bindVideo must run first.
     */
    private DouYinVideoEntity videoEntity;
    private VastAd vastAd;
    /**
     * Set by bindVideo only when the VastAd's third-party entity is a TTDrawFeedAd. While it or
     * vastAd is null, onAdShow and onHide change nothing but the attached flag.
     */
    private TTDrawFeedAd drawFeedAd;
    /**
     * Created on first use in scheduleBannerAnimation, so it posts to the looper of the thread
     * that first shows the ad; onHide drops every message queued on it.
     */
    private Handler handler;
    /**
     * True between onAdShow and onHide. The delayed banner runnables check it so they do nothing
     * once the view is hidden, and isAdShown returns it.
     */
    private boolean attached;

    /**
     * Like state local to this view, flipped by each like click and not saved anywhere.
     */
    private boolean liked;
    private Activity activity;

    public DouYinAdView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflateLayout(context);

    }

    /**
     * Inflates the layout into this view and looks up every child it later touches. It then
     * stretches the video container to the full screen width and height for the ad view added in
     * onAdShow.
     */
    private void inflateLayout(Context context) {
        // The cast requires an Activity context; any other context throws ClassCastException here.
        activity = (Activity) context;
        inflate(activity, R.layout.ex, this);
        avatarView = findViewById(R.id.g8);
        likeIconView = findViewById(R.id.gv);
        adLogoView = findViewById(R.id.ey);
        userNameView = findViewById(R.id.qo);
        titleView = findViewById(R.id.ry);
        extraTextView = findViewById(R.id.p_);
        likeCountView = findViewById(R.id.rz);
        likeButton = findViewById(R.id.ts);
        infoGroup = findViewById(R.id.h8);
        bannerGroup = findViewById(R.id.h4);
        actionButton = findViewById(R.id.qq);
        videoContainer = findViewById(R.id.dm);
        spacerView = findViewById(R.id.lo);

        slideLayout = findViewById(R.id.h6);
        cardLayout = findViewById(R.id.cr);
        iconView = findViewById(R.id.g9);
        adTitleView = findViewById(R.id.rh);
        adDescView = findViewById(R.id.pr);
        sourceView = findViewById(R.id.r8);
        adLabelView = findViewById(R.id.pa);
        closeButton = findViewById(R.id.f8);
        ctaLayout = findViewById(R.id.h5);
        ctaTextView = findViewById(R.id.qr);

        // Must run after the lookups above, since it uses closeButton.
        bindClickListeners();

        ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
        layoutParams.width = SdkUtils.getScreenWidth();
        layoutParams.height = SdkUtils.getScreenHeight();
        videoContainer.setLayoutParams(layoutParams);
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(this);
    }

    /**
     * Fills the overlay texts from videoEntity and, when the extra holds a draw-feed ad, the
     * card's title, description, source and icon. The CTA text starts as one string resource and
     * switches to another for download ads.
     */
    protected void bindVideoInfo() {
        VastAd ad = (VastAd) videoEntity.getExtra();
        String ctaText = SdkUtils.getStringRes(R.string.cc);
        if (ad != null) {
            // Download wording is chosen when isdownload is "1" or "2" and the ad has no HTML
            // snippet. For example, isdownload "2" with an empty snippet picks R.string.aq, while
            // "0" keeps R.string.cc.
            if (("1".equals(ad.getIsdownload()) || "2".equals(ad.getIsdownload()))
                && TextUtils.isEmpty(ad.getHtmlsnippet())) {
                ctaText = SdkUtils.getStringRes(R.string.aq);
            }
            AdUtils.bindAdLabel(adLogoView, ad.getNewsEntity());
        }
        infoGroup.setVisibility(View.VISIBLE);

        actionButton.setText(ctaText);
        userNameView.setText(videoEntity.getUsername());
        likeCountView.setText(TextFormatter.formatCount(videoEntity.getZan()));

        // An empty or null title hides the view entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(videoEntity.getTitle())) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(videoEntity.getTitle());
            titleView.setVisibility(VISIBLE);
        }

        avatarView.setVisibility(VISIBLE);
        avatarView.setImageResource(DouYinVideoEntity.getAdUserPicRes());
        likeIconView.setImageResource(R.drawable.fw);

        // Card fields are filled only for a TTDrawFeedAd; other ad types leave the card views with
        // whatever they held before.
        Object obj = ad != null ? ad.getThirdAdEntity() : null;
        if (obj != null && obj instanceof TTDrawFeedAd) {
            TTDrawFeedAd feedAd = (TTDrawFeedAd) obj;
            adTitleView.setText(feedAd.getTitle());
            String desc = feedAd.getDescription();
            // An empty description falls back to the title, so the second line is blank only when
            // the title is empty too.
            if (TextUtils.isEmpty(desc)) {
                desc = feedAd.getTitle();
            }
            adDescView.setText(desc);
            sourceView.setText(ad.getSource());

            TTImage icon = feedAd.getIcon();
            // A missing or invalid icon shows the placeholder drawable, the same one passed to
            // loadImage.
            if (icon != null && icon.isValid()) {
                SdkUtils.loadImage(getContext(), iconView, icon.getImageUrl(), R.drawable.be);
            } else {
                iconView.setImageResource(R.drawable.be);
            }

        }
    }

    /**
     * Switches on the clicked view's id; ids not listed do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.f8:
                // Opening the detail panel requires a network connection; offline the click is
                // ignored.
                if (SdkUtils.isNetworkAvailable()) {
                    showDetailPanel();
                }
                break;
            case R.id.bm:
            case R.id.s8:
                SdkUtils.showToastRes(R.string.fm);
                break;
            case R.id.ts:
                // Each click flips liked and swaps the icon between the two drawables; the like
                // count text is not changed.
                liked = !liked;
                if (liked) {
                    likeIconView.setImageResource(R.drawable.kk);
                } else {
                    likeIconView.setImageResource(R.drawable.co);
                }
                break;
        }
    }

    /**
     * Two-step slide: the card moves 265 dp left over 150 ms, then on its end it is hidden and the
     * slide layout moves in from 280 dp left to 0 over 100 ms. Each running animator is stored in
     * its view's tag so onHide can find and cancel it.
     */
    private void showDetailPanel() {
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(cardLayout, "translationX",
            0, -SdkUtils.dipToPx(265)).setDuration(150);
        animatorA.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                cardLayout.setVisibility(View.GONE);
                slideLayout.setVisibility(View.VISIBLE);

                ObjectAnimator animatorB = ObjectAnimator.ofFloat(slideLayout, "translationX",
                    -SdkUtils.dipToPx(280), 0).setDuration(100);
                slideLayout.setTag(animatorB);
                animatorB.start();
            }
        });
        cardLayout.setTag(animatorA);
        animatorA.start();
    }

    /**
     * Timeline from onAdShow: the banner is reset at once, and at 2000 ms its background changes
     * and it fades from 0.2 to full alpha over 500 ms. At 2000 + 8000 = 10000 ms hideDetailPanel
     * swaps the slide layout back to the card. Both steps check attached, and onHide removes both
     * runnables from the handler.
     */
    protected void scheduleBannerAnimation() {
        resetBannerLayout();

        // Lazy creation binds the handler to the current thread's looper. Later calls reuse it, so
        // onHide can clear everything with one call.
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (attached) {
                    bannerGroup.setBackgroundResource(R.drawable.aa);
                    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(bannerGroup, "alpha", 0.2f, 1.0f)
                        .setDuration(500);
                    alphaAnim.start();

                    // The second delay is posted only from inside the first runnable, so it counts
                    // from the fade start, not from the show.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (attached) {
                                hideDetailPanel();
                            }
                        }
                    }, 8000);
                }
            }
        }, 2000);
    }

    /**
     * Reverse of showDetailPanel: the slide layout leaves over 100 ms, then the card is shown with
     * a white background drawable and slides in from 265 dp left over 150 ms. The tags are updated
     * the same way for onHide.
     */
    private void hideDetailPanel() {
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(slideLayout, "translationX",
            0, -SdkUtils.dipToPx(280)).setDuration(100);
        animatorA.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                slideLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(VISIBLE);
                Drawable drawable = SdkUtils.createDrawable(Color.parseColor("#ffffff"), 5);
                cardLayout.setBackgroundDrawable(drawable);
                ctaLayout.setBackgroundResource(R.drawable.ab);

                ObjectAnimator animatorB = ObjectAnimator.ofFloat(cardLayout, "translationX",
                    -SdkUtils.dipToPx(265), 0).setDuration(150);
                cardLayout.setTag(animatorB);
                animatorB.start();
            }
        });
        slideLayout.setTag(animatorA);
        animatorA.start();
    }

    /**
     * Puts the banner back to its starting background and shows the slide layout at offset 0, so
     * each show starts from the same banner state.
     */
    private void resetBannerLayout() {
        bannerGroup.setBackgroundResource(R.drawable.a_);
        slideLayout.setTranslationX(0);
        slideLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets attached first, so isAdShown reports true even when no ad is bound. With an ad, the
     * ad's own view is detached from any previous parent before being added, because a View that
     * has a parent cannot be added to another ViewGroup.
     */
    @Override
    public void onAdShow(String slotId) {
        attached = true;
        if (vastAd == null || drawFeedAd == null) {
            return;
        }
        vastAd.setVisibleToUser(true);

        View adView = drawFeedAd.getAdView();
        if (adView == null) {
            return;
        }
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        videoContainer.addView(adView);

        scheduleBannerAnimation();

        // infoGroup and cardLayout act as both click and creative views, and this whole item is
        // passed as the container view.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(infoGroup);
        clickViews.add(cardLayout);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(infoGroup);
        creativeViews.add(cardLayout);
        bindAdInteraction(vastAd, this, clickViews, creativeViews, vastAd.getSlotidval());
    }

    /**
     * Clears attached before anything else, so queued runnables that still fire do nothing. It
     * then removes the ad view, drops every pending handler message and cancels the stored
     * animators.
     */
    @Override
    public void onHide() {
        attached = false;
        if (vastAd == null || drawFeedAd == null) {
            return;
        }

        if (videoContainer != null) {
            videoContainer.removeAllViews();
        }

        vastAd.setVisibleToUser(false);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // ObjectAnimator.cancel also runs onAnimationEnd, whose listeners change visibility. So
        // the translation, background and visibility resets below must come after the cancels.
        Object animatorA = slideLayout.getTag();
        if (animatorA != null && animatorA instanceof ObjectAnimator) {
            ((ObjectAnimator) animatorA).cancel();
            slideLayout.setTag(null);
        }
        Object animatorB = cardLayout.getTag();
        if (animatorB != null && animatorB instanceof ObjectAnimator) {
            ((ObjectAnimator) animatorB).cancel();
            cardLayout.setTag(null);
        }

        slideLayout.setTranslationX(0);
        bannerGroup.setBackgroundResource(R.drawable.a_);
        slideLayout.setVisibility(View.VISIBLE);
        // Leaves the slide layout showing and the card hidden, ready for the next onAdShow.
        cardLayout.setVisibility(View.GONE);
    }

    /**
     * Reflects the onAdShow and onHide calls, not whether an ad view was actually added.
     */
    @Override
    public boolean isAdShown() {
        return attached;
    }

    /**
     * No work on start, stop or pause; everything is driven by bindVideo, onAdShow and onHide.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }


    /**
     * Stores the entity and keeps the ads only when its extra is a VastAd wrapping a TTDrawFeedAd.
     * The ad is then prepared: the view's context is passed for app downloads, which again
     * requires an Activity, and video play may be interrupted. bindVideoInfo runs whether or not
     * an ad was found.
     */
    @Override
    public void bindVideo(DouYinVideoEntity entity) {
        this.videoEntity = entity;
        Object obj = videoEntity.getExtra();
        if (obj != null && obj instanceof VastAd) {
            vastAd = (VastAd) obj;
            Object object = vastAd.getThirdAdEntity();
            if (object != null && object instanceof TTDrawFeedAd) {
                drawFeedAd = (TTDrawFeedAd) object;
                drawFeedAd.setActivityForDownloadApp((Activity) getContext());
                drawFeedAd.setCanInterruptVideoPlay(true);
            }
        }
        bindVideoInfo();
    }

    /**
     * Same flow as the base class's registration, but with lists of views and two labels:
     * actionButton and ctaTextView both get the CTA text.
     */
    protected void bindAdInteraction(
        VastAd vastAd,
        ViewGroup clickView,
        List<View> clickViews,
        List<View> creativeViews,
        String feedId
    ) {
        Object object = vastAd.getThirdAdEntity();
        TTNativeAd ttNativeAd = null;
        if (object instanceof TTFeedAd) {
            ttNativeAd = (TTFeedAd) object;
        } else if (object instanceof TTDrawFeedAd) {
            ttNativeAd = (TTDrawFeedAd) object;
        }

        if (ttNativeAd == null) {
            return;
        }

        // Captured once so the callbacks report the entity current at registration; both click
        // callbacks report code 1 and the show callback reports code 2.
        final NewsEntity newsEntity = vastAd.getNewsEntity();

        ttNativeAd.registerViewForInteraction(clickView, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (newsEntity != null) {
                    AdEventReporter.reportNewsEntity(1, newsEntity);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (newsEntity != null) {
                    AdEventReporter.reportNewsEntity(1, newsEntity);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (newsEntity != null) {
                    AdEventReporter.reportNewsEntity(2, newsEntity);
                }
            }
        });
        int interactionType = ttNativeAd.getInteractionType();
        // 4: app download, 5: phone call
        switch (interactionType) {
            case 4:
                // Both labels are cleared and left to the download listener, which writes the
                // state text into both.
                actionButton.setText("");
                ctaTextView.setText("");
                bindDownloadStatus(actionButton, ctaTextView, ttNativeAd);
                break;
            case 5:
                actionButton.setText("立即拨打");
                ctaTextView.setText("立即拨打");
                break;
            default:
                actionButton.setText("查看详情");
                ctaTextView.setText("查看详情");
                break;
        }
    }

    /**
     * Keeps both labels showing the same download state. The shared map is keyed by progressTv
     * only, so ctaTextView stops updating exactly when progressTv is bound to a newer listener.
     */
    protected void bindDownloadStatus(final TextView progressTv, final TextView ctaTextView, TTNativeAd ttNativeAd) {
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (!isActiveListener()) {
                    return;
                }
                progressTv.setText("开始下载");
                ctaTextView.setText("开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isActiveListener()) {
                    return;
                }
                // A non-positive total avoids dividing by zero and shows the text without a
                // percentage.
                if (totalBytes <= 0L) {
                    progressTv.setText("下载中");
                    ctaTextView.setText("下载中");
                } else {
                    // Long arithmetic multiplies first: 300 of 1200 bytes gives 300 * 100 / 1200 =
                    // 25, shown as 下载中25%; dividing first would give 0.
                    String desc = "下载中" + currBytes * 100 / totalBytes + "%";
                    progressTv.setText(desc);
                    ctaTextView.setText(desc);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isActiveListener()) {
                    return;
                }
                if (totalBytes <= 0L) {
                    progressTv.setText("下载暂停");
                    ctaTextView.setText("下载暂停");
                } else {
                    String desc = "下载暂停" + currBytes * 100 / totalBytes + "%";
                    progressTv.setText(desc);
                    ctaTextView.setText(desc);
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isActiveListener()) {
                    return;
                }
                progressTv.setText("重新下载");
                ctaTextView.setText("重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isActiveListener()) {
                    return;
                }
                progressTv.setText("点击打开");
                ctaTextView.setText("点击打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isActiveListener()) {
                    return;
                }
                progressTv.setText("点击安装");
                ctaTextView.setText("点击安装");
            }

            // only the listener last bound to this view may update it
            private boolean isActiveListener() {
                return AdUtils.downloadListeners.get(progressTv) == this;
            }
        };
        ttNativeAd.setDownloadListener(downloadListener);
        // Registering after setDownloadListener makes this listener the active one for progressTv.
        // Any older listener on the same view then fails its isActiveListener check.
        AdUtils.downloadListeners.put(progressTv, downloadListener);
    }
}
