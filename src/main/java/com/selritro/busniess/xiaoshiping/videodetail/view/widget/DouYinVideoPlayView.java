package com.selritro.busniess.xiaoshiping.videodetail.view.widget;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.support.shadow.vast.VastCallback;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.base.business.ijk.ijkplayer.IjkPlayerView;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The video of one page of the vertical player, on an IjkPlayerView. The video loops; the view
 * counts its loops and the time it really played. Mode 1 fills the page (cropping), mode 0 fits
 * the video inside it. For a VAST ad a progress timer tells the VastCallback the ad's progress
 * (start, quartiles, ticks, complete, replay).
 */
public class DouYinVideoPlayView extends FrameLayout {
    private static final long TICK_MS = 1000;

    private final IjkPlayerView player;
    private String url;
    private int mode;
    private int videoWidth;
    private int videoHeight;

    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private VastCallback vastCallback;
    private int quartile;
    private boolean vastStarted;

    private long playedMs;
    private long playingSince = -1;
    private int loopTimes;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            syncClock();
            if (vastCallback == null) {
                return;
            }
            int duration = player.getDuration();
            int position = player.getCurrentPosition();
            if (duration > 0) {
                while (quartile < 3 && position >= duration * (quartile + 1) / 4) {
                    quartile++;
                    if (quartile == 1) {
                        vastCallback.onFirstQuartile();
                    } else if (quartile == 2) {
                        vastCallback.onMidpoint();
                    } else {
                        vastCallback.onThirdQuartile();
                    }
                }
            }
            vastCallback.onTick(position);
            postDelayed(this, TICK_MS);
        }
    };

    public DouYinVideoPlayView(Context context) {
        this(context, null);
    }

    public DouYinVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new IjkPlayerView(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // The player starts itself right after this when start() was asked for.
                post(new Runnable() {
                    @Override
                    public void run() {
                        syncClock();
                        if (vastCallback != null && !vastStarted && player.getCurrentStatue() == IjkPlayerView.STATE_PLAYING) {
                            vastStarted = true;
                            vastCallback.onCreativeView();
                            vastCallback.onStart();
                            startProgressTimer();
                        }
                    }
                });
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                syncClock();
                loopTimes++;
                if (vastCallback != null) {
                    quartile = 0;
                    vastCallback.onComplete();
                    vastCallback.onReplay();
                }
                player.seekTo(0);
                player.start();
                syncClock();
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return infoListener != null && infoListener.onInfo(mp, what, extra);
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                syncClock();
                stopVast();
                if (vastCallback != null) {
                    vastCallback.onEvent33();
                }
                return errorListener != null && errorListener.onError(mp, what, extra);
            }
        });
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    /** The video to play and how: mode 1 fills the page, 0 fits the video in it. */
    public void setUp(String url, int mode, DouYinVideoEntity entity) {
        stop();
        this.url = url;
        this.mode = mode;
        videoWidth = 0;
        videoHeight = 0;
        List<DouYinVideoEntity.VideojsBean> videojs = entity == null ? null : entity.getVideojs();
        if (videojs != null && videojs.size() > 0 && videojs.get(0) != null) {
            videoWidth = videojs.get(0).getWidth();
            videoHeight = videojs.get(0).getHeight();
        }
        requestLayout();
    }

    public void setVastCallback(VastCallback callback) {
        vastCallback = callback;
        quartile = 0;
        vastStarted = false;
    }

    private void startProgressTimer() {
        removeCallbacks(progressTick);
        if (vastCallback != null) {
            postDelayed(progressTick, TICK_MS);
        }
    }

    /** Stops the ad's progress timer. */
    public void stopVast() {
        removeCallbacks(progressTick);
    }

    /** Opens the video without starting it. */
    public void prepare() {
        if (isIdle() && !TextUtils.isEmpty(url)) {
            player.setVideoURI(Uri.parse(url));
        }
    }

    public void start() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        prepare();
        player.start();
        syncClock();
        if (vastStarted) {
            startProgressTimer();
        }
    }

    public void pause() {
        boolean wasPlaying = isPlaying();
        player.pause();
        syncClock();
        stopVast();
        if (wasPlaying && vastCallback != null) {
            vastCallback.onStop();
        }
    }

    public void resume() {
        if (isPaused()) {
            start();
        }
    }

    public void stop() {
        stopVast();
        player.release();
        syncClock();
        vastStarted = false;
        quartile = 0;
    }

    public boolean isPlaying() {
        return player.getCurrentStatue() == IjkPlayerView.STATE_PLAYING;
    }

    public boolean isPaused() {
        return player.getCurrentStatue() == IjkPlayerView.STATE_PAUSED;
    }

    /** Nothing opened: never started, stopped, or failed. */
    public boolean isIdle() {
        return player.getCurrentStatue() == IjkPlayerView.STATE_IDLE;
    }

    /** The time (ms) the video played since the last resetPlayRecord(), pauses left out. */
    public long getEffectivePlayTime() {
        syncClock();
        return playedMs + (playingSince < 0 ? 0 : SystemClock.elapsedRealtime() - playingSince);
    }

    public int getLoopTimes() {
        return loopTimes;
    }

    public void resetPlayRecord() {
        playedMs = 0;
        loopTimes = 0;
        if (playingSince >= 0) {
            playingSince = SystemClock.elapsedRealtime();
        }
    }

    /** Runs the play clock while the player plays, and stops it otherwise. */
    private void syncClock() {
        long now = SystemClock.elapsedRealtime();
        if (isPlaying()) {
            if (playingSince < 0) {
                playingSince = now;
            }
        } else if (playingSince >= 0) {
            playedMs += now - playingSince;
            playingSince = -1;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        // Scale the video to the page: fit (mode 0) takes the smaller factor, fill the larger.
        float scale = mode == 1
                ? Math.max((float) width / videoWidth, (float) height / videoHeight)
                : Math.min((float) width / videoWidth, (float) height / videoHeight);
        player.measure(MeasureSpec.makeMeasureSpec((int) (videoWidth * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (videoHeight * scale), MeasureSpec.EXACTLY));
    }
}
