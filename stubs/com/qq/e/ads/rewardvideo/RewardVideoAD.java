/*
 * Stand-in for Tencent GDT's com.qq.e.ads.rewardvideo.RewardVideoAD (not served by any registry):
 * a reward video. The ad-material converter only tells it apart by type; loading and playing
 * reward videos are the reward-video area's.
 */
package com.qq.e.ads.rewardvideo;

public class RewardVideoAD {
}
