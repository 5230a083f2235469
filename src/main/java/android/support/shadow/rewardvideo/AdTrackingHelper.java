/*
 * Routes a click on a VAST-style ad to a deep link, an installed app, a download flow or a landing
 * page, and sends the tracking urls tied to playback, click, detail page, download and install
 * events. onAdClick first copies recorded touch coordinates onto the VastAd, then reports the
 * click through dispatchEvent before choosing where to send the user. dispatchEvent maps each
 * event name to a key of the ad's tracking map, fills event-specific macros, and passes the list
 * to fireTrackingUrls, which stamps $TS and hands each url to sendUrls. Flags on the VastAd limit
 * the playback milestones, impression and error report to one send per ad.
 */
package android.support.shadow.rewardvideo;

import android.content.Context;
import android.support.shadow.bean.TouchInfo;
import android.support.shadow.download.DownloadHelper;
import android.support.shadow.download.helper.DownloadChecks;
import android.support.shadow.model.AdTouchListener;
import android.support.shadow.event.AdEventDispatcher;
import android.support.shadow.event.ReportRequestTask;
import android.support.shadow.utils.AdUtils;
import android.support.shadow.vast.VastAd;
import android.text.TextUtils;
import android.view.View;

import com.android.adsdk.config.SdkUtils;
import com.base.business.utils.ApkInstaller;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.util.ArrayList;
import java.util.List;

public class AdTrackingHelper {

    /**
     * vastAd must be non-null: the helpers skip a null one, but its getters are called directly
     * below. The click is reported before any navigation, so it is sent even when a later branch
     * returns early.
     */
    public static void onAdClick(View view, VastAd vastAd,
                                 final AdTouchListener adTouchListener, boolean isTt) {
        // Without a view, the SDK's stored context is used, so the calls below still receive a
        // context.
        Context context=view!=null?view.getContext(): SdkUtils.getContext();
        // Must come before the click dispatch, because the click branch reads the down and up
        // coordinates from vastAd when filling its url macros.
        applyTouchCoords(vastAd,adTouchListener);
        dispatchEvent("click", vastAd, view, adTouchListener);
        // The deep link is tried only for ads with no html snippet; when openDeepLink returns
        // false, the fallback path below runs instead.
        if (!TextUtils.isEmpty(vastAd.getDeeplink()) && TextUtils.isEmpty(vastAd.getHtmlsnippet())
                && AdUtils.openDeepLink(vastAd.getDeeplink())) {
            AdTrackingHelper
                    .trackEvent("34", vastAd,
                            view);
        } else {
            String pkg = vastAd.getPackagename();
            // An app already installed under the ad's package is launched and nothing else runs,
            // so no download or landing page follows.
            if (!TextUtils.isEmpty(pkg)
                    && DownloadChecks.PackageCheck.isPackageAvailable(
                    context, pkg)) {
                ApkInstaller.launchApp(context, pkg);
                return;
            }
            NewsEntity newsEntity=vastAd.getNewsEntity();
            DownloadHelper downloadHelper = newsEntity==null?null:newsEntity.adsObject;

            // The three checks run in order (downloading, installed, downloaded file), and the
            // first that returns true ends the click; a null entity or adsObject skips all three.
            if (downloadHelper != null
                    && downloadHelper.checkDownloading(context)) {
                return;
            }
            if (downloadHelper != null
                    && downloadHelper.checkInstalled(context)) {
                return;
            }
            if (downloadHelper != null
                    && downloadHelper.checkDownloadedFile(context)) {
                return;
            }
            // With isTt a downloadable ad goes to the download helper; without it the same ad
            // opens its landing page. Ads whose isdownload is "1" or "2" also go to the helper,
            // and every other ad reports detail_show before a page is opened.
            if(isTt&&AdUtils.isDownloadableAd(newsEntity)){
                if (newsEntity!=null&&newsEntity.adsObject!=null) {
                    newsEntity.adsObject.
                            handleClick(context, null, newsEntity);
                }
            }else if (AdUtils.isDownloadableAd(newsEntity)) {
                SdkUtils.openLandingPage(context, vastAd.getUrl(),
                        vastAd);
            }else if("1".equals(vastAd.getIsdownload())||"2".equals(vastAd.getIsdownload())){
                if (newsEntity!=null&&newsEntity.adsObject!=null) {
                    newsEntity.adsObject.
                            handleClick(context, null, newsEntity);
                }
            }else {
                AdTrackingHelper
                        .trackEvent("detail_show", vastAd, view);
                if (!TextUtils.isEmpty(pkg)
                        && DownloadChecks.PackageCheck.isPackageAvailable(
                        context, pkg)) {
                    SdkUtils.openUrl(SdkUtils.getContext(), pkg);
                } else {
                    SdkUtils.openLandingPage(context, vastAd.getUrl(),
                            vastAd);
                }
            }
        }
    }

