/*
 * Runs one full-screen short-video page of a vertical feed. bindData fills the page from a video
 * entity and an exposure tracker. After that, the host's lifecycle calls start, pause and stop the
 * embedded play view: onAdShow when the page becomes visible, onHide when it leaves, and onStart,
 * onPause and onStop. Entities flagged as VAST ads take their own path: player milestones arrive
 * through the vastCallback field and go to AdEventReporter, touch coordinates are copied onto the
 * VastAd, and image ads load through glideListener and slide open an ad panel. For ordinary
 * videos, finishPlayback reports watch time through VideoPlayReport, and toggleLike keeps the like
 * icon, the count and LikeStateManager in step. bindData must run before the other
 * entity-dependent methods, since many of them read videoEntity without a null check.
 */
package com.selritro.busniess.xiaoshiping.videodetail.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.shadow.nativead.AdEventReporter;
import android.support.shadow.utils.AdUtils;
import android.support.shadow.vast.VastCallback;
import android.support.shadow.vast.VastAd;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.business.ApiUrls;
import com.base.business.common.utils.ToastUtils;
import com.base.business.utils.DimenUtils;
import com.base.business.utils.ResourceUtils;
import com.base.lib.common.image.ImageLoader;
import com.base.lib.common.utils.ClickUtils;
import com.base.lib.common.utils.NetUtil;
import com.base.lib.common.utils.NumberUtils;
import com.base.lib.common.utils.ScreenUtils;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.busniess.xiaoshiping.videodetail.bean.VideoTrackInfo;
import com.selritro.busniess.xiaoshiping.videodetail.tracker.ExposureTracker;
import com.selritro.busniess.xiaoshiping.videodetail.callback.PlaybackControl;
import com.selritro.busniess.xiaoshiping.videodetail.manager.LikeStateManager;
import com.selritro.busniess.xiaoshiping.videodetail.api.VideoEventReport;
import com.selritro.busniess.xiaoshiping.videodetail.api.VideoPlayReport;
import com.selritro.busniess.xiaoshiping.videodetail.utils.TextFormatter;
import com.selritro.busniess.xiaoshiping.videodetail.view.anim.LineAnimalView;
import com.selritro.busniess.xiaoshiping.videodetail.view.anim.LoveAnimationView;
import com.selritro.shuibaobao.R;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DouYinVideoItemView extends LinearLayout implements View.OnClickListener, VideoLifecycleCallback {
    /**
     * Set to true in onAdShow and to false in onHide; isAdShown returns it.
     */
    protected boolean visibleToUser;
    private Activity activity;

    private DouYinVideoEntity videoEntity;
    /**
     * Tracker passed in on each bind. It collects short exposures that finishPlayback and
     * reportStart drain into play reports, and its isReported flag makes the player pause on the
     * first rendered frame.
     */
    private ExposureTracker controller;
    /**
     * Created fresh in every bindData. onAdShow adds the value, toggleLike the label, and
     * finishPlayback the time, loop count and detail before sending it.
     */
    private VideoTrackInfo statEntity;

    private RelativeLayout clickArea;
    private ImageView userAvatar;
    private ImageView coverImage;
    private ImageView likeIcon;
    private ImageView logoImage;
    private TextView nameText;
    private TextView titleText;
    private TextView likeCountText;
    private TextView adLabelText;

    private DouYinVideoPlayView playView;
    /**
     * Only bindMedia assigns videoUrl and videoMode, from the first videojs entry. They are not
     * cleared, so when bindMedia takes the image-ad branch or finds no entry, the values from the
     * previous bind are what playView.setUp receives.
     */
    private String videoUrl;
    private int videoMode;

    private LineAnimalView lineAnimation;
    private LoveAnimationView loveAnimation;
    private LinearLayout likeLayout;
    /**
     * Mirrors LikeStateManager for the current rowkey. bindInfo loads it and toggleLike flips it.
     */
    private boolean liked;
    private ViewGroup bottomContainer;

    private ViewGroup adPanel;
    private TextView adTagText;
    private ViewGroup layerAdContainer;
    /**
     * Becomes true once glideListener receives the image for a VAST ad; it is only ever set to
     * true here.
     */
    private boolean adLoaded = false;

    /**
     * Supplied by the host through setLayerAdView. It is hidden and shown together with the bottom
     * overlay.
     */
    private View layerAdView;

    /**
     * True after a tap paused a non-ad video, so onStart leaves the player paused.
     */
    private boolean userPaused = false;

    public DouYinVideoItemView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The context is cast to Activity, so the view must be built with an Activity or this throws
     * ClassCastException. The layout is inflated into this view and its children are cached before
     * any listener is bound.
     */
    protected void initView(Context context) {
        activity = (Activity) context;
        inflate(activity, R.layout.d3, this);
        clickArea = (RelativeLayout) findViewById(R.id.lo);
        userAvatar = (ImageView) findViewById(R.id.g8);
        coverImage = (ImageView) findViewById(R.id.fa);
        likeIcon = (ImageView) findViewById(R.id.gv);
        logoImage = (ImageView) findViewById(R.id.ey);
        nameText = (TextView) findViewById(R.id.qo);
        titleText = (TextView) findViewById(R.id.ry);
        adLabelText = (TextView)findViewById(R.id.p_);
        likeCountText = (TextView) findViewById(R.id.rz);
        playView = (DouYinVideoPlayView) findViewById(R.id.sk);
        lineAnimation = (LineAnimalView) findViewById(R.id.hc);
        loveAnimation = (LoveAnimationView) findViewById(R.id.ip);
        likeLayout = (LinearLayout) findViewById(R.id.ts);
        bottomContainer = (ViewGroup) findViewById(R.id.h8);

        adPanel = (ViewGroup) findViewById(R.id.ce);
        adTagText = (TextView) findViewById(R.id.cf);

        layerAdContainer = (ViewGroup) findViewById(R.id.h2);
        bindListeners();
    }

    private void bindListeners() {
        bindAvatarLongClick();
        bindLoveTouch();
        bindPlayerCallbacks();
        likeLayout.setOnClickListener(this);
        userAvatar.setOnClickListener(this);
        nameText.setOnClickListener(this);
    }

    private void bindAvatarLongClick() {
        userAvatar.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the rowkey through TextFormatter. Returning false leaves the long click
                // unconsumed.
                TextFormatter.copyText(activity, videoEntity.getRowkey());
                return false;
            }
        });
    }

    private void bindLoveTouch() {
        loveAnimation.setTouchListener(new PlaybackControl() {
            @Override
            public void play() {
                // play is treated only as a like request: it never unlikes, so calling it again on
                // a liked video changes nothing.
                if (!liked) {
                    toggleLike();
                }
            }

            @Override
            public void pause() {
                // Tapping never pauses VAST ads. For other videos, userPaused records a pause the
                // user chose, so onStart does not override it.
                if (videoEntity.isVastAd()) {
                    return;
                }
                // Toggles: a playing video pauses and a paused one resumes. Any other player state
                // is left alone.
                if (playView.isPlaying()) {
                    playView.pause();
                    userPaused = true;
                } else if (playView.isPaused()) {
                    playView.resume();
                    userPaused = false;
                }
            }
        });
    }

    private void bindPlayerCallbacks() {
        playView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // The first rendered frame hides the cover and the loading line. If the tracker
                // reports it has already reported, playback pauses at once, so the frame shows but
                // does not advance. The buffering events only drive the loading line.
                switch (what) {
            /* 视频开始渲染 */
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                        coverImage.setVisibility(View.INVISIBLE);
                        lineAnimation.stopLoading();
                        if (controller.isReported()) {
                            playView.pause();
                        }
                        break;
                    }
                    /* 视频缓冲 */
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START: {
                        lineAnimation.startLoading();
                        break;
                    }
                    /* 视频缓冲结束 */
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                        lineAnimation.stopLoading();
                        break;
                    }
                }
                return false;
            }
        });
        playView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // When NetUtil reports network type 0, both branches show the same toast. With a
                // network, extra 1 shows a different message and restarts the loading line, while
                // every other extra shows a third message.
                if (extra == 1) {

                    if (NetUtil.getNetworkType(activity) == 0) {
                        ToastUtils.show(R.string.ce);
                    } else {
                        ToastUtils.show(R.string.cy);

                        lineAnimation.startLoading();
                    }
                } else {
                    if (NetUtil.getNetworkType(activity) == 0) {
                        ToastUtils.show(R.string.ce);
                    } else {
                        ToastUtils.show(R.string.cz);
                    }
                }
                return false;
            }
        });
    }

    public void bindData(DouYinVideoEntity videoEntity, ExposureTracker controller, String category, int position) {
        // Entity and tracker are stored first because bindMedia and bindInfo read them. setUp runs
        // after bindMedia so it receives the URL and mode just computed.
        this.videoEntity = videoEntity;
        this.controller = controller;
        statEntity = new VideoTrackInfo();
        bindMedia();
        bindInfo();
        playView.setUp(videoUrl, videoMode, this.videoEntity);
        loveAnimation.setNeedAnim(!videoEntity.isVastAd());
        // The VAST callback and the click-area listener are cleared for ordinary videos, so a view
        // reused from an ad page keeps no ad handlers.
        if (videoEntity.isVastAd()) {
            playView.setVastCallback(vastCallback);
            clickArea.setOnClickListener(this);
        } else {
            playView.setVastCallback(null);
            clickArea.setOnClickListener(null);
        }
    }

    /**
     * For ads, stops VAST playback and reports close. It always returns false, so the back press
     * is left for the caller to handle.
     */
    public boolean onBackPressed() {
        if (videoEntity.isVastAd()) {
            playView.stopVast();
            vastCallback.onClose();
        }
        return false;
    }

    /**
     * Chooses the video URL, the display mode and the cover scaling, and computes the frame size
     * used for the cover request. Image VAST ads skip the video part, and their cover fills the
     * parent.
     */
    private void bindMedia() {
        int mediaWidth = 0;
        int mediaHeight = 0;
        if (videoEntity.isVastAd() && ((VastAd) videoEntity.getExtra()).isImage()) {
            coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ViewGroup.LayoutParams params = coverImage.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            coverImage.setLayoutParams(params);
        } else {
            List<DouYinVideoEntity.VideojsBean> videojs = videoEntity.getVideojs();
            if (videojs != null && videojs.size() > 0) {
                DouYinVideoEntity.VideojsBean videojsBean = videojs.get(0);
                videoUrl = videojsBean.getSrc();

                mediaWidth = videojsBean.getWidth();
                mediaHeight = videojsBean.getHeight();
                if (mediaWidth > 0 && mediaHeight > 0) {
                    // Integer ratio of width to height in hundredths. A 720x1280 video gives
                    // 72000/1280 = 56 (56.25 truncated), which selects full-screen mode 1.
                    int ratio = mediaWidth * 100 / mediaHeight;

                    int screenWidth = ScreenUtils.getScreenWidth(activity);
                    int screenHeight = ScreenUtils.getScreenHeight(activity);
                    // Compares the video's aspect ratio with the screen's. On a 1080x2340 screen
                    // (0.46), a 0.5625 video counts as wider.
                    boolean isWideVideo = (float) mediaWidth / mediaHeight > screenWidth * 1.f / screenHeight;
                    if (ratio == 56) { // 9:16竖屏视频铺满屏幕
                        videoMode = 1;
                        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Mode 1 scales so the frame covers the screen. With the example above,
                        // the height stays 2340 and the width becomes 2340 * 0.5625 = 1316.
                        if (isWideVideo) {
                            screenWidth = (int) (screenHeight * (mediaWidth * 1.f / mediaHeight));
                        } else {
                            screenHeight = (int) (screenWidth / (mediaWidth * 1.f / mediaHeight));
                        }
                    } else {
                        videoMode = 0;
                        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        // Mode 0 fits the frame inside the screen. A 1280x720 video (ratio 177) on
                        // 1080x2340 is wider, so the width stays 1080 and the height becomes 1080
                        // / 1.778 = 607.
                        if (!isWideVideo) {
                            screenWidth = (int) (screenHeight * (mediaWidth * 1.f / mediaHeight));
                        } else {
                            screenHeight = (int) (screenWidth / (mediaWidth * 1.f / mediaHeight));
                        }
                    }
                    // From here on, mediaWidth and mediaHeight hold the on-screen frame size, not
                    // the source size.
                    mediaWidth = screenWidth;
                    mediaHeight = screenHeight;

                } else {
                    videoMode = 1;  //  没有宽高一律铺满屏幕
                    coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if(videoEntity.isVastAd()) {
                    VastAd vastAd = (VastAd) videoEntity.getExtra();
                    // A VAST ad with a logo image aligns the cover to the bottom right of the play
                    // view and binds the logo through a temporary NewsEntity. Non-ad videos hide
                    // the logo.
                    if (vastAd.getLogoimg() != null &&
                            !TextUtils.isEmpty(vastAd.getLogoimg().getSrc())) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
                        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.sk);
                        params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.sk);
                        coverImage.setLayoutParams(params);

                        NewsEntity newsEntity = new NewsEntity();
                        newsEntity.setLogoimg(vastAd.getLogoimg());
                        AdUtils.bindLogo(logoImage, newsEntity);
                    }
                }else{
                    logoImage.setVisibility(View.GONE);
                }
            }
        }

        // The cover comes from the first imgjs entry. VAST image ads load through glideListener,
        // and VAST video ads load no cover here.
        List<DouYinVideoEntity.ImgjsBean> imgjs = videoEntity.getImgjs();
        if (imgjs != null && imgjs.size() > 0) {
            DouYinVideoEntity.ImgjsBean imgjsBean = imgjs.get(0);
            if (videoEntity.isVastAd()) {
                VastAd vastAd = (VastAd) videoEntity.getExtra();
                if (vastAd.isImage()) {
                    ImageLoader.load(activity, coverImage,
                           imgjsBean.getSrc(), R.drawable.a9, glideListener);
                }
            } else {
                // With a known frame size, the bitmap is requested at that size through a
                // SimpleTarget. Otherwise the loader sizes it to the ImageView.
                if (mediaWidth > 0 && mediaHeight > 0) {
                    ImageLoader.load(activity, imgjsBean.getSrc(), R.drawable.a9,
                            new SimpleTarget<Bitmap>(mediaWidth, mediaHeight) {
                                @Override
                                public void onLoadStarted(Drawable drawable) {
                                    coverImage.setImageDrawable(drawable);
                                }

                                @Override
                                public void onResourceReady(Bitmap resource, final GlideAnimation<? super Bitmap> glideAnimation) {
                                    coverImage.setImageBitmap(resource);
                                }
                            });
                } else {
                    ImageLoader.load(activity, coverImage, imgjsBean.getSrc(), R.drawable.a9);
                }
            }
        }
    }

    private void bindInfo() {
        String adTag = ResourceUtils.getString(R.string.cc);
        if (videoEntity.isVastAd()) {
            VastAd vastAd = (VastAd) videoEntity.getExtra();
            // VAST ads whose isdownload is "1" or "2" and that have no HTML snippet get the
            // alternate tag string; every other case keeps the default.
            if(("1".equals(vastAd.getIsdownload()) || "2".equals(vastAd.getIsdownload()))
                    && TextUtils.isEmpty(vastAd.getHtmlsnippet())){
                adTag = ResourceUtils.getString(R.string.aq);
            }
            AdUtils.bindAdLabel(logoImage, vastAd.getNewsEntity());
        }
        bottomContainer.setVisibility(VISIBLE);
        adTagText.setText(adTag);

        nameText.setText(videoEntity.getUsername());
        likeCountText.setText(TextFormatter.formatCount(videoEntity.getZan()));
        if (TextUtils.isEmpty(videoEntity.getTitle())) {
            titleText.setVisibility(GONE);
        } else {
            titleText.setText(videoEntity.getTitle());
            titleText.setVisibility(VISIBLE);
        }
        // Ads always show a fixed avatar resource. Other videos hide the avatar when no picture
        // URL is given.
        if (videoEntity.isVastAd()) {
            userAvatar.setVisibility(VISIBLE);
            userAvatar.setImageResource(DouYinVideoEntity.getAdUserPicRes());
        } else if (TextUtils.isEmpty(videoEntity.getUserpic())) {
            userAvatar.setVisibility(GONE);
        } else {
            userAvatar.setVisibility(VISIBLE);
            ImageLoader.load(activity, userAvatar, videoEntity.getUserpic(), R.drawable.hd);
        }


        liked = LikeStateManager.getInstance().isLiked(videoEntity.getRowkey());
        if (liked) {
            // For liked items, the count is parsed with NumberUtils.toInt and written back, so the
            // entity holds a plain integer string before toggleLike does arithmetic on it.
            int zan = NumberUtils.toInt(videoEntity.getZan());
            videoEntity.setZan("" + zan);
            likeIcon.setImageResource(R.drawable.ks);
        } else {
            likeIcon.setImageResource(R.drawable.kt);
        }
        // Set again after the possible rewrite above, so the text matches the stored count.
        likeCountText.setText(TextFormatter.formatCount(videoEntity.getZan()));
    }

    /**
     * Plays under 3000 ms count only as exposures: 2500 ms is recorded in the tracker, and the
     * pending batch is flushed only when pause is true. From 3000 ms on (for example 4200), one
     * report carries the time, the loop count and the drained exposures with key "1". Either way
     * the play record is reset, so the next measurement starts from zero.
     */
    private void finishPlayback(boolean pause) {
        long playTime = playView.getEffectivePlayTime();
        if (playTime < 3000) {
            controller.recordExposure(videoEntity, playTime);
            if (pause) {
                reportStart();
            }
        } else {
            statEntity.setTimestamp(playTime);
            statEntity.setCount(playView.getLoopTimes());
            statEntity.setDetail(controller.drainExposures());
            statEntity.setKey("0");
            VideoPlayReport.reportPlay(videoEntity, statEntity, controller);
        }
        playView.resetPlayRecord();
    }

    /**
     * Sends nothing when the tracker holds no exposures. The drained batch is attached to a new,
     * empty entity rather than the current one, with key "1".
     */
    private void reportStart() {
        if (controller.hasExposures()) {
            DouYinVideoEntity videoEntity = new DouYinVideoEntity();
            VideoTrackInfo statInfo = new VideoTrackInfo();
            statInfo.setDetail(controller.drainExposures());
            statInfo.setKey("1");
            VideoPlayReport.reportPlay(videoEntity, statInfo, controller);
        }
    }

    /**
     * Ads only flush pending exposures. Ordinary videos finish their play record and flush.
     */
    public void onPageLeave() {
        if (videoEntity.isVastAd()) {
            reportStart();
        } else {
            finishPlayback(true);
        }
    }

    /**
     * VAST playback is stopped and leave is reported before the panel collapses. The cover returns
     * for unblocked items, so the next show starts from the cover, and the player is stopped last.
     */
    @Override
    public void onHide() {
        visibleToUser = false;
        if (videoEntity.isVastAd()) {
            VastAd vastAd = (VastAd) videoEntity.getExtra();
            vastAd.setVisibleToUser(false);
            if (vastCallback != null) {
                playView.stopVast();
                vastCallback.onLeave();
            }
            hideAdPanel();
        } else {
            finishPlayback(false);
        }

        if (isBlocked()) {
            coverImage.setVisibility(GONE);
        } else {
            coverImage.setVisibility(VISIBLE);
        }
        lineAnimation.stopLoading();

        playView.stop();
    }

    /**
     * Stores statAction as the report value and clears the play record before playback starts.
     * Blocked items keep the cover hidden and never start the player.
     */
    @Override
    public void onAdShow(String statAction) {
        visibleToUser = true;
        statEntity.setValue(statAction);
        if (!videoEntity.isVastAd() || !((VastAd) videoEntity.getExtra()).isImage()) {
            lineAnimation.startLoading();
        }
        playView.resetPlayRecord();
        if (isBlocked()) {
            coverImage.setVisibility(GONE);
            lineAnimation.stopLoading();
        } else {
            coverImage.setVisibility(VISIBLE);
            playView.start();
        }
        // An impression is dispatched on every show. An image ad that has not loaded yet shows the
        // offline toast when NetUtil reports network type 0, and image ads schedule the panel.
        if (videoEntity.isVastAd()) {
            VastAd vastAd = (VastAd) videoEntity.getExtra();
            vastAd.setVisibleToUser(true);
            AdEventReporter.dispatchEvent("impression", vastAd, this);
            if (vastAd.isImage() && !adLoaded && NetUtil.getNetworkType(activity) == 0) {
                ToastUtils.show(R.string.ce);
            }
            if(vastAd.isImage()){
                scheduleShowAdPanel();
            }
        }
    }

    /**
     * hideOverlay, showOverlay and resetCover do nothing for ads. For other videos they toggle the
     * bottom info and the layer ad view.
     */
    public void hideOverlay() {
        if (videoEntity.isVastAd()) {
            return;
        }
        bottomContainer.setVisibility(INVISIBLE);
        if (layerAdView != null) {
            layerAdView.setVisibility(INVISIBLE);
        }
    }

    public void showOverlay() {
        if (videoEntity.isVastAd()) {
            return;
        }
        bottomContainer.setVisibility(VISIBLE);
        if (layerAdView != null) {
            layerAdView.setVisibility(VISIBLE);
        }
    }

    public void resetCover() {
        if (videoEntity.isVastAd()) {
            return;
        }
        coverImage.setVisibility(VISIBLE);
        bottomContainer.setVisibility(GONE);
        playView.stop();
    }

    public void tipIfPlaying() {
        if (playView.isPlaying()) {
            ToastUtils.show(R.string.e7);
        }
    }

    /**
     * Starts only from the idle state, so a video that is playing or paused is not restarted.
     */
    public void resumeIfReady() {
        if (playView.isIdle()) {
            playView.start();
        }
    }

    @Override
    public void onStart() {
        // Resumes unless the user paused by tapping.
        if (!userPaused) {
            playView.resume();
        }
    }

    @Override
    public void onPause() {
        playView.pause();
    }

    @Override
    public void onStop() {
        playView.stop();
        cancelPanelAnimation();
    }

    /**
     * Blocked means a review result of "2" or a nonzero blk value. Blocked items show neither
     * cover nor playback.
     */
    private boolean isBlocked() {
        return "2".equals(videoEntity.getReviewresult()) || videoEntity.getBlk() != 0;
    }

    @Override
    public void onClick(View view) {
        // For ads, only the click area reports a click, and ad clicks skip the ClickUtils
        // throttle. Other views on an ad page do nothing.
        if (videoEntity.isVastAd()) {
            if (view.getId() == R.id.lo) {
                AdEventReporter.dispatchClick(view, (VastAd) videoEntity.getExtra());
            }
            return;
        }
        if (!ClickUtils.canClick()) {
            return;
        }
        // For ordinary videos, only the like layout has an action after the throttle check.
        if (view.getId() == R.id.ts) {
            toggleLike();
        }
    }

    /**
     * Flips the state and stores it in LikeStateManager, then adjusts the count by one: "12"
     * becomes "13" when liking and "11" when unliking. The label ("1" or "0") and the praise or
     * cancel URL follow the new state.
     */
    private void toggleLike() {
        liked = !liked;
        LikeStateManager.getInstance().setLiked(videoEntity.getRowkey(), liked);
        long zan = NumberUtils.toLong(videoEntity.getZan());
        if (liked) {
            likeIcon.setImageResource(R.drawable.ha);
            statEntity.setLabel("1");
            videoEntity.setZan((++zan) + "");
        } else {
            likeIcon.setImageResource(R.drawable.hb);
            statEntity.setLabel("0");
            videoEntity.setZan((--zan) + "");
        }
        likeCountText.setText(TextFormatter.formatCount(videoEntity.getZan()));
        VideoEventReport.reportExpose(liked ? ApiUrls.newsPraiseUrl : ApiUrls.newsCancelUrl, videoEntity, controller);
    }

    /**
     * Maps each VAST player milestone to an AdEventReporter event. complete, stop, close and leave
     * also send the "0" event after their own event.
     */
    private VastCallback vastCallback = new VastCallback() {
        @Override
        public void onCreativeView() {
            AdEventReporter.dispatchEvent("creativeView", (VastAd) videoEntity.getExtra(), DouYinVideoItemView.this);
        }

        @Override
        public void onStart() {
            AdEventReporter.dispatchEvent("start", (VastAd) videoEntity.getExtra(), DouYinVideoItemView.this);
        }

        @Override
        public void onFirstQuartile() {
            AdEventReporter.dispatchEvent("firstQuartile", (VastAd) videoEntity.getExtra(), DouYinVideoItemView.this);
        }

        @Override
        public void onMidpoint() {
            AdEventReporter.dispatchEvent("midpoint", (VastAd) videoEntity.getExtra(), DouYinVideoItemView.this);
            // post queues showAdPanel on the view's UI thread, so the layout change happens there
            // whichever thread delivers midpoint.
            post(new Runnable() {
                @Override
                public void run() {
                    showAdPanel();
                }
            });
        }

        @Override
        public void onThirdQuartile() {
            AdEventReporter.dispatchEvent("thirdQuartile", (VastAd) videoEntity.getExtra(), DouYinVideoItemView.this);
        }

        @Override
        public void onComplete() {
            VastAd vastAd = (VastAd) videoEntity.getExtra();
            AdEventReporter.dispatchEvent("complete", vastAd, DouYinVideoItemView.this);
            AdEventReporter.dispatchEvent("0", vastAd, DouYinVideoItemView.this);

        }

        @Override
        public void onStop() {
            AdEventReporter.dispatchEvent("0", (VastAd) videoEntity.getExtra(), DouYinVideoItemView.this);
        }

        @Override
        public void onEvent33() {
            AdEventReporter.dispatchEvent("33", (VastAd) videoEntity.getExtra(), DouYinVideoItemView.this);
        }

        @Override
        public void onReplay() {
            AdEventReporter.dispatchEvent("replay", (VastAd) videoEntity.getExtra(), DouYinVideoItemView.this);
        }

        @Override
        public void onClose() {
            VastAd vastAd = (VastAd) videoEntity.getExtra();
            AdEventReporter.dispatchEvent("close", vastAd, DouYinVideoItemView.this);
            AdEventReporter.dispatchEvent("0", vastAd, DouYinVideoItemView.this);
        }

        @Override
        public void onLeave() {
            VastAd vastAd = (VastAd) videoEntity.getExtra();
            AdEventReporter.dispatchEvent("29", vastAd, DouYinVideoItemView.this);
            AdEventReporter.dispatchEvent("0", vastAd, DouYinVideoItemView.this);
        }

        @Override
        public void onTick(int pos) {
            VastAd vastAd = (VastAd) videoEntity.getExtra();
            // The position is stored only when the ad object exists, but the tick event is
            // dispatched in either case.
            if (vastAd != null) {
                vastAd.setCurrentPostion(pos);
            }
            AdEventReporter.dispatchEvent("tick", vastAd, DouYinVideoItemView.this);
        }
    };

    /**
     * Created on first use in scheduleShowAdPanel and bound to the calling thread's looper.
     * hideAdPanel clears every message it holds.
     */
    private Handler mHandler;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The null check covers touches that arrive before bindData. Container size and down/up
        // coordinates are copied onto the ad before the event is passed on, so click reporting can
        // use them.
        if (videoEntity != null && videoEntity.isVastAd()) {
            VastAd vastAd = (VastAd) videoEntity.getExtra();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                vastAd.setContainerWidth(getMeasuredWidth());
                vastAd.setContainerHeight(getMeasuredHeight());
                vastAd.setDownX((int) ev.getX());
                vastAd.setDownY((int) ev.getY());
            } else if (MotionEvent.ACTION_UP == ev.getAction()) {
                vastAd.setUpX((int) ev.getX());
                vastAd.setUpY((int) ev.getY());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Acts only for VAST image ads. Returning false in both callbacks lets Glide still place the
     * drawable into coverImage.
     */
    private RequestListener glideListener = new RequestListener() {
        @Override
        public boolean onException(Exception exception, Object model, Target target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
            if (resource != null && resource instanceof GlideDrawable && videoEntity.isVastAd()) {
                // Setting adLoaded here stops the offline toast in onAdShow from appearing once the
                // image has arrived.
                adLoaded = true;
                VastAd vastAd = (VastAd) videoEntity.getExtra();
                GlideDrawable glideDrawable = (GlideDrawable) resource;
                int width = glideDrawable.getIntrinsicWidth();
                int height = glideDrawable.getIntrinsicHeight();

                // Sizes the cover to the screen width while keeping the image's ratio: 1080 wide
                // for a 1200x800 image gives a height of 1080 * 800 / 1200 = 720. FIT_XY then
                // fills exactly that box.
                if (width > 0 && height > 0) {
                    int screenWidth = ScreenUtils.getScreenWidth(activity);
                    int realHeight = screenWidth * height / width;

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
                    params.width = screenWidth;
                    params.height = realHeight;
                    coverImage.setLayoutParams(params);
                    coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                if (vastAd.getLogoimg() != null && !TextUtils.isEmpty(vastAd.getLogoimg().getSrc())) {
                    // The bottom margin is half the gap between the screen height and the image's
                    // intrinsic height, not the scaled height: 2340 and 800 give 770.
                    int logoHeight = glideDrawable.getIntrinsicHeight();
                    int statusBarHeight = (ScreenUtils.getScreenHeight(getContext()) - logoHeight) / 2;

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logoImage.getLayoutParams();
                    params.setMargins(0, 0, 0, statusBarHeight);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    logoImage.setLayoutParams(params);

                    NewsEntity newsEntity = new NewsEntity();
                    newsEntity.setLogoimg(vastAd.getLogoimg());
                    AdUtils.bindLogo(logoImage, newsEntity);
                }

                // The ad label shows only for image ads with isshowadvlabel "1". It is placed that
                // gap plus 5 dp from the top and 5 dp from the right.
                if(vastAd.isImage() && "1".equals(vastAd.getIsshowadvlabel())){
                    adLabelText.setVisibility(VISIBLE);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adLabelText.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                    int logoHeight = glideDrawable.getIntrinsicHeight();
                    int statusBarHeight = (ScreenUtils.getScreenHeight(activity) - logoHeight) / 2;
                    int margin = DimenUtils.dipToPx(5);
                    params.setMargins(0, statusBarHeight+margin, margin, 0);
                    adLabelText.setLayoutParams(params);
                }else{
                    adLabelText.setVisibility(GONE);
                }
            }
            return false;
        }
    };

    // 2秒后展开广告面板
    private void scheduleShowAdPanel() {
        // Every call queues another runnable. The visibility check in showAdPanel turns the later
        // ones into no-ops.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAdPanel();
            }
        }, 2000);
    }

    private void showAdPanel() {
        // Returns early when the panel is already visible, so the timer and the midpoint callback
        // never animate it twice.
        if(adPanel.getVisibility() == VISIBLE){
            return;
        }
        adPanel.setVisibility(VISIBLE);
        // Grows the panel height from 0 to the dimension value. The animator is kept in the
        // panel's tag while it runs, so cancelPanelAnimation can stop it, and onAnimationEnd
        // clears the tag again, after a cancel as well.
        ValueAnimator animator = ValueAnimator.ofInt(0, getResources().getDimensionPixelOffset(R.dimen.ck));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                adPanel.getLayoutParams().height = (int) animation.getAnimatedValue();
                adPanel.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                adPanel.setTag(null);
            }
        });
        adPanel.setTag(animator);
        animator.start();
    }

    private void hideAdPanel(){
        // Pending timers are removed before the visibility check, so a scheduled show cannot fire
        // after the page leaves even when the panel never opened.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        if(adPanel.getVisibility() != VISIBLE){
            return;
        }
        cancelPanelAnimation();

        // The height is reset to 0 so the next showAdPanel animates from collapsed.
        adPanel.getLayoutParams().height = 0;
        adPanel.requestLayout();
        adPanel.setVisibility(GONE);
    }

    private void cancelPanelAnimation(){
        // The tag holds an animator only while one is running.
        ValueAnimator animator = (ValueAnimator) adPanel.getTag();
        if(animator != null){
            animator.cancel();
            adPanel.setTag(null);
        }
    }

    /**
     * The host adds its layer ad into this container and registers the view through
     * setLayerAdView, so the overlay methods can toggle it.
     */
    public ViewGroup getLayerAdContainer() {
        return layerAdContainer;
    }

    public void setLayerAdView(View layerAdView) {
        this.layerAdView = layerAdView;
    }

    public View getLayerAdView() {
        return layerAdView;
    }

    @Override
    public boolean isAdShown() {
        // This reports visibility to the user as set by onAdShow and onHide, not the view's own
        // visibility.
        return visibleToUser;
    }
}
