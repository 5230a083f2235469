/*
 * Stand-in for Tencent GDT's com.qq.e.ads.rewardvideo.RewardVideoAD (not served by any registry):
 * a reward video for a placement. Like the SDK it answers on the main thread: loadAD brings no ad
 * (error 5004) without an app id or placement id, otherwise the ad is loaded and its video cached;
 * showAD shows it once, plays its video (PLAY_MS) and then grants the reward, completes and closes.
 * It reports nowhere.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    static final int NO_AD = 5004;
    /** How long the stand-in's video plays. */
    public static final long PLAY_MS = 15000;
    /** A loaded ad can be shown for 30 minutes, as the SDK tells through getExpireTimestamp. */
    static final long EXPIRE_MS = 30 * 60 * 1000;

    private final String appId;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private long expireTimestamp;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
                    listener.onError(new AdError(NO_AD, "no ad for this placement"));
                    return;
                }
                loaded = true;
                expireTimestamp = SystemClock.elapsedRealtime() + EXPIRE_MS;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
            }
        });
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                listener.onReward();
                listener.onADClose();
            }
        }, PLAY_MS);
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }
}
