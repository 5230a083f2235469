/*
 * Drives one full-screen reward video ad: it inflates one of three layout styles, plays the ad's
 * video link in an IjkPlayerView and reports tracking events through AdTrackingHelper. The
 * constructor wires the views and starts playback, after which the player callbacks do the work.
 * onPrepared starts a once-a-second timer for the countdown and quartile events, onInfo pauses and
 * restarts it around buffering, and onError shows retry or tip dialogs that can replay through
 * playVideo. On completion, a downloadable ad opens its landing page and finishes the activity,
 * and any other ad shows an end-card dialog whose callbacks finish the activity and post the
 * completion flag.
 */
package android.support.shadow.rewardvideo.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.shadow.interfaces.TouchInterceptable;
import android.support.shadow.model.AdTouchListener;
import android.support.shadow.rewardvideo.AdTrackingHelper;
import android.support.shadow.rewardvideo.listener.AdLoadListener;
import android.support.shadow.rewardvideo.listener.CountdownView;
import android.support.shadow.rewardvideo.view.dialog.RewardTipDialog;
import android.support.shadow.utils.AdUtils;
import android.support.shadow.vast.VastAd;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.adsdk.config.SdkUtils;
import com.base.business.app.manager.AppNotifier;
import com.base.business.ijk.error.PlayErrorHelper;
import com.base.business.ijk.ijkplayer.IjkPlayerView;
import com.base.lib.common.image.ImageLoader;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.busniess.water.share.RewardStyleManager;
import com.selritro.common.view.widget.landing.ad.bar.AdBarHelper;
import com.selritro.shuibaobao.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class RewardVideoController implements View.OnClickListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {

    public interface PreparedCallback {
        void onReady();
    }

    /**
     * Static, so it is shared by every controller instance, and always bound to the main looper so
     * timer ticks run on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private View rootView;
    private Activity activity;
    private VastAd vastAd;
    private NewsEntity newsEntity;
    private AdBarHelper newsAction;
    private RewardPresenter presenter;

    private IjkPlayerView videoPlayer;
    private FrameLayout videoContainer;
    private ProgressBar progressBar;
    private ImageView iconImage;
    private TextView topicText;
    private TextView descText;
    private RelativeLayout clickLayout;
    private ImageView volumeButton;
    private RelativeLayout endCardLayout;
    private CountdownView countdownView;
    private PreparedCallback preparedCallback;
    private View bottomBar;
    private TextView adLabel;
    private AdTouchListener adInfo;
    private View adClickView;
    /**
     * Style read from RewardStyleManager in inflateLayout; it selects the layout, the cover
     * treatment in loadCover and the dialog passed to DialogFactory.
     */
    private int layoutType;
    private boolean soundOn = true;
    /**
     * Set only in onCompletion, and read by handleComplete and finishAndReport to report whether
     * the video played to the end.
     */
    private boolean playComplete = false;
    private int errorRetryCount = 0;
    private int dialogShowCount = 0;
    /**
     * Seconds left on the countdown; it is not reset by playVideo, so onPrepared after a replay
     * seeks to resume from this point instead of restarting.
     */
    private int remainingSeconds = 0;
    private View closeView;

    public RewardVideoController(Activity activity, View rootView, VastAd vastAd) {
        this.rootView = rootView;
        this.activity = activity;
        this.vastAd = vastAd;
        if (vastAd != null) {
            newsEntity = vastAd.getNewsEntity();
        }
        newsAction = new AdBarHelper();
        presenter = new RewardPresenter();

        // Without an entity the method returns early, so all view fields stay null and no player
        // is created.
        if (newsEntity == null) {
            return;
        }
        initViews();
        playVideo();
    }

    private void initViews() {
        RelativeLayout container = rootView.findViewById(R.id.kt);
        inflateLayout(container);

        videoContainer = rootView.findViewById(R.id.e8);
        progressBar = rootView.findViewById(R.id.il);
        iconImage = rootView.findViewById(R.id.fn);
        topicText = rootView.findViewById(R.id.qm);
        descText = rootView.findViewById(R.id.pr);
        clickLayout = rootView.findViewById(R.id.kj);
        volumeButton = rootView.findViewById(R.id.gu);
        endCardLayout = rootView.findViewById(R.id.ks);
        countdownView = rootView.findViewById(R.id.sj);
        bottomBar = rootView.findViewById(R.id.dh);
        adLabel = rootView.findViewById(R.id.p9);
        adClickView = rootView.findViewById(R.id.hq);

        clickLayout.setOnClickListener(this);
        volumeButton.setOnClickListener(this);

        topicText.setText(newsEntity.getTopic());
        descText.setText(pickText(newsEntity));

        // The mute toggle starts in the "on" state only when the music stream volume is above
        // zero, and the icon is set to match.
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            soundOn = am.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
        }
        updateVolumeIcon(soundOn);

        // A touch listener is created only for root views that implement TouchInterceptable;
        // otherwise adInfo stays null when passed to onAdClick.
        if (rootView instanceof TouchInterceptable) {
            adInfo = new AdTouchListener(rootView);
        }
        AdTrackingHelper.trackEvent("creativeView", vastAd, rootView);
        AdTrackingHelper.trackEvent("32", vastAd, rootView);

        loadCover();

        // Shadows the field with the entity read again from vastAd; only the downloadable check
        // and label binding use it.
        NewsEntity newsEntity = vastAd.getNewsEntity();
        if (AdUtils.isDownloadableAd(newsEntity)) {
            newsAction.bind(activity.getApplicationContext(), newsEntity, adLabel);
            if (adLabel != null) {
                adLabel.setText(R.string.ar);
            }
        }
        adClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdTrackingHelper.onAdClick(rootView, vastAd, adInfo, true);
            }
        });
    }

    /**
     * Maps the style to a layout: 2 uses ae, 3 uses af, and any other value, including unexpected
     * ones, falls back to ad; the layout is inflated straight into the container.
     */
    private View inflateLayout(RelativeLayout container) {
        layoutType = RewardStyleManager.getRewardVideoStyle();
        int layout;
        if (layoutType == 2) {
            layout = R.layout.ae;
        } else if (layoutType == 3) {
            layout = R.layout.af;
        } else {
            layout = R.layout.ad;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        return inflater.inflate(layout, container);
    }

    /**
     * Style 2 loads an icon rounded by 8 dp and binds the hq view as the close view, style 3 loads
     * a plain icon and makes the click layout non-clickable, and other styles load a plain icon
     * with a null close view.
     */
    private void loadCover() {
        View closeView = null;
        boolean makeClickable = true;
        String url = newsEntity.getIconurl();
        if (layoutType == 2) {
            closeView = rootView.findViewById(R.id.hq);
            ImageLoader.loadRoundedImage(activity, iconImage, url, AdUtils.dpToPx(8));
        } else if (layoutType == 3) {
            makeClickable = false;
            ImageLoader.loadImage(activity, iconImage, url);
        } else {
            ImageLoader.loadImage(activity, iconImage, url);
        }
        presenter.bindCloseView(closeView);
        final boolean finalMakeClickable = makeClickable;
        // Posted to the root view's queue so setClickable runs after the current UI pass rather
        // than during view setup.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                presenter.setClickable(clickLayout, finalMakeClickable);
            }
        });
        // Kept so resume can bind the same close view to the presenter again after pause hides it.
        this.closeView = closeView;

    }

    /**
     * Entities whose isdsp is exactly "1" show the summary; any other value, including null, shows
     * the description.
     */
    private String pickText(NewsEntity newsEntity) {
        return "1".equals(newsEntity.getIsdsp()) ? newsEntity.getSummary() : newsEntity.getDesc();
    }

    public void playVideo() {
        String url = newsEntity.getVideo_link();
        // An empty or null link cannot be played, so the entity is removed from the helper and the
        // activity closes.
        if (TextUtils.isEmpty(url)) {
            newsAction.remove(newsEntity);
            activity.finish();
            return;
        }
        // The previous player is released before the container is cleared, so one player at a time
        // is attached, with listeners pointing back to this controller.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        videoContainer.removeAllViews();
        videoPlayer = new IjkPlayerView(activity);
        videoPlayer.setOnPreparedListener(this);
        videoPlayer.setOnCompletionListener(this);
        videoPlayer.setOnErrorListener(this);
        videoPlayer.setOnInfoListener(this);
        videoContainer.addView(videoPlayer);
        Uri uri = Uri.parse(url);
        videoPlayer.setVideoURI(uri);
        videoPlayer.start();
        setKeepScreen(true);
        if (vastAd != null) {
            // Position is reset to 0 before the "tick" event so the tracker sees the restart, not
            // the stale position from a previous run.
            vastAd.setCurrentPostion(0);
            AdTrackingHelper.trackEvent("tick", vastAd, rootView);
        }

    }

    /**
     * Restarts only when the player's status is -1; with no player isIdle returns false, so
     * nothing is created here.
     */
    public void replayIfStopped() {
        if (isIdle()) {
            playVideo();
        }
    }

    public void resume() {
        if (videoPlayer != null) {
            videoPlayer.start();
            startProgressTimer();
            setKeepScreen(true);
        }
        presenter.bindCloseView(closeView);
    }

    public void pause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
            stopProgressTimer();
            setKeepScreen(false);
        }
        presenter.hide();
    }

    /**
     * The "close" event is reported only when a player exists to release.
     */
    public void close() {
        if (videoPlayer != null) {
            videoPlayer.release();
            stopProgressTimer();
            setKeepScreen(false);
            AdTrackingHelper.trackEvent("close", vastAd, rootView);
        }
    }

    public boolean isPlaying() {
        if (videoPlayer != null) {
            return videoPlayer.isPlaying();
        }
        return false;
    }

    public boolean isCompleted() {
        if (videoPlayer != null) {
            // Compares the player's status with 4 and returns false when no player exists.
            return videoPlayer.getCurrentStatue() == 4;
        }
        return false;
    }

    private void setKeepScreen(boolean keep) {
        if (videoPlayer != null) {
            videoPlayer.setKeepScreenOn(keep);
        }
    }

    private int getVideoDuration() {
        if (videoPlayer != null) {
            return videoPlayer.getDuration();
        }
        return 0;
    }

    private int getVideoPosition() {
        if (videoPlayer != null) {
            return videoPlayer.getCurrentPosition();
        }
        return 0;
    }

    public boolean isIdle() {
        if (videoPlayer != null) {
            return videoPlayer.getCurrentStatue() == -1;
        }
        return false;
    }


    // Ticks once a second: updates the countdown and reports playback progress events.
    private void startProgressTimer() {
        stopProgressTimer();
        mainHandler.postDelayed(new Runnable() {

            boolean startSent = false;
            boolean firstQuartileSent = false;
            boolean midpointSent = false;
            boolean thirdQuartileSent = false;

            @Override
            public void run() {
                mainHandler.postDelayed(this, 1000L);
                if (--remainingSeconds >= 0) {
                    countdownView.setOverage(remainingSeconds);
                    countdownView.setVisibility(View.VISIBLE);
                } else {
                    countdownView.setVisibility(View.GONE);
                }
                int duration = getVideoDuration();
                int position = getVideoPosition();
                vastAd.setCurrentPostion(position);

                AdTrackingHelper.trackEvent("tick", vastAd, rootView);
                if (position > 0 && !startSent) {
                    startSent = true;
                    vastAd.setCurrentPostion(position);
                    AdTrackingHelper.trackEvent("start", vastAd, rootView);
                }
                // Integer thresholds: with a 30000 ms duration the quartiles fire at positions of
                // 7500, 15000 and 22500 ms. The position > 0 check stops all three from firing at
                // once while duration and position are still 0.
                if (position > 0 && position >= duration / 4 && !firstQuartileSent) {
                    firstQuartileSent = true;
                    AdTrackingHelper.trackEvent("firstQuartile", vastAd, rootView);
                }
                if (position > 0 && position >= duration / 2 && !midpointSent) {
                    midpointSent = true;
                    AdTrackingHelper.trackEvent("midpoint", vastAd, rootView);
                }
                if (position > 0 && position >= duration * 3 / 4 && !thirdQuartileSent) {
                    thirdQuartileSent = true;
                    AdTrackingHelper.trackEvent("thirdQuartile", vastAd, rootView);
                }
            }
        }, 1000L);
    }

    private void stopProgressTimer() {
        // Passing null removes every pending callback on the shared handler, so this clears the
        // ticks of any controller instance, not only this one.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // The flag must be set before handleComplete, which copies it into vastAd and may finish
        // through finishAndReport.
        playComplete = true;
        stopProgressTimer();
        countdownView.setVisibility(View.INVISIBLE);
        handleComplete();

        // Pinning the end card to the parent's top changes its placement once playback ends.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) endCardLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        endCardLayout.setLayoutParams(layoutParams);

        AdTrackingHelper.trackEvent("complete", vastAd, rootView);
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        stopProgressTimer();
        // For extra code 1, the first occurrence shows PlayErrorHelper's retry dialog and bumps
        // the counter, so later occurrences and other codes go straight to showErrorDialog.
        if (i1 == 1) {
            PlayErrorHelper.reset();
            if (errorRetryCount == 0) {
                PlayErrorHelper.showRetryDialog(activity, new PlayErrorHelper.Listener() {
                    @Override
                    public void onRetry() {
                        // The retry action is posted to the main handler so the tip dialog is
                        // built on the UI thread.
                        SdkUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                showErrorDialog();
                            }
                        });
                    }

                    @Override
                    public void onClose() {
                        AppNotifier.getInstance().post(8);
                    }
                });
                this.errorRetryCount++;
            } else {
                showErrorDialog();
            }
        } else {
            showErrorDialog();
        }
        AdTrackingHelper.trackEvent("33", vastAd, rootView);
        // Returning true tells the player the error was handled.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        // Buffering pauses the tick timer so the countdown and quartiles do not advance while the
        // video stalls; the end of buffering starts a new timer.
        switch (i) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                stopProgressTimer();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                startProgressTimer();
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (preparedCallback != null) {
            preparedCallback.onReady();
        }
        // A value left from an earlier run means a replay: with a 30000 ms duration and 12 seconds
        // left, the player seeks to 18000 ms. Otherwise the countdown starts at the whole duration
        // in seconds, 30000 / 1000 = 30.
        if (remainingSeconds > 0) {
            if (videoPlayer != null) {
                videoPlayer.seekTo(getVideoDuration() - remainingSeconds * 1000);
            }
        } else {
            remainingSeconds = getVideoDuration() / 1000;
        }
        // The countdown maximum always comes from the full duration, even when resuming partway.
        countdownView.setMax(getVideoDuration() / 1000);
        countdownView.setOverage(remainingSeconds);
        countdownView.setVisibility(View.VISIBLE);
        startProgressTimer();
        progressBar.setVisibility(View.INVISIBLE);

        AdTrackingHelper.trackEvent("3", vastAd, rootView);
        AdTrackingHelper.trackEvent("impression", vastAd, rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kj:
                AdTrackingHelper.onAdClick(rootView, vastAd, adInfo, false);
                break;
            case R.id.gu:
                // Muting sets both channels to 0; unmuting passes the music stream's current
                // volume to both channels. The flag and icon flip even when no player exists.
                if (soundOn) {
                    if (videoPlayer != null) {
                        videoPlayer.setVolume(0.0F, 0.0F);
                    }
                } else {
                    AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    if (am != null) {
                        if (videoPlayer != null) {
                            videoPlayer.setVolume(am.getStreamVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));
                        }
                    }
                }
                soundOn = !soundOn;
                updateVolumeIcon(soundOn);
                break;
            default:
                break;
        }
    }

    private void updateVolumeIcon(boolean open) {
        if (open) {
            volumeButton.setImageResource(R.drawable.h7);
        } else {
            volumeButton.setImageResource(R.drawable.h3);
        }
    }

    /**
     * Does nothing once the activity is gone or finishing. The counter rises on every dialog shown
     * and is passed to showTip, so each dialog knows how many came before it.
     */
    private void showErrorDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.dialogShowCount++;
        RewardTipDialog dialog = new RewardTipDialog(activity);
        dialog.setListener(new RewardTipDialog.TipListener() {
            @Override
            public void onConfirm() {
                finishAndReport();
            }

            @Override
            public void onCancel() {
                // Cancelling replays through playVideo, which keeps remainingSeconds, so
                // onPrepared seeks back to where the countdown stopped.
                playVideo();
            }
        });
        dialog.showTip(dialogShowCount);
    }

    private void handleComplete() {
        NewsEntity newsEntity = vastAd.getNewsEntity();
        // Downloadable ads skip the end card: the play flag and end-card marker go into vastAd
        // before the landing page opens, then the entity is removed and the activity finishes.
        if (AdUtils.isDownloadableAd(newsEntity)) {
            vastAd.setIsPlayComplete(playComplete);
            vastAd.setEndCard(true);
            SdkUtils.openLandingPage(activity, newsEntity.getUrl(), vastAd);
            newsAction.remove(newsEntity);
            activity.finish();
        } else {
            showEndCardDialog();
        }
    }

    public void showEndCardDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Taps inside the dialog report a click with the dialog's own touch listener, and its
        // ready callback finishes the activity. The bottom bar and click layout are hidden once
        // the dialog is showing.
        DialogFactory.create(activity, layoutType, newsEntity, new AdLoadListener() {
            @Override
            public void onAdLoaded(AdTouchListener adInfo) {
                AdTrackingHelper.onAdClick(rootView, vastAd, adInfo, false);
            }

            @Override
            public void onReady() {
                finishAndReport();
            }
        }).show();
        bottomBar.setVisibility(View.GONE);
        clickLayout.setVisibility(View.GONE);
    }

    private void finishAndReport() {
        // Posts notification 11 carrying playComplete before finishing; the finishing check stops
        // finish being called twice.
        AppNotifier.getInstance().post(11, Boolean.valueOf(playComplete));
        newsAction.remove(vastAd.getNewsEntity());
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Called by onPrepared each time a player finishes preparing, replays included, before the
     * countdown is set up.
     */
    public void setPreparedCallback(PreparedCallback callback) {
        this.preparedCallback = callback;
    }
}
