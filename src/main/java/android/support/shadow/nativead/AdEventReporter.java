/*
 * Routes ad clicks and tracking events to one of two reporters: NativeAdHelper when it classifies
 * the VastAd as native, otherwise AdEventTracker. Both receive the shared static source label,
 * which setSource replaces for all later calls and which starts as the string "null".
 */
package android.support.shadow.nativead;

import android.support.shadow.vast.VastAd;
import android.view.View;

/**
 * 广告数据上报
 */
public class AdEventReporter {

    private static String source = "null";

    public static void setSource(String source) {
        AdEventReporter.source = source;
    }

    public static String getSource() {
        return source;
    }

    public static void dispatchClick(View cv, VastAd vastAd) {
        if (NativeAdHelper.isNativeAd(vastAd)) {
            NativeAdHelper.reportClick(cv, vastAd, source);
        } else {
            AdEventTracker.handleClick(cv, vastAd, source);
        }
    }

    public static void dispatchEvent(String event, VastAd vastAd, View creativeView) {
        if (NativeAdHelper.isNativeAd(vastAd)) {
            NativeAdHelper.reportEvent(event, vastAd, source, creativeView);
        } else {
            AdEventTracker.trackEvent(event, vastAd, source, creativeView);
        }
    }

}
