/*
 * Stand-in for Tencent GDT's com.qq.e.ads.nativ.NativeUnifiedADData (not served by any registry):
 * one loaded native ad with a single large picture that opens a landing page. Binding it to a
 * container makes it report its exposure once the container is on screen, and taps on the click
 * views as clicks, opening the landing page as the SDK does.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class NativeUnifiedADData {
    /** Pattern of an ad with one large picture and two texts. */
    static final int PATTERN_ONE_IMAGE = 1;

    /** The ad's data, under the field names the app reads by reflection (a.c.R: rl = landing page, edid = ad id). */
    static class Holder {
        Data c = new Data();
    }

    static class Data {
        JSONObject R = new JSONObject();
    }

    private final Context context;
    private final String[] creative;
    private final Holder a = new Holder();
    private NativeADEventListener listener;
    private boolean exposed;

    NativeUnifiedADData(Context context, String posId, String[] creative) {
        this.context = context;
        this.creative = creative;
        try {
            a.c.R.put("rl", creative[4]).put("edid", String.valueOf(Math.abs((posId + creative[4]).hashCode())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTitle() {
        return creative[0];
    }

    public String getDesc() {
        return creative[1];
    }

    public String getImgUrl() {
        return creative[2];
    }

    public List<String> getImgList() {
        return Collections.emptyList();
    }

    public String getIconUrl() {
        return creative[3];
    }

    public int getAdPatternType() {
        return PATTERN_ONE_IMAGE;
    }

    public boolean isAppAd() {
        return false;
    }

    /** 0: the ad is no app, so it has no install or download state. */
    public int getAppStatus() {
        return 0;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, final NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onADClicked();
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(creative[4]));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    NativeUnifiedADData.this.context.startActivity(intent);
                }
            });
        }
        final Runnable expose = new Runnable() {
            @Override
            public void run() {
                if (!exposed && listener != null) {
                    exposed = true;
                    listener.onADExposed();
                }
            }
        };
        if (container.isAttachedToWindow()) {
            container.post(expose);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    v.post(expose);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}
