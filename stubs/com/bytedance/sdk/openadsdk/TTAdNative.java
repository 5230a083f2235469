/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTAdNative (not served by any registry):
 * loads ads for a slot. Like the SDK it answers later on the main thread: an error for a request
 * without a code id, otherwise as many ads as asked (at most 3) of the asked image size, made
 * from the stand-in's creatives; a reward video loads one ad, its video cached at once.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    /** The SDK's error code for a request whose code id is missing or wrong. */
    static final int ERROR_CODE_ID = 40006;

    private final Context context;
    private final String appId;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!valid(slot)) {
                    listener.onError(ERROR_CODE_ID, "invalid code id");
                    return;
                }
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < count(slot); i++) {
                    ads.add(new TTFeedAd(context, slot, Creatives.pick(slot.codeId, i)));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadDrawFeedAd(final AdSlot slot, final DrawFeedAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!valid(slot)) {
                    listener.onError(ERROR_CODE_ID, "invalid code id");
                    return;
                }
                List<TTDrawFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < count(slot); i++) {
                    ads.add(new TTDrawFeedAd(context, slot, Creatives.pick(slot.codeId, i)));
                }
                listener.onDrawFeedAdLoad(ads);
            }
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!valid(slot)) {
                    listener.onError(ERROR_CODE_ID, "invalid code id");
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                listener.onRewardVideoCached();
            }
        });
    }

    private boolean valid(AdSlot slot) {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(slot.codeId);
    }

    private static int count(AdSlot slot) {
        return Math.max(1, Math.min(3, slot.adCount));
    }
}
