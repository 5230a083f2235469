/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTNativeAd (not served by any registry): one
 * landing-page ad. Registering views makes it tell the listener when the ad is on screen and when
 * a registered view is tapped; a tap opens the landing page, as the SDK does.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {
    /** Interaction type of an ad that opens a landing page. */
    static final int INTERACTION_LANDING_PAGE = 3;

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    /** The ad's data, under the field names the app reads by reflection (c = landing page, p = extra JSON). */
    static class Material {
        String c;
        String p;
    }

    final Context context;
    private final String title;
    private final String description;
    private final TTImage image;
    private final TTImage icon;
    private final int imageMode;
    private final Material c = new Material();
    private boolean shown;

    TTNativeAd(Context context, AdSlot slot, String[] creative) {
        this.context = context;
        this.title = creative[0];
        this.description = creative[1];
        // A tall slot gets a vertical picture (mode 16), any other a large one (mode 3).
        this.imageMode = slot.imageHeight > slot.imageWidth ? 16 : 3;
        this.image = new TTImage(slot.imageWidth, slot.imageHeight, creative[2]);
        this.icon = new TTImage(100, 100, creative[3]);
        c.c = creative[4];
        c.p = "{\"ad_id\":\"" + Math.abs((slot.codeId + creative[4]).hashCode()) + "\"}";
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSource() {
        return null;
    }

    public TTImage getIcon() {
        return icon;
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(image);
    }

    public int getImageMode() {
        return imageMode;
    }

    public int getInteractionType() {
        return INTERACTION_LANDING_PAGE;
    }

    /** Landing-page ads download nothing, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void registerViewForInteraction(final ViewGroup container, List<View> clickViews,
                                           List<View> creativeViews, final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, TTNativeAd.this);
                    openLandingPage();
                }
            });
        }
        for (View view : creativeViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdCreativeClick(v, TTNativeAd.this);
                    openLandingPage();
                }
            });
        }
        final Runnable show = new Runnable() {
            @Override
            public void run() {
                if (!shown) {
                    shown = true;
                    listener.onAdShow(TTNativeAd.this);
                }
            }
        };
        if (container.isAttachedToWindow()) {
            container.post(show);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    v.post(show);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void openLandingPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(c.c));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
