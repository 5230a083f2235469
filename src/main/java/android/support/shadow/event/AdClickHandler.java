/*
 * Routes ad events by their code: dispatchAdAction picks a handler per type, and most handlers end
 * in routeAdAction, which sends direct ads to AdReportSender, handles source-5 ads in place and
 * sends the rest to AdClickReporter. Third-party SDK ads skip that route for show and click and
 * are tracked through NativeAdTracker or NewsEntityTracker instead. Clicks at positions -1 and 0
 * are reported first and then opened through openAdLink, which defers to the ad's DownloadHelper
 * before opening a landing page or a download click. All methods are static; report flags live on
 * the NewsEntity, not here.
 */
package android.support.shadow.event;

import android.content.Context;
import android.support.shadow.bean.TouchInfo;
import android.support.shadow.download.DownloadHelper;
import android.support.shadow.download.bean.ClickInfo;
import android.support.shadow.report.tracker.NativeAdTracker;
import android.support.shadow.report.tracker.NewsEntityTracker;
import android.support.shadow.utils.AdUtils;
import android.view.View;

import com.android.adsdk.config.SdkUtils;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.common.utils.ToastUtils;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.shuibaobao.R;

public class AdClickHandler {

    /**
     * A null entity stops here, and codes outside 0 to 7 are ignored. AdEventDispatcher sends
     * codes 3 to 7 for download start and finish, install start and finish, and active; they go
     * straight to routeAdAction.
     */
    public static void dispatchAdAction(AdActionParams params) {
        if (params.getEntity() == null) {
            return;
        }

        switch (params.getType()) {
            case 0:
                handleAdInsert(params);
                break;

            case 1:
                handleAdShow(params);
                break;

            case 2:
                handleAdClick(params);
                break;

            case 3:
                handleTypeThree(params);
                break;

            case 4:
                handleTypeFour(params);
                break;

            case 5:
                handleTypeFive(params);
                break;

            case 6:
                handleTypeSix(params);
                break;

            case 7:
                handleTypeSeven(params);
                break;
        }

    }

    private static void handleAdInsert(AdActionParams params) {
        Object entity = params.getEntity();
        int coop_pos = params.getPosition();

        // Insert events of third-party SDK ads are dropped; other ads are routed for reporting.
        if (!AdUtils.isThirdPartyAd((NewsEntity) entity)) {
            routeAdAction(params);
        }
    }

    private static void handleAdShow(AdActionParams params) {
        int coop_pos = params.getPosition();
        NewsEntity entity = (NewsEntity) params.getEntity();

        // third-party SDK ads report their exposure through the SDK
        if (AdUtils.isThirdPartyAd(entity)) {
            reportNativeExposure(entity, params.getView());
        } else {
            routeAdAction(params);
        }
    }

    private static void handleAdClick(AdActionParams params) {
        // position -1 may show a tip, 0 never does, 44 only reports
        int coop_pos = params.getPosition();
        // Any other position is ignored, so its clicks are neither reported nor opened.
        switch (coop_pos) {
            case -1:

                handleClickWithFallback(params, true);
                break;
            case 0:
                handleClickWithFallback(params, false);
                break;
            case 44:
                routeAdAction(params);
                break;
        }
    }

    private static void handleTypeThree(AdActionParams params) {
        routeAdAction(params);
    }

    private static void handleTypeFour(AdActionParams params) {
        routeAdAction(params);
    }

    private static void handleTypeFive(AdActionParams params) {
        routeAdAction(params);
    }

    private static void handleTypeSix(AdActionParams params) {
        routeAdAction(params);
    }

    private static void handleTypeSeven(AdActionParams params) {
        routeAdAction(params);
    }

    /**
     * Handles a click: third-party SDK ads report the click to the SDK, other ads
     * are reported and then opened, unless the DSP click limit tip is shown.
     *
     * @param params                the click event
     * @param showTipIfDspForbidden whether to show the tip when the DSP click limit is exceeded
     */
    private static void handleClickWithFallback(AdActionParams params, boolean showTipIfDspForbidden) {
        NewsEntity entity = (NewsEntity) params.getEntity();

        if (AdUtils.isThirdPartyAd(entity)) {
            reportNativeClick(entity, params.getView());
            return;
        }

        // Only position -1 passes true; when the tip shows, it replaces both the report and the
        // opening of the ad.
        if (showTipIfDspForbidden && shouldShowDspClickTip(entity)) {
            ToastUtils.show(R.string.hy);
            return;
        }

        // Reporting must come first. When the ad goes to AdClickReporter, the click report
        // rewrites the entity's URL with the touch macros filled in, so openAdLink then opens the
        // filled URL.
        routeAdAction(params);
        openAdLink(params);
    }

