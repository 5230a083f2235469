/*
 * Stand-in for Tencent GDT's com.qq.e.ads.nativ.NativeUnifiedAD (not served by any registry):
 * loads native ads for a placement. Like the SDK it answers later on the main thread: no ad
 * (error 5004) without an app id or placement id, otherwise as many ads as asked (at most 3),
 * made from the stand-in's creatives.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    /** The SDK's error code for a request that brings no ad. */
    static final int NO_AD = 5004;

    private final Context context;
    private final String appId;
    private final String posId;
    private final NativeADUnifiedListener listener;
    private BrowserType browserType = BrowserType.Default;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void setBrowserType(BrowserType browserType) {
        this.browserType = browserType;
    }

    public void loadData(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(NO_AD, "no ad for this placement"));
                    return;
                }
                List<NativeUnifiedADData> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, Math.min(3, count)); i++) {
                    ads.add(new NativeUnifiedADData(context, posId, Creatives.pick(posId, i)));
                }
                listener.onADLoaded(ads);
            }
        });
    }
}
