/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTFeedAd (not served by any registry): a feed
 * ad; its own view shows the ad's picture.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class TTFeedAd extends TTNativeAd {
    private ImageView adView;

    TTFeedAd(Context context, AdSlot slot, String[] creative) {
        super(context, slot, creative);
    }

    public android.view.View getAdView() {
        if (adView == null) {
            adView = new ImageView(context);
            adView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(getImageList().get(0).getImageUrl()).into(adView);
        }
        return adView;
    }
}
