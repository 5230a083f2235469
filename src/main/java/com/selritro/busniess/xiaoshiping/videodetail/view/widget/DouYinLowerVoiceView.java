/*
 * Shows a short low-volume hint over the video at most once, gated by a stored flag and the
 * current music volume. Callers check shouldShow and then call show. show clears the flag, fades
 * the layout in with the icon loaded, and posts a 3000 ms task on the shared main handler to fade
 * it out.
 */
package com.selritro.busniess.xiaoshiping.videodetail.view.widget;

import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.business.common.storage.prefs.AppPrefs;
import com.base.lib.common.image.ImageLoader;
import com.base.lib.common.thread.MainHandler;
import com.selritro.shuibaobao.R;

/**
 * 音量过低 引导
 *
 */

public class DouYinLowerVoiceView extends LinearLayout {
    private Context context;
    private ImageView voiceIcon;

    public DouYinLowerVoiceView(Context context) {
        super(context);
        init(context);
    }

    public DouYinLowerVoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DouYinLowerVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View.inflate(this.context, R.layout.d9, this);
        voiceIcon = findViewById(R.id.gw);
        setVisibility(GONE);
    }

    public void show() {
        AppPrefs.putBoolean("douyin_video_show_voice_notify", false);
        setAnimation(AnimationUtils.loadAnimation(context, R.anim.k));
        setVisibility(VISIBLE);

        ImageLoader.loadImage(context, voiceIcon, R.drawable.fy);

        MainHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.l);
                setAnimation(outAnim);
                setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * 是否需要 显示的 过个引导
     */
    public boolean shouldShow() {
        // The flag defaults to true until show has run once. After that, this returns false
        // without querying the audio service.
        if (AppPrefs.getBoolean("douyin_video_show_voice_notify", true)) {
            //是否需要显示
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // A null audio service skips the volume check and falls through to false.
            if (audioManager != null) {
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                // This is an integer percentage of the music stream volume, with the fraction
                // dropped. Example: volume 3 of a maximum of 15 gives 300 / 15 = 20, which is
                // under 25 and returns true. Volume 4 of 15 gives 26 and returns false.
                int persent = currentVolume * 100 / maxVolume;
                if (persent < 25) {
                    return true;
                }
            }
        }

        return false;
    }
}