    /**
     * @param entity the clicked ad
     * @return true if the stored DSP click count is above the configured limit
     */
    private static boolean shouldShowDspClickTip(NewsEntity entity) {
        // Example: with no stored limit the default is 10, so a count of 11 shows the tip and 10
        // does not. Only direct ads that are not download ads are limited.
        return AdUtils.isDirectAd(entity)
                && !AdUtils.isDownloadAd(entity)
                && AdUtils.getCount("key_adv_dsp_img_click_num") > AppPrefs.getInt("polling_dsp_click_limit", 10);
    }

    private static void routeAdAction(AdActionParams params) {
        if (params.getEntity() == null) {
            return;
        }

        NewsEntity entity = (NewsEntity) params.getEntity();

        // Checked in order: direct ads go to AdReportSender; local source 5 is handled in place
        // and sends no report; everything else goes to AdClickReporter, the only path that
        // receives the touch point.
        if(AdUtils.isDirectAd(entity)){
            AdReportSender.sendReport(params.getType(), entity);
            return;
        }else if(entity != null && entity.getLocalAdSource() == 5){
            // ads from source 5 only get their show flag set
            if(params.getType() == 1){
                if(!entity.getLocalIsAdShowReported()){
                    entity.setLocalIsAdShowReported(true);
                }
            }else if(params.getType() == 2){

            }
            return ;
        }
        AdClickReporter.sendClickReport(params.getType(), entity, params.getClickPoint());
    }

    private static void openAdLink(AdActionParams params) {

        NewsEntity entity = (NewsEntity) params.getEntity();

        Context context;
        // The view's context is preferred; callers without a view fall back to the SdkUtils
        // context.
        if (params.getView() != null) {
            context = params.getView().getContext();
        } else {
            context = SdkUtils.getContext();
        }

        // Ads without a DownloadHelper skip all three checks below and go straight to the open
        // step.
        DownloadHelper adServsObject = (entity == null ? null : entity.adsObject);

        // stop when the download helper already handled the click
        if (adServsObject != null && adServsObject.checkDownloading(context)) {
            return;
        }

        // Checked in order: running download, then installed app, then downloaded file. The first
        // check that returns true ends the click.
        if (adServsObject != null && adServsObject.checkInstalled(context)) {
            return;
        }

        if (adServsObject != null && adServsObject.checkDownloadedFile(context)) {
            return;
        }

        // Example: a downloadable ad clicked without forced opens its landing page. A forced click
        // on a download ad goes to its DownloadHelper with the touch point. An ad that is neither
        // opens the landing page.
        if (!params.isForced() && AdUtils.isDownloadableAd(entity)) {
            SdkUtils.openLandingPage(context, entity.getUrl(), entity);
        } else if (AdUtils.isDownloadAd(entity)) {
            TouchInfo touchInfo = params.getClickPoint();
            ClickInfo clickInfo = null;
            // Without a touch point the helper gets a null ClickInfo; only the down coordinates
            // are copied.
            if (touchInfo != null) {
                clickInfo = new ClickInfo();
                clickInfo.width = touchInfo.getWidth();
                clickInfo.height = touchInfo.getHeight();
                clickInfo.x = touchInfo.getDownX();
                clickInfo.y = touchInfo.getDownY();
            }
            handleAdsObjectClick(params.getView(), entity, clickInfo);
        } else {
            SdkUtils.openLandingPage(context, entity.getUrl(), entity);
        }

    }

    /**
     * Tracks code 1 for a click, choosing the tracker by the SDK object's type; entities with no
     * such object, or of another type, are not tracked.
     */
    public static void reportNativeClick(NewsEntity info, View v) {
        final Object r = info.getLocalThirdPartyAdEntity();
        if (r != null) {
            if (r instanceof NativeADDataRef) {
                NativeAdTracker.track(1, v, info);
            } else if (r instanceof NativeUnifiedADData) {
                NewsEntityTracker.track(1, v, info);
            }
        }
    }

    /**
     * Same dispatch as reportNativeClick but with code 2 for exposure.
     */
    public static void reportNativeExposure(NewsEntity info, View v) {

        final Object r = info.getLocalThirdPartyAdEntity();
        if (r != null) {
            if (r instanceof NativeADDataRef) {
                NativeAdTracker.track(2, v, info);
            } else if (r instanceof NativeUnifiedADData) {
                NewsEntityTracker.track(2, v, info);
            }
        }
    }

    public static void handleAdsObjectClick(View v, NewsEntity info, ClickInfo click) {

        // Uses the SDK context from SdkUtils; an ad without a DownloadHelper does nothing.
        if (info != null && info.adsObject != null) {
            final DownloadHelper adServsObject = info.adsObject;
            adServsObject.handleClick(SdkUtils.getContext(), click, info);
        }
    }
}
