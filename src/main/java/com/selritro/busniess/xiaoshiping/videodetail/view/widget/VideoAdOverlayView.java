/*
 * Renders one ad entry in the vertical video feed: bindData copies a VastAd-backed entity into the
 * views, picks a scale mode from the first video source and hands its URL to the player. The host
 * drives visibility through onAdShow and onHide, and the lifecycle through onStart, onPause and
 * onStop, which start, pause and stop the player and report impression and leave events. Playback
 * phases arrive through vastCallback2, which forwards each as a named event to AdEventReporter
 * and, at the midpoint, slides in a tip panel. Clicks on the containers and the player are sent as
 * ad clicks, and dispatchTouchEvent stores touch coordinates on the VastAd before any child
 * handles the touch. Every method that reads videoEntity2 needs bindData to have run first.
 */
package com.selritro.busniess.xiaoshiping.videodetail.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.shadow.nativead.AdEventReporter;
import android.support.shadow.utils.AdUtils;
import android.support.shadow.vast.VastAd;
import android.support.shadow.vast.VastCallback;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.business.common.utils.ToastUtils;
import com.base.business.utils.DimenUtils;
import com.base.business.utils.ResourceUtils;
import com.base.lib.common.utils.ClickUtils;
import com.base.lib.common.utils.NetworkUtils;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.busniess.xiaoshiping.videodetail.bean.VideoTrackInfo;
import com.selritro.busniess.xiaoshiping.videodetail.callback.PlaybackControl;
import com.selritro.busniess.xiaoshiping.videodetail.api.VideoPlayReport;
import com.selritro.busniess.xiaoshiping.videodetail.tracker.ExposureTracker;
import com.selritro.busniess.xiaoshiping.videodetail.utils.TextFormatter;
import com.selritro.busniess.xiaoshiping.videodetail.view.anim.LineAnimalView;
import com.selritro.busniess.xiaoshiping.videodetail.view.anim.LoveAnimationView;
import com.selritro.shuibaobao.R;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 抖音视频流中的广告条目
 *
 */
public class VideoAdOverlayView extends DouYinVideoItemView {
    private ImageView avatarView, coverImage2;
    private RelativeLayout adContainer;
    private ImageView likeIcon2;
    private ImageView logoView;
    private LinearLayout likeLayout2;
    private DouYinVideoPlayView playView2;
    private LineAnimalView lineAnimView;
    private LoveAnimationView loveAnimView;
    private TextView nameText, titleText, adLabelText, likeCountText, actionText;
    /**
     * The context given to initView, cast to Activity; used to inflate the layout, copy text and
     * query the network type.
     */
    private Activity activity2;
    private DouYinVideoEntity videoEntity2;
    /**
     * Supplied on each bind; onInfo asks it isReported and reportStart drains its exposures.
     */
    private ExposureTracker actionListener;
    /**
     * Replaced with a fresh instance on every bind; onAdShow stores the channel id on it.
     */
    private VideoTrackInfo playRecord;
    /**
     * Like state, changed only by a click on likeLayout2; bindInfo and onClick pick the icon from
     * it and the long-click listener reads it.
     */
    private boolean liked2;
    /**
     * Set when a tap on loveAnimView pauses the player and cleared by the next tap; onStart skips
     * resume while it is true, so a user pause survives lifecycle restarts.
     */
    private boolean paused = false;
    /**
     * Filled by bindMedia from the first video source and passed to playView2.setUp in bindData.
     */
    private String videoSrc;
    /**
     * 1 pairs with CENTER_CROP on the cover and 0 with FIT_CENTER, as chosen in bindMedia.
     */
    private int scaleMode;
    private View clickMask;
    private ViewGroup infoContainer, tipContainer;