    /**
     * Copies nothing when the listener, its recorded touch or the ad is null, leaving any
     * coordinates already on vastAd in place.
     */
    private static void applyTouchCoords(VastAd vastAd, AdTouchListener adTouchListener){
        TouchInfo touchInfo = adTouchListener != null ? adTouchListener.getTouchRecorder() : null;
        if (touchInfo != null && vastAd != null) {
            vastAd.setUpX(touchInfo.getUpX());
            vastAd.setDownX(touchInfo.getDownX());
            vastAd.setUpY(touchInfo.getUpY());
            vastAd.setDownY(touchInfo.getDownY());
        }
    }

    public static void trackEvent(String event, VastAd vastAd, View view) {
        dispatchEvent(event, vastAd, view, null);
    }

    /**
     * Unknown event names match no branch and send nothing. Calling it twice with "midpoint" sends
     * the key "5" list once, because the flag is set before the urls go out; the flag is set even
     * when that list is missing.
     */
    public static void dispatchEvent(String event, VastAd vastAd, View view, AdTouchListener adTouchListener){
        if (vastAd == null) return;
        // Integer division truncates, so a video time of 15800 gives 15; these values only feed
        // the macros of the "0" event.
        int video_time = vastAd.getVideoTime() / 1000;
        int begin_time = vastAd.getBeginTime() / 1000;
        int end_time = vastAd.getCurrentPostion() / 1000;
        int play_first_frame = vastAd.getPlayFirstFrame();
        int play_last_frame = vastAd.getPlayLastFrame();
        // Fixed values sent through the __SCENE__, __BEHAVIOR__ and __STATUS__ macros of the "0"
        // event.
        int scene = 1;
        int type = vastAd.getType();
        int behavior = 1;
        int st = 0;
        if ("creativeView".equals(event)) {
            if (!vastAd.isCreativeViewReported()) {
                vastAd.setIsCreativeViewReported(true);
                final List<String> trackings = vastAd
                        .getTrackingMap().get("2");
                fireTrackingUrls(trackings);
            }
        } else if ("start".equals(event)) {
            if (!vastAd.isStartReported()) {
                vastAd.setIsStartReported(true);
                final List<String> trackings = vastAd.getTrackingMap().get(
                        "3");
                List<String> newtrackings = new ArrayList<>();
                if (trackings != null && !trackings.isEmpty()) {
                    for (String tracking : trackings) {
                        if (!TextUtils.isEmpty(tracking)) {
                            // The raw current position, not divided by 1000, replaces ${PROGRESS};
                            // empty entries are dropped from the list sent.
                            tracking = tracking.replaceAll("\\$\\{PROGRESS\\}", vastAd.getCurrentPostion() + "");
                            newtrackings.add(tracking);
                        }
                    }
                    fireTrackingUrls(newtrackings);
                }
            }
        } else if ("firstQuartile".equals(event)) {
            if (!vastAd.isFirstQuartileReported()) {
                vastAd.setIsFirstQuartileReported(true);
                final List<String> trackings = vastAd.getTrackingMap().get(
                        "4");
                fireTrackingUrls(trackings);
            }
        } else if ("midpoint".equals(event)) {
            if (!vastAd.isMidPointReported()) {
                vastAd.setIsMidPointReported(true);
                final List<String> trackings = vastAd.getTrackingMap().get(
                        "5");
                fireTrackingUrls(trackings);
            }
        } else if ("thirdQuartile".equals(event)) {
            if (!vastAd.isThirdQuartileReported()) {
                vastAd.setIsThirdQuartileReported(true);
                final List<String> trackings = vastAd.getTrackingMap().get(
                        "6");
                fireTrackingUrls(trackings);
            }
        } else if ("complete".equals(event)) {
            if (!vastAd.isCompleteReported()) {
                vastAd.setIsCompleteReported(true);
                final List<String> trackings = vastAd.getTrackingMap().get(
                        "7");
                List<String> newtrackings = new ArrayList<>();
                if (trackings != null && !trackings.isEmpty()) {
                    for (String tracking : trackings) {
                        if (!TextUtils.isEmpty(tracking)) {
                            tracking = tracking.replaceAll("\\$\\{PROGRESS\\}", vastAd.getCurrentPostion() + "");
                            newtrackings.add(tracking);
                        }
                    }
                    fireTrackingUrls(newtrackings);
                }
            }
        } else if ("impression".equals(event)) {
            if (!vastAd.isImpressionReported()) {
                vastAd.setIsImpressionReported(true);
                final List<String> trackings = vastAd.getTrackingMap().get(
                        "1");
                fireTrackingUrls(trackings);
                // Requires the ad's NewsEntity to be non-null; the view event is dispatched only
                // after the impression urls have been handed off.
                AdEventDispatcher.dispatchViewEvent(vastAd
                        .getNewsEntity().getLocalAdPosition(), view,
                        vastAd.getNewsEntity());
            }
        } else if ("click".equals(event)) {
            // A repeat click is suppressed only when isfilterclickrep is 1; with any other value,
            // such as 0, every click sends the urls again and calls handleAdClick again.
            if (!vastAd.isClickReported()
                    || vastAd.getIsfilterclickrep() != 1) {
                vastAd.setIsClickReported(true);
                final List<String> trackings = vastAd
                        .getTrackingMap().get("17");
                if (trackings != null && !trackings.isEmpty()) {
                    List<String> new_trackings = new ArrayList<>();
                    for (int i = 0; i < trackings.size(); i++) {
                        String tracking = trackings.get(i);
                        if (!TextUtils.isEmpty(tracking)) {
                            // Missing up coordinates fall back to the down coordinates
                            tracking = tracking
                                    .replace(
                                            "__DOWN_X__",
                                            String.valueOf(vastAd.getDownX()))
                                    .replace(
                                            "__DOWN_Y__",
                                            String.valueOf(vastAd.getDownY()))
                                    .replace(
                                            "__UP_X__",
                                            String.valueOf(vastAd.getUpX() == 0 ? vastAd.getDownX() : vastAd.getUpX()))
                                    .replace(
                                            "__UP_Y__",
                                            String.valueOf(vastAd.getUpY() == 0 ? vastAd.getDownY() : vastAd.getUpY()));
                            new_trackings.add(tracking);
                        }
                    }
                    fireTrackingUrls(new_trackings);
                }
                // When reached through trackEvent the listener is null, so handleAdClick receives
                // null touch info.
                TouchInfo adTouchInfo = adTouchListener != null ? adTouchListener
                        .getTouchRecorder() : null;
                AdUtils.handleAdClick(vastAd.getNewsEntity(),
                        view, adTouchInfo, false);
            }
        } else if ("33".equals(event)) {
            // The event name itself is the tracking key here, and the isErrorReported flag limits
            // it to one send per ad.
            if (!vastAd.isErrorReported()) {
                vastAd.setIsErrorReported(true);
                final List<String> trackings = vastAd
                        .getTrackingMap().get(event);
                if (trackings != null && !trackings.isEmpty()) {
                    fireTrackingUrls(trackings);
                }
            }
        } else if ("close".equals(event)) {
            // The close list is sent on every call without a flag; if the ad has not completed,
            // the key "29" list follows, the same list the "29" event sends.
            final List<String> trackings = vastAd.getTrackingMap().get("12");
            fireTrackingUrls(trackings);
            if (!vastAd.isCompleteReported()) {
                final List<String> list1 = vastAd.getTrackingMap().get("29");
                fireTrackingUrls(list1);
            }
        } else if ("detail_show".equals(event)) {
            final List<String> trackings = vastAd.getTrackingMap().get("20");
            fireTrackingUrls(trackings);
        } else if ("detail_click".equals(event)) {
            // Unlike the click branch, up coordinates of 0 are sent as 0 without falling back to
            // the down values. The numeric replacement strings hold no $ or backslash, so
            // replaceAll inserts them as written.
            final List<String> trackings = vastAd.getTrackingMap().get("21");
            List<String> new_trackings = new ArrayList<>();
            if (trackings != null && !trackings.isEmpty()) {
                for (String tracking : trackings) {
                    tracking = tracking.replaceAll("\\$\\{DOWNX\\}", vastAd
                            .getDownX() + "");
                    tracking = tracking.replaceAll("\\$\\{DOWNY\\}", vastAd
                            .getDownY() + "");
                    tracking = tracking.replaceAll("\\$\\{UPX\\}", vastAd
                            .getUpX() + "");
                    tracking = tracking.replaceAll("\\$\\{UPY\\}", vastAd
                            .getUpY() + "");
                    new_trackings.add(tracking);
                }
                fireTrackingUrls(new_trackings);
            }
        } else if ("detail_close".equals(event)) {
            final List<String> trackings = vastAd.getTrackingMap().get("22");
            fireTrackingUrls(trackings);
        } else if ("download_start".equals(event)) {
            final List<String> trackings = vastAd.getTrackingMap().get("24");
            if (trackings != null && !trackings.isEmpty()) {
                List<String> new_trackings = new ArrayList<>();
                for (int i = 0; i < trackings.size(); i++) {
                    String tracking = trackings.get(i);
                    if (!TextUtils.isEmpty(tracking)) {
                        // getClickid must be non-null whenever a non-empty entry exists, since
                        // String.replace rejects a null replacement.
                        tracking = tracking.replace("__CLICK_ID__",
                                vastAd.getClickid());
                        new_trackings.add(tracking);
                    }
                }
                fireTrackingUrls(new_trackings);
            }
            // The dispatcher is told of the download start even when key "24" has no urls; the
            // download, install start and install finish branches below follow the same pattern.
            AdEventDispatcher.dispatchDownloadStart(vastAd.getNewsEntity());
        } else if ("download_complete".equals(event)) {
            final List<String> trackings = vastAd.getTrackingMap().get("25");
            if (trackings != null && !trackings.isEmpty()) {
                List<String> new_trackings = new ArrayList<>();
                for (int i = 0; i < trackings.size(); i++) {
                    String tracking = trackings.get(i);
                    if (!TextUtils.isEmpty(tracking)) {
                        tracking = tracking.replace("__CLICK_ID__",
                                vastAd.getClickid());
                        new_trackings.add(tracking);
                    }
                }
                fireTrackingUrls(new_trackings);
            }
            AdEventDispatcher.dispatchDownloadFinish(vastAd.getNewsEntity());
        } else if ("install_start".equals(event)) {
            final List<String> trackings = vastAd.getTrackingMap().get("26");
            fireTrackingUrls(trackings);
            AdEventDispatcher.dispatchInstallStart(vastAd.getNewsEntity());
        } else if ("install_complete".equals(event)) {
            final List<String> trackings = vastAd.getTrackingMap().get("27");
            if (trackings != null && !trackings.isEmpty()) {
                List<String> new_trackings = new ArrayList<>();
                for (int i = 0; i < trackings.size(); i++) {
                    String tracking = trackings.get(i);
                    if (!TextUtils.isEmpty(tracking)) {
                        tracking = tracking.replace("__CLICK_ID__",
                                vastAd.getClickid());
                        new_trackings.add(tracking);
                    }
                }
                fireTrackingUrls(new_trackings);
            }
            AdEventDispatcher.dispatchInstallFinish(vastAd.getNewsEntity());
        } else if ("29".equals(event)) {
            // Skipped once complete has been reported; with no flag of its own, each call before
            // completion sends the list again.
            if (!vastAd.isCompleteReported()) {
                final List<String> trackings = vastAd.getTrackingMap().get(event);
                fireTrackingUrls(trackings);
            }
        } else if ("32".equals(event)) {
            // No tracking urls are sent for this event; only the dispatcher is told, with the
            // entity's local ad position, so the NewsEntity must be non-null.
            AdEventDispatcher.dispatchEvent(vastAd
                    .getNewsEntity().getLocalAdPosition(), vastAd.getNewsEntity());
        } else if ("0".equals(event)) {
            final List<String> trackings = vastAd.getTrackingMap().get(event);
            if (trackings != null && !trackings.isEmpty()) {
                List<String> new_trackings = new ArrayList<>();
                for (int i = 0; i < trackings.size(); i++) {
                    String tracking = trackings.get(i);
                    if (!TextUtils.isEmpty(tracking)) {
                        // Each placeholder is replaced literally, using the truncated values from
                        // above; a begin time of 3200 and a position of 9900 fill __BEGIN_TIME__
                        // with 3 and __END_TIME__ with 9.
                        tracking = tracking.replace("__VIDEO_TIME__", video_time + "")
                                .replace("__BEGIN_TIME__", begin_time + "")
                                .replace("__END_TIME__", end_time + "")
                                .replace("__PLAY_FIRST_FRAME__", play_first_frame + "")
                                .replace("__PLAY_LAST_FRAME__", play_last_frame + "")
                                .replace("__SCENE__", scene + "")
                                .replace("__TYPE__", type + "")
                                .replace("__BEHAVIOR__", behavior + "")
                                .replace("__STATUS__", st + "");
                        new_trackings.add(tracking);
                    }
                }
                fireTrackingUrls(new_trackings);
            }
        }
    }

    // Replaces the $TS macro with the current time and sends each url
    private static void fireTrackingUrls(final List<String> trackings) {
        // A missing or empty list sends nothing, so callers can pass a map lookup straight
        // through.
        if (trackings == null || trackings.isEmpty()) {
            return;
        }
        final List<String> actualTrackingUrls = new ArrayList<String>();
        for (final String trackingUrl : trackings) {
            // The time is read once per url, so urls in one list may carry slightly different
            // stamps; every entry must be non-null at this point.
            actualTrackingUrls.add(trackingUrl.replaceAll("\\$TS",
                    System.currentTimeMillis() + ""));
        }
        sendUrls(actualTrackingUrls);
    }

    private static void sendUrls(List<String> urls) {
        if (urls != null && urls.size() > 0) {
            for (String url : urls) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                ReportRequestTask task = new ReportRequestTask(url);
                // Each url is sent through run in list order. Empty urls are skipped.
                task.run();
            }
        }
    }
}
