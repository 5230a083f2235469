/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTRewardVideoAd (not served by any registry):
 * a loaded reward video. The ad-material converter only tells it apart by type; loading and
 * playing reward videos are the reward-video area's.
 */
package com.bytedance.sdk.openadsdk;

public class TTRewardVideoAd {
}