    public VideoAdOverlayView(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        // Any Context that is not an Activity throws ClassCastException here.
        activity2 = (Activity) context;
        inflate(activity2, R.layout.d3, this);
        adContainer = (RelativeLayout) findViewById(R.id.lo);
        avatarView = (ImageView) findViewById(R.id.g8);
        coverImage2 = (ImageView) findViewById(R.id.fa);
        likeIcon2 = (ImageView) findViewById(R.id.gv);
        logoView = (ImageView) findViewById(R.id.ey);
        nameText = (TextView) findViewById(R.id.qo);
        titleText = (TextView) findViewById(R.id.ry);
        adLabelText = (TextView) findViewById(R.id.p_);
        likeCountText = (TextView) findViewById(R.id.rz);
        playView2 = (DouYinVideoPlayView) findViewById(R.id.sk);
        lineAnimView = (LineAnimalView) findViewById(R.id.hc);
        loveAnimView = (LoveAnimationView) findViewById(R.id.ip);
        likeLayout2 = (LinearLayout) findViewById(R.id.ts);
        infoContainer = (ViewGroup)findViewById(R.id.h8);
        tipContainer = (ViewGroup) findViewById(R.id.ce);
        actionText = (TextView) findViewById(R.id.cf);
        clickMask = findViewById(R.id.by);
        // Listeners are wired only after every lookup above, since bindListeners dereferences
        // these fields.
        bindListeners();
    }

    private void bindListeners() {
        bindAvatarLongClick();
        bindLoveTouch();
        bindPlayerCallbacks();
        // Plain clicks on these views all route to onClick below, which switches on the view id.
        likeLayout2.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nameText.setOnClickListener(this);
        infoContainer.setOnClickListener(this);
        clickMask.setOnClickListener(this);
    }

