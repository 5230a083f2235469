/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTAdManager (not served by any registry):
 * keeps the app id and name the caller sets and makes the TTAdNative that loads ads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    final Context context;
    String appId;
    String name;

    TTAdManager(Context context, TTAdConfig config) {
        this.context = context;
        this.appId = config.appId;
        this.name = config.appName;
    }

    public TTAdManager setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TTAdManager setName(String name) {
        this.name = name;
        return this;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context, appId);
    }
}
