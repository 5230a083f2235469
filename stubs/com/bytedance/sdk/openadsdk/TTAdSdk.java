/*
 * Stand-in for Pangle's (穿山甲, ByteDance) ad SDK entry point com.bytedance.sdk.openadsdk.TTAdSdk
 * (not served by any registry): init keeps the config, getAdManager hands out the one manager.
 * Ads come from the stand-in's own small list of creatives; nothing is sent anywhere.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public static synchronized TTAdManager init(Context context, TTAdConfig config) {
        if (manager == null) {
            manager = new TTAdManager(context.getApplicationContext(), config);
        }
        return manager;
    }

    /** The manager made by init; null before init, as the SDK has nothing to hand out then. */
    public static synchronized TTAdManager getAdManager() {
        return manager;
    }
}