    private void bindAvatarLongClick() {
        avatarView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the entity's rowkey; returning false lets the normal click still be
                // delivered after the long press.
                TextFormatter.copyText(activity2, videoEntity2.getRowkey());
                return false;
            }
        });
        likeLayout2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press so no click follows; when not liked it
                // returns false, so releasing still triggers onClick and toggles the like on.
                if (liked2) {
                    return true;
                }
                return false;
            }
        });
    }

    private void bindLoveTouch() {
        // Only pause is acted on; play is left empty.
        loveAnimView.setTouchListener(new PlaybackControl() {
            @Override
            public void play() {

            }

            @Override
            public void pause() {
                // A single tap pauses if playing. When already paused it only clears the flag and
                // does not resume; onStart then resumes on the next call.
                if (playView2.isPlaying()) {
                    playView2.pause();
                    paused = true;
                } else if (playView2.isPaused()) {
                    paused = false;
                }
            }
        });
    }

    private void bindPlayerCallbacks() {
        playView2.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int arg2) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        //开始渲染显示
                        coverImage2.setVisibility(View.INVISIBLE);
                        lineAnimView.stopLoading();
                        // When the tracker reports isReported, the player is paused as soon as the
                        // first frame renders, leaving that frame on screen with the cover hidden.
                        if(actionListener.isReported()) {
                            playView2.pause();
                        }
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        // Buffering start and end toggle the loading line so it tracks stalls
                        // after the first frame.
                        lineAnimView.startLoading();
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        lineAnimView.stopLoading();
                        break;
                }
                return false;
            }
        });
        playView2.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int arg1, int whatError) {
                // With network type 0 both branches show the same toast; only with a connection do
                // they differ, and only the value-1 branch restarts the loading line.
                if (whatError == 1) {
                    if (NetworkUtils.getNetworkType(activity2) == 0) {
                        ToastUtils.show(R.string.ce);
                    } else {
                        ToastUtils.show(R.string.cy);
                        lineAnimView.startLoading();
                    }
                } else {
                    if (NetworkUtils.getNetworkType(activity2) == 0) {
                        ToastUtils.show(R.string.ce);//no network
                    } else {
                        ToastUtils.show(R.string.cz);//play error
                    }
                }
                return false;
            }
        });
        playView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the container clicks in onClick, taps on the player are throttled by
                // ClickUtils.isClickAllowed before being reported as an ad click.
                if (ClickUtils.isClickAllowed())
                    AdEventReporter.dispatchClick(v, (VastAd) videoEntity2.getExtra());
            }
        });
    }

    @Override
    public void bindData(DouYinVideoEntity videoEntity, ExposureTracker actionEvents, String channelId, int pos) {
        // bindMedia and bindInfo read videoEntity2, and setUp reads videoSrc and scaleMode written
        // by bindMedia, so this order must hold.
        this.videoEntity2 = videoEntity;
        actionListener = actionEvents;
        // A new track record is made on every bind, so the channel set in onAdShow belongs to the
        // current entity.
        playRecord = new VideoTrackInfo();
        bindMedia();
        bindInfo();
        playView2.setUp(videoSrc, scaleMode, videoEntity2);
        loveAnimView.setNeedAnim(false);//不播放点赞动画
        // Every callback resolves the VastAd through videoEntity2 at call time, so its events
        // follow the entity most recently bound.
        playView2.setVastCallback(vastCallback2);
        adContainer.setOnClickListener(this);//广告委托
    }

    @Override
    public boolean onBackPressed() {
        // Stops VAST tracking, then onClose sends close followed by event 0; the method then
        // returns false.
        playView2.stopVast();
        vastCallback2.onClose();
        return false;
    }

    private void bindMedia() {
        //video
        List<DouYinVideoEntity.VideojsBean> videojsBeans = videoEntity2.getVideojs();
        // Only the first source is used; with a null or empty list no source, scale mode or logo
        // is set here.
        if (videojsBeans != null && videojsBeans.size() > 0) {
            DouYinVideoEntity.VideojsBean videoSourceBean = videojsBeans.get(0);
            videoSrc = videoSourceBean.getSrc();
            int width = videoSourceBean.getWidth();
            int height = videoSourceBean.getHeight();
            if (width > 0 && height > 0) {
                // Integer division truncates, so 720x1280 gives 72000 / 1280 = 56 and takes the
                // crop branch, while 1280x720 gives 177 and takes FIT_CENTER.
                final int ratioMultipled = width * 100 / height;
                if (ratioMultipled == 56) {
                    scaleMode = 1;
                    coverImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    scaleMode = 0;
                    coverImage2.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            } else {
                // Unknown dimensions fall back to the same crop mode as the matched ratio.
                scaleMode = 1;
                coverImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            final VastAd vastAd = (VastAd) videoEntity2.getExtra();
            // The logo is bound here only when the VastAd carries a logo image with a non-empty
            // src.
            if (vastAd.getLogoimg() != null && !TextUtils.isEmpty(vastAd.getLogoimg().getSrc())) {
                // The cover's layout params gain bottom and right alignment to the player view's
                // id.
                RelativeLayout.LayoutParams ruleLabelLP = (RelativeLayout.LayoutParams) coverImage2.getLayoutParams();
                ruleLabelLP.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.sk);
                ruleLabelLP.addRule(RelativeLayout.ALIGN_RIGHT, R.id.sk);
                coverImage2.setLayoutParams(ruleLabelLP);
                // AdUtils.bindLogo takes a NewsEntity, so the logo image is wrapped in a new one;
                // bindInfo later calls bindLogo again with the VastAd's own NewsEntity, and that
                // call runs last.
                NewsEntity newsEntity = new NewsEntity();
                newsEntity.setLogoimg(vastAd.getLogoimg());
                AdUtils.bindLogo(logoView, newsEntity);
            }
        }
    }

    private void bindInfo() {
        VastAd vastAd = (VastAd) videoEntity2.getExtra();
        // Default label; it is replaced by the aq string only when isdownload is "1" or "2" and
        // the HTML snippet is empty, so "2" with a snippet still keeps this one.
        String adAction = ResourceUtils.getString(R.string.cc);
        if (vastAd != null) {
            if (("1".equals(vastAd.getIsdownload()) || "2".equals(vastAd.getIsdownload())) && TextUtils.isEmpty(vastAd.getHtmlsnippet())) {
                adAction = ResourceUtils.getString(R.string.aq);
            }
            AdUtils.bindLogo(logoView, vastAd.getNewsEntity());
        }
        infoContainer.setVisibility(View.VISIBLE);
        actionText.setText(adAction);
        nameText.setText(videoEntity2.getUsername());
        likeCountText.setText(TextFormatter.formatCount(videoEntity2.getZan()));
        if (TextUtils.isEmpty(videoEntity2.getTitle())) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(videoEntity2.getTitle());
            titleText.setVisibility(View.VISIBLE);
        }
        avatarView.setVisibility(View.VISIBLE);
        // The avatar uses the shared ad picture resource from DouYinVideoEntity, not a per-entity
        // image.
        avatarView.setImageResource(DouYinVideoEntity.getAdUserPicRes());
        // The icon mirrors liked2, which bindData does not reset.
        if (liked2) {
            likeIcon2.setImageResource(com.selritro.shuibaobao.R.drawable.ha);
        } else {
            likeIcon2.setImageResource(com.selritro.shuibaobao.R.drawable.hb);
        }
    }

    private void reportStart() {
        //如果有曝光则上报
        if (actionListener.hasExposures()) {
            DouYinVideoEntity videoEntity = new DouYinVideoEntity();
            VideoTrackInfo videoPlay = new VideoTrackInfo();
            videoPlay.setDetail(actionListener.drainExposures());
            videoPlay.setKey("1");
            VideoPlayReport.reportPlay(videoEntity, videoPlay, actionListener);
        }
    }

    @Override
    public void onPageLeave() {
        // Leaving the page flushes pending exposures through reportStart.
        reportStart();
    }

    @Override
    public void onHide() {
        // Visibility flags flip first, so isAdShown already returns false when the leave events
        // are sent.
        visibleToUser = false;
        ((VastAd) videoEntity2.getExtra()).setVisibleToUser(false);
        if (vastCallback2 != null) {
            playView2.stopVast();
            vastCallback2.onLeave();
        }
        // The tip panel is collapsed so it can slide in again at the next midpoint.
        hideAdPanel();
        // Blocked items keep the cover hidden while paused, matching onAdShow.
        if (isBlocked()) {
            coverImage2.setVisibility(View.GONE);
        } else {
            coverImage2.setVisibility(View.VISIBLE);
        }
        // Loading line and player stop after the cover state is set.
        lineAnimView.stopLoading();
        playView2.stop();
    }

    @Override
    public void onAdShow(String channelId) {
        visibleToUser = true;
        playRecord.setValue(channelId);
        // The loading line starts before prepare and stays until onInfo reports rendering or
        // buffering end; blocked items stop it at once because they are never started.
        lineAnimView.startLoading();
        playView2.prepare();
        if (isBlocked()) {
            coverImage2.setVisibility(View.GONE);
            lineAnimView.stopLoading();
        } else {
            coverImage2.setVisibility(View.VISIBLE);
            playView2.start();
        }
        VastAd vastAd = (VastAd) videoEntity2.getExtra();
        vastAd.setVisibleToUser(true);
        // Impression is tracked on every onAdShow, so showing the item again reports it again.
        AdEventReporter.dispatchEvent("impression", vastAd, this);
        // The ad label is shown only for isshowadvlabel "1"; any other value, null included, hides
        // it.
        if ("1".equals(vastAd.getIsshowadvlabel())) {
            adLabelText.setVisibility(View.VISIBLE);
        } else {
            adLabelText.setVisibility(View.GONE);
        }
    }

    @Override
    public void tipIfPlaying() {
        // Shows the e7 toast only while playing; otherwise nothing happens.
        if (playView2.isPlaying()) {
            ToastUtils.show(R.string.e7);
        }
    }

    @Override
    public void resumeIfReady() {
        // Starts only from the idle state, so a paused or already playing player is left alone.
        if (playView2.isIdle()) {
            playView2.start();
        }
    }

    @Override
    public void onStart() {
        // A pause made by tapping loveAnimView sets paused and blocks this resume; onPause below
        // does not set it.
        if (!paused) {
            playView2.resume();
        }
    }

    @Override
    public void onPause() {
        playView2.pause();
    }

    @Override
    public void onStop() {
        playView2.stop();
        // Also cancels any running panel slide so its update listener stops changing tipContainer.
        cancelPanelAnimation();
    }

    @Override
    public void onClick(View v) {
        // The first three ids are those initView looks up for adContainer, infoContainer and
        // clickMask; they report an ad click without throttling.
        switch (v.getId()) {
            case R.id.lo:
            case R.id.h8:
            case R.id.by:
                AdEventReporter.dispatchClick(v, (VastAd) videoEntity2.getExtra());
                break;
            case R.id.ts:
                // Throttled toggle; only the icon changes, and the like count text stays as bound.
                if (ClickUtils.isClickAllowed()) {
                    liked2 = !liked2;
                    if (liked2) {
                        likeIcon2.setImageResource(R.drawable.ha);
                    } else {
                        likeIcon2.setImageResource(R.drawable.hb);
                    }
                }
                break;
        }
    }

    /**
     * Maps each VAST playback callback to a named AdEventReporter event for the currently bound
     * VastAd.
     */
    private VastCallback vastCallback2 = new VastCallback() {
        @Override
        public void onCreativeView() {
            AdEventReporter.dispatchEvent("creativeView", (VastAd) videoEntity2.getExtra(), VideoAdOverlayView.this);
        }

        @Override
        public void onStart() {
            AdEventReporter.dispatchEvent("start", (VastAd) videoEntity2.getExtra(), VideoAdOverlayView.this);
        }

        @Override
        public void onFirstQuartile() {
            AdEventReporter.dispatchEvent("firstQuartile", (VastAd) videoEntity2.getExtra(), VideoAdOverlayView.this);
        }

        @Override
        public void onMidpoint() {
            AdEventReporter.dispatchEvent("midpoint", (VastAd) videoEntity2.getExtra(), VideoAdOverlayView.this);
            // post defers the panel animation to the view's message queue, so it runs on the UI
            // thread after this callback returns.
            post(new Runnable() {
                @Override
                public void run() {
                    scheduleShowAdPanel();
                }
            });
        }

        @Override
        public void onThirdQuartile() {
            AdEventReporter.dispatchEvent("thirdQuartile", (VastAd) videoEntity2.getExtra(), VideoAdOverlayView.this);
        }

        @Override
        public void onComplete() {
            VastAd vastAd = (VastAd) videoEntity2.getExtra();
            // Completion, close and leave each send their own event and then event 0; onStop sends
            // only 0.
            AdEventReporter.dispatchEvent("complete", vastAd, VideoAdOverlayView.this);//播放完成
            AdEventReporter.dispatchEvent("0", vastAd, VideoAdOverlayView.this);
        }

        @Override
        public void onStop() {
            VastAd vastAd = (VastAd) videoEntity2.getExtra();
            AdEventReporter.dispatchEvent("0", vastAd, VideoAdOverlayView.this);
        }

        @Override
        public void onEvent33() {
            VastAd vastAd = (VastAd) videoEntity2.getExtra();
            AdEventReporter.dispatchEvent("33", vastAd, VideoAdOverlayView.this);
        }

        @Override
        public void onReplay() {
            AdEventReporter.dispatchEvent("replay", (VastAd) videoEntity2.getExtra(), VideoAdOverlayView.this);
        }

        @Override
        public void onClose() {
            VastAd vastAd = (VastAd) videoEntity2.getExtra();
            AdEventReporter.dispatchEvent("close", vastAd, VideoAdOverlayView.this);
            AdEventReporter.dispatchEvent("0", vastAd, VideoAdOverlayView.this);
        }

        @Override
        public void onLeave() {
            VastAd vastAd = (VastAd) videoEntity2.getExtra();
            AdEventReporter.dispatchEvent("29", vastAd, VideoAdOverlayView.this);
            AdEventReporter.dispatchEvent("0", vastAd, VideoAdOverlayView.this);
        }

        @Override
        public void onTick(int step) {
            // step is not forwarded; every tick reports the same tick event.
            AdEventReporter.dispatchEvent("tick", (VastAd) videoEntity2.getExtra(), VideoAdOverlayView.this);
        }
    };

    private boolean isBlocked() {
        // True when reviewresult is "2" or blk is non-zero; a null reviewresult counts as not
        // blocked unless blk is set.
        return "2".equals(videoEntity2.getReviewresult()) || videoEntity2.getBlk() != 0;
    }

    private void scheduleShowAdPanel() {
        // The guard keeps a second midpoint from restarting the slide while the panel is visible.
        if (tipContainer.getVisibility() == View.VISIBLE) return;
        tipContainer.setVisibility(View.VISIBLE);
        // Height grows from 0 to 35dp in pixels; each frame writes the value into the layout
        // params and requests layout.
        ValueAnimator panelAni = ValueAnimator.ofInt(0, DimenUtils.dipToPx(35));
        panelAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tipContainer.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                tipContainer.requestLayout();
            }
        });
        panelAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires after cancel, so the tag is cleared either way.
                tipContainer.setTag(null);
            }
        });
        // The tag holds the running animator so cancelPanelAnimation can find it later.
        tipContainer.setTag(panelAni);
        panelAni.start();
    }

    private void hideAdPanel() {
        if (tipContainer.getVisibility() != View.VISIBLE) return;
        // Cancelling first keeps a pending frame from raising the height again after it is set to
        // 0.
        cancelPanelAnimation();
        tipContainer.getLayoutParams().height = 0;
        tipContainer.requestLayout();
        tipContainer.setVisibility(View.GONE);
    }

    private void cancelPanelAnimation() {
        // In this class the tag is only set to the animator from scheduleShowAdPanel or to null.
        ValueAnimator aniTag = (ValueAnimator) tipContainer.getTag();
        if (aniTag != null) {
            aniTag.cancel();
            tipContainer.setTag(null);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //记录容器尺寸和按下、抬起的坐标，供广告上报使用
        final VastAd vastAd = (VastAd) videoEntity2.getExtra();
        // getX and getY are relative to this view; DOWN also stores the item's measured size,
        // while UP stores only the lift point.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            vastAd.setContainerWidth(getMeasuredWidth());
            vastAd.setContainerHeight(getMeasuredHeight());
            vastAd.setDownX((int) ev.getX());
            vastAd.setDownY((int) ev.getY());
        } else if (MotionEvent.ACTION_UP == ev.getAction()) {
            vastAd.setUpX((int) ev.getX());
            vastAd.setUpY((int) ev.getY());
        }
        // Recording happens before super dispatches, so handlers that report a click on this
        // gesture already see these values.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public ViewGroup getLayerAdContainer() {
        return adContainer;
    }

    @Override
    public boolean isAdShown() {
        // Set true in onAdShow and false in onHide.
        return visibleToUser;
    }

    /**
     * This item has no overlay; these hooks and resetCover are empty.
     */
    @Override
    public void hideOverlay() {

    }

    @Override
    public void showOverlay() {

    }

    @Override
    public void resetCover() {

    }

    /**
     * No separate layer ad view exists in this item, so null is returned and setLayerAdView
     * ignores its argument.
     */
    @Override
    public View getLayerAdView() {
        return null;
    }

    @Override
    public void setLayerAdView(View adView) {

    }
}
