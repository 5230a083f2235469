/*
 * Static helpers that act only when a VastAd's third-party entity is the SDK's NativeADDataRef;
 * for a null ad, a null entity or any other type they do nothing. reportClick forwards the click
 * to the SDK through onClicked and then calls reportEvent with "click". reportEvent with
 * "impression" calls onExposured and marks the VastAd as impression-reported.
 */
package android.support.shadow.nativead;

import android.support.shadow.vast.VastAd;
import android.view.View;

import com.qq.e.ads.nativ.NativeADDataRef;

/**
 * 营销中接入三方广告的封装，内部处理关于三方广告的部分
 *
 */
public class NativeAdHelper {
    public static boolean isNativeAd(VastAd vastAd) {
        if (vastAd == null) return false;
        Object thridAdEntity = vastAd.getThirdAdEntity();
        return thridAdEntity != null  && thridAdEntity instanceof NativeADDataRef; //广点通SDK
    }

    public static void reportClick(View itemView, VastAd vastAd, String adLoc) {
        if (vastAd == null) return;
        Object thridAdEntity = vastAd.getThirdAdEntity();
        if (thridAdEntity != null && thridAdEntity instanceof NativeADDataRef) {// 广点通SDK
            ((NativeADDataRef) thridAdEntity).onClicked(itemView);
            reportEvent("click", vastAd, adLoc, itemView);
            return;
        }
    }

    /**
     * 第三方 adsdk 手动上报的曝光和点击
     */
    public static void reportEvent(String eventType, VastAd vastAd, String adLoc, View itemView) {
        if (vastAd == null) return;
        if (vastAd.getThirdAdEntity() == null) return;
        if(vastAd.getThirdAdEntity() instanceof NativeADDataRef) {
            NativeADDataRef thirdAdEntity = (NativeADDataRef) vastAd.getThirdAdEntity();
            // eventType is matched against the fixed strings "impression" and "click"; any other
            // value has no effect.
            if ("impression".equals(eventType)) {
                thirdAdEntity.onExposured(itemView);
                // onExposured runs on every call; the flag only records that at least one exposure
                // was forwarded.
                if (!vastAd.isImpressionReported()) {
                    vastAd.setIsImpressionReported(true);
                }

            } else if ("click".equals(eventType)) {

            }
        }
    }

}
