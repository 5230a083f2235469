package com.base.business.ijk.ijkplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Shows a video through an IMediaPlayer drawn on a TextureView. The player is prepared as soon as
 * a URI is set; start() before it is prepared starts it once it is, seekTo() before it is prepared
 * seeks then.
 */
public class IjkPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int STATE_IDLE = -1;
    public static final int STATE_PREPARING = 0;
    public static final int STATE_PREPARED = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;

    private IMediaPlayer player;
    private Surface surface;
    private int state = STATE_IDLE;
    private boolean startWhenPrepared;
    private int seekWhenPrepared;
    private float leftVolume = -1;
    private float rightVolume = -1;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoURI(Uri uri) {
        release();
        player = new AndroidMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                state = STATE_PREPARED;
                if (leftVolume >= 0) {
                    mp.setVolume(leftVolume, rightVolume);
                }
                if (seekWhenPrepared > 0) {
                    mp.seekTo(seekWhenPrepared);
                    seekWhenPrepared = 0;
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                if (startWhenPrepared && state == STATE_PREPARED) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                state = STATE_COMPLETED;
                startWhenPrepared = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                fail(what, extra);
                return true;
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
            }
        });
        if (surface != null) {
            player.setSurface(surface);
        }
        try {
            player.setDataSource(getContext(), uri);
            player.prepareAsync();
            state = STATE_PREPARING;
        } catch (Exception e) {
            // MediaPlayer's "unknown" error with no extra, as VideoView reports a source it can't open.
            fail(1, 0);
        }
    }

    private void fail(int what, int extra) {
        state = STATE_IDLE;
        startWhenPrepared = false;
        if (onErrorListener != null) {
            onErrorListener.onError(player, what, extra);
        }
    }

    private boolean isInPlaybackState() {
        return player != null && state >= STATE_PREPARED;
    }

    public void start() {
        if (isInPlaybackState()) {
            player.start();
            state = STATE_PLAYING;
        }
        startWhenPrepared = true;
    }

    public void pause() {
        if (isInPlaybackState() && state == STATE_PLAYING) {
            player.pause();
            state = STATE_PAUSED;
        }
        startWhenPrepared = false;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        state = STATE_IDLE;
        startWhenPrepared = false;
        seekWhenPrepared = 0;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    /** -1 idle (nothing set, released or failed), 0 preparing, 1 prepared, 2 playing, 3 paused, 4 completed. */
    public int getCurrentStatue() {
        return state;
    }

    public int getDuration() {
        return isInPlaybackState() ? (int) player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) player.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            player.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
