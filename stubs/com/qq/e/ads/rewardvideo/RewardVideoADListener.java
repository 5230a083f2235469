/*
 * Stand-in for Tencent GDT's com.qq.e.ads.rewardvideo.RewardVideoADListener (not served by any
 * registry): what a reward video tells its app.
 */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError error);
}
