/*
 * Wraps one lazily created MediaPlayer that loops a single audio source: play resets and prepares
 * it asynchronously, onPrepared starts it and notifies the listener, and pause, resume and release
 * act on it afterwards. The playing flag is the state the other methods consult, so each
 * transition must update it; every public call logs and swallows exceptions instead of throwing.
 */
package com.selritro.busniess.sleep.view.widget;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.base.business.common.utils.ToastUtils;

public class AudioPlayer implements MediaPlayer.OnPreparedListener  {
    private MediaPlayer player ;
    private boolean playing ;
    private OnPlayerReadyListener listener ;

    /**
     * Stops and frees the player and nulls it, so the next play builds a fresh MediaPlayer; a
     * second call does nothing.
     */
    public void release() {
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
                playing = false ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        try {
            if (playing) {
                player.pause();
                playing = false ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resume() {
        try {
            if (!playing) {
                player.start();
                playing = true ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 循环播放指定音源
     */
    public void play(String name ) {
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setOnPreparedListener(this);
            }
            // Reset returns a reused player to the idle state, which setDataSource requires before
            // a new source is set.
            player.reset();

            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 设置音源。。
            player.setDataSource(name);
            player.prepareAsync();
            // 设置循环播放
            player.setLooping(true);
            // Set before preparation finishes; the sound itself starts only when onPrepared runs.
            playing = true ;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("");
        }
    }

    public void setListener(OnPlayerReadyListener listener) {
        this.listener = listener;
    }


    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();

        if (listener != null) {
            listener.onReady();
        }
    }


    public interface OnPlayerReadyListener {
        void onReady() ;
    }

}
