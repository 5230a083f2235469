/*
 * Gives null-tolerant checks on ad objects, on the mini and lb image lists of a NewsEntity, and on
 * VastAd type codes. bindThirdPartyAd first confirms through isTTNativeAd that the entity holds a
 * TTNativeAd. It then optionally attaches a download listener and registers the given views with
 * the SDK. Each SDK callback is routed first to the caller's ViewActionListener and then to
 * TTFeedAdTracker.
 */
package android.support.shadow.utils;

import android.support.shadow.adtrack.AdDownloadListener;
import android.support.shadow.adtrack.DownloadListenerFactory;
import android.support.shadow.interfaces.ViewActionListener;
import android.support.shadow.report.tracker.TTFeedAdTracker;
import android.support.shadow.vast.VastAd;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.selritro.busniess.news.newsstream.bean.Image;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdTypeHelper {
    /**
     * True only for TTFeedAd or TTDrawFeedAd instances; null yields false.
     */
    public static boolean isTTAd(Object object) {
        if (object == null) {
            return false;
        }
        if ((object instanceof TTFeedAd) || object instanceof TTDrawFeedAd) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for exactly one or two mini images: size 2 gives true and size 3 gives false. Together
     * with hasThreeOrMoreMiniImages it splits non-empty lists with no overlap. entity must be
     * non-null.
     */
    public static boolean hasMiniImages(NewsEntity entity) {
        List<Image> images = entity.getMiniimg();
        return images != null && !images.isEmpty() && images.size() < 3;
    }

    public static boolean hasThreeOrMoreMiniImages(NewsEntity entity) {
        List<Image> images = entity.getMiniimg();
        return images != null && images.size() >= 3;
    }

    /**
     * At least one lb image is required; a null list counts as none.
     */
    public static boolean hasLbImages(NewsEntity entity) {
        List<Image> images = entity.getLbimg();
        return images != null && images.size() >= 1;
    }

    public static boolean isEnabled() {
        return true;
    }

    /**
     * The single view becomes the only entry in both view lists that the main overload registers.
     */
    public static void bindThirdPartyAd(final NewsEntity entity,
                                        ViewGroup container,
                                        View adLogo,
                                        final ViewActionListener listener) {
        bindThirdPartyAd(entity, container, new View[]{adLogo}, listener);
    }

    /**
     * Returns silently unless the entity carries a TTNativeAd, so callers need not check first.
     */
    public static void bindThirdPartyAd(final NewsEntity entity,
                                        ViewGroup container,
                                        View clickViews[],
                                        final ViewActionListener listener) {
        if (!isTTNativeAd(entity)) {
            return;
        }
        // Two separate list copies of the same views are made, so the two list arguments to
        // registerViewForInteraction are distinct objects with identical contents.
        List<View> clicks = new ArrayList<>(Arrays.asList(clickViews));
        List<View> creases = new ArrayList<>(Arrays.asList(clickViews));
        TTNativeAd nativeAd = (TTNativeAd) entity.getLocalThirdPartyAdEntity();
        // 4: download interaction type
        if (nativeAd.getInteractionType() == 4) {
            // A missing materialBean or requestInfo passes null for its values instead of failing.
            // A null listener from the factory is simply not set.
            final AdDownloadListener downloadListener = DownloadListenerFactory.getInstance()
                    .create(
                            nativeAd,
                            entity.materialBean == null ? null : entity.materialBean.packageName,
                            entity.requestInfo == null ? null : entity.requestInfo.extraData,
                            entity.requestInfo == null ? null : entity.requestInfo.slotId,
                            entity.materialBean == null ? null : entity.materialBean.ad_id);
            if (downloadListener != null) {
                nativeAd.setDownloadListener(downloadListener);
            }
        }
        // Each callback notifies the optional listener first and then records the event with
        // TTFeedAdTracker, passing the view for clicks and null for show.
        nativeAd.registerViewForInteraction(container, creases, clicks, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // Both click callbacks track with the same code 1. They differ only in the
                // listener method they call: onViewAttached here, onViewDetached for creative
                // clicks.
                if (listener != null) {
                    listener.onViewAttached(view);
                }
                TTFeedAdTracker.track(1, view, entity);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (listener != null) {
                    listener.onViewDetached(view);
                }
                TTFeedAdTracker.track(1, view, entity);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                // Show events go to onAction and are tracked with code 2.
                if (listener != null) {
                    listener.onAction();
                }
                TTFeedAdTracker.track(2, null, entity);
            }
        });
    }

    /**
     * A null entity, or one holding any other ad type, gives false.
     */
    public static boolean isTTNativeAd(NewsEntity entity) {
        if (entity == null) {
            return false;
        }
        return entity.getLocalThirdPartyAdEntity() instanceof TTNativeAd;
    }

    /**
     * Each VastAd check is null-safe and compares getAdType with one fixed code.
     */
    public static boolean isVastAdType8(VastAd ad) {
        return ad != null && ad.getAdType() == 8;
    }

    public static boolean isVastAdType9(VastAd ad) {
        return ad != null && ad.getAdType() == 9;
    }

    public static boolean isVastAdType10(VastAd ad) {
        return ad != null && 10 == ad.getAdType();
    }
}
