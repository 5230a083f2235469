/*
 * Fills placeholder macros in a string, fetches an AdSourceInfo asynchronously, and binds a
 * NativeUnifiedADData held by a NewsEntity into a NativeAdContainer. Binding attaches the ad to
 * the container, removes a trailing ImageView child, and sets up a download listener for app ads.
 * It then installs an event listener that sends exposure to AdEventDispatcher and clicks to
 * AdUtils. The two bindNativeUnifiedAd overloads differ only in the layout params, which the
 * shorter one passes as null.
 */
package android.support.shadow.utils;

import android.content.Context;
import android.support.shadow.bean.AdSourceInfo;
import android.support.shadow.adtrack.AdDownloadListener;
import android.support.shadow.adtrack.DownloadListenerFactory;
import android.support.shadow.event.AdEventDispatcher;
import android.support.shadow.interfaces.AdService;
import android.support.shadow.interfaces.Dismissable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.base.business.http.ServiceFactory;
import retrofit2.Callback;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.util.List;

public class NativeAdBinder {
    /**
     * Swaps each placeholder for its number. __REQ_WIDTH__ and __WIDTH__ both receive reqWidth,
     * and the heights follow the same rule; __UP_X__ and __UP_Y__ receive adx and ady. For
     * example, "w=__WIDTH__&x=__DOWN_X__" with reqWidth 640 and clickDownX 12 becomes
     * "w=640&x=12". Unknown placeholders are left as they are, and null or empty input is returned
     * unchanged.
     */
    public static String replaceAdMacros(String replaceString, int reqWidth, int reqHeight, int clickDownX, int clickDownY, int adx, int ady) {
        String now = replaceString;
        if (TextUtils.isEmpty(replaceString)) {
            return now;
        }
        now = replaceString.replace("__REQ_WIDTH__", String.valueOf(reqWidth))
                .replace("__REQ_HEIGHT__", String.valueOf(reqHeight))
                .replace("__WIDTH__", String.valueOf(reqWidth))
                .replace("__HEIGHT__", String.valueOf(reqHeight))
                .replace("__DOWN_X__", String.valueOf(clickDownX))
                .replace("__DOWN_Y__", String.valueOf(clickDownY))
                .replace("__UP_X__", String.valueOf(adx))
                .replace("__UP_Y__", String.valueOf(ady));
        return now;
    }

    /**
     * Asynchronous: enqueue returns at once, and the response or failure arrives on callback. The
     * second argument to createServiceWithTimeout sets the timeout for this service.
     */
    public static void requestAd(String url, Callback<AdSourceInfo> callback) {
        ServiceFactory
                .createServiceWithTimeout(AdService.class, 2)
                .fetchAdSource(url)
                .enqueue(callback);
    }

    public static boolean bindNativeUnifiedAd(Context cxt, final NewsEntity entity,
                                              List<View> clickViews, final NativeAdContainer container, FrameLayout.LayoutParams lp, final Dismissable dismissable) {
        // Returns false, with nothing bound, when there is no entity or the entity's ad is not a
        // NativeUnifiedADData. True means the ad was bound and its event listener installed.
        if (entity == null) {
            return false;
        }
        Object ad = entity.getLocalThirdPartyAdEntity();
        if (ad == null || !(ad instanceof NativeUnifiedADData)) {
            return false;
        }
        final NativeUnifiedADData unifiedADData = (NativeUnifiedADData) ad;
        unifiedADData.bindAdToView(cxt, container, lp, clickViews);
        // After binding, the last child is removed when the container has more than two children
        // and that child is an ImageView. With two or fewer children nothing is removed.
        if (container.getChildCount() > 2) {
            View favicon = container.getChildAt(container.getChildCount() - 1);
            if (favicon instanceof ImageView) {
                container.removeView(favicon);
            }
        }
        // A download listener exists only for app ads and is null otherwise. It is created before
        // the event listener so that onADStatusChanged can forward to it.
        final AdDownloadListener listener = unifiedADData.isAppAd() ?
                DownloadListenerFactory.getInstance()
                        .create(unifiedADData,
                                entity.materialBean == null ? null : entity.materialBean.packageName,
                                entity.requestInfo == null ? null : entity.requestInfo.extraData,
                                entity.requestInfo == null ? null : entity.requestInfo.slotId,
                                entity.materialBean == null ? null : entity.materialBean.ad_id)
                : null;
        unifiedADData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Exposure is reported with the entity's position, using the container as the
                // view.
                AdEventDispatcher.dispatchViewEvent(entity.getLocalAdPosition(), container, entity);
            }

            @Override
            public void onADClicked() {
                // The dismissable is closed before the click is handled.
                if (dismissable != null) {
                    dismissable.dismiss();
                }
                AdUtils.handleAdClick(entity, container, null, false);
            }

            @Override
            public void onADError(AdError error) {

            }

            @Override
            public void onADStatusChanged() {
                // Status changes reach a download listener only for app ads; otherwise they are
                // dropped.
                if (listener != null) {
                    listener.onADStatusChanged();
                }
            }
        });
        return true;
    }

    /**
     * Passes null layout params to the full overload.
     */
    public static boolean bindNativeUnifiedAd(Context cxt, NewsEntity entity,
                                              List<View> clickViews, NativeAdContainer container, Dismissable dismissable) {
        return bindNativeUnifiedAd(cxt, entity, clickViews, container, null, dismissable);
    }
}
