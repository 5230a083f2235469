/*
 * Turns ad interactions on VastAd items into click handling and outgoing tracking requests.
 * handleClick first reports the click through trackEvent, then decides what the click does: deep
 * link, download, landing page or SDK init. trackEvent looks up the event's URL list in the ad's
 * tracking map, fills in macros, and uses per-ad reported flags so some events are sent only once.
 * sendTrackingUrls stamps each URL with the current time, and sendTrackingRequests sends each one
 * asynchronously and ignores the result. When a download address must be fetched first,
 * resolveDstlink marks the ad as requesting, and DstlinkCallback clears that mark and starts the
 * download once the address arrives.
 */
package android.support.shadow.nativead;

import android.content.Context;
import android.support.shadow.bean.AdSourceInfo;
import android.support.shadow.bean.VideoPointTrackInfo;
import android.support.shadow.download.DownloadHelper;
import android.support.shadow.download.DownloadManager;
import android.support.shadow.event.AdClickReporter;
import android.support.shadow.event.AdEventDispatcher;
import android.support.shadow.event.AdReportSender;
import android.support.shadow.interfaces.AdService;
import android.support.shadow.interfaces.AdServiceProvider;
import android.support.shadow.ServiceLocator;
import android.support.shadow.utils.AdUtils;
import android.support.shadow.utils.NativeAdBinder;
import android.support.shadow.vast.VastAd;
import android.text.TextUtils;
import android.view.View;

import com.android.adsdk.config.SdkUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.shuibaobao.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 处理视频广告上事件跟踪链接的类.
 */
public class AdEventTracker {

    /**
     * 点击广告之后的处理事件.
     */
    public static void handleClick(View view, VastAd adItem, String source) {

        // Ads flagged as third-party go to AdUtils with their news entity and return here, so no
        // click URLs, deep link, download logic or final click report run for them.
        if (adItem.isThirdAd()) {
            AdUtils.handleAdClick(adItem.getNewsEntity(), view, null, false);
            return;
        }

        final Context ctx = SdkUtils.getContext();

        //上报点击事件.
        trackEvent("click", adItem, source, view);

        // A deep link is tried only when there is no HTML snippet. If opening succeeds, event "34"
        // is passed to trackEvent, whose branch for it sends nothing, and the method returns
        // before any download, landing page or final click report.
        if (!TextUtils.isEmpty(adItem.getDeeplink()) && TextUtils.isEmpty(adItem.getHtmlsnippet()) && AdUtils.openDeepLink(adItem.getDeeplink())) {
            //跳转深度链接
            trackEvent("34", adItem, source, view);
            return;
        }

        //不需要跳转链接,尝试处理下载.
        NewsEntity entity = adItem.getNewsEntity();
        // The download helper lives on the news entity; with no entity, all three download-state
        // checks below are skipped.
        DownloadHelper helper = null;
        if (entity != null) {
            helper = entity.adsObject;
        }
        // Each of these early returns (downloading, installed, file already present) ends the
        // click after the click tracking URLs were sent but before the final click report at the
        // end.
        if (helper != null && helper.checkDownloading(ctx)) {
            //已经在下载
            return;
        }
        if (helper != null && helper.checkInstalled(ctx)) {
            //已经安装
            return;
        }
        if (helper != null && helper.checkDownloadedFile(ctx)) {
            //已经下载完成，不用下载了.
            return;
        }

        //跳转链接
        boolean flag = false;

        // From here at most one branch handles the click, in priority order, and flag records that
        // one did so the later branches are skipped. For example, an entity AdUtils calls
        // downloadable opens the landing page even when isdownload is "1".
        if (AdUtils.isDownloadableAd(entity)) {
            //是下载广告, 跳转落地页
            flag = true;

            SdkUtils.openLandingPage(ctx, adItem.getUrl(), adItem);
        }

        if (!flag) {
            if ("1".equals(adItem.getIsdownload())) {
                //可下载广告,使用下载逻辑
                flag = true;

                startDownload(ctx, adItem);

            } else if ("2".equals(adItem.getIsdownload())) {
                //先获取下载地址再下载
                flag = true;

                // With isdownload "2", a known dstlink is used directly. Otherwise the address is
                // requested, and isRequestingDstlink stops repeated clicks from starting a second
                // request while one is pending.
                String dstlink = adItem.getDstlink();
                if (!TextUtils.isEmpty(dstlink)) {
                    DownloadManager.enqueue(SdkUtils.getContext(), adItem.getUrl(), dstlink,
                            adItem, "-1", "-1");
                } else {
                    if (!adItem.isRequestingDstlink()) {
                        resolveDstlink(adItem);
                    }
                }
            }
        }

        if (!flag) {
            // isshowadvlabel "1" opens the macro-filled URL through openUrl; "2" only initialises
            // the SDK with the application context and opens nothing.
            if ("1".equals(adItem.getIsshowadvlabel())) {
                //打开url.
                flag = true;

                openUrl(ctx, adItem);

            } else if ("2".equals(adItem.getIsshowadvlabel())) {
                flag = true;

                SdkUtils.initSdk(SdkUtils.getContext());
            }
        }

        // This fallback runs when no branch set the flag, and it opens the ad URL as is, without
        // macro replacement.
        if (!flag) {
            //如果还没有处理广告点击的事件
            SdkUtils.openLandingPage(ctx, adItem.getUrl(), adItem);
        }

        // Every path that did not return early reaches this point. Both reporters receive 2 and
        // the news entity, which may be null.
        boolean isDirectAd = AdUtils.isDirectAd(adItem.getNewsEntity());

        if (isDirectAd) {
            //直投广告.
            AdReportSender.sendReport(2, entity);
        } else {
            //不是直投广告
            AdClickReporter.sendClickReport(2, entity, null);
        }
    }

    /**
     * 上报事件.
     */
    public static void trackEvent(String event, VastAd adItem, String source, View view) {
        // A null ad is ignored. Event names are matched case-sensitively, and an unknown name
        // falls through every branch and sends nothing.
        if (adItem == null) {
            return;
        }

        //广告目标地址.
        String url = adItem.getUrl();
        //原始广告位id
        String adslotId = adItem.getId();
        //广告渠道.
        String adsource = adItem.getSource();
        //广告位序号.
        String adIdx = adItem.getAdidx();

        String ptype = adItem.getPgtype();

        String adPageNum = adItem.getAdpgnum();

        // Times are read in milliseconds and cut to whole seconds by integer division, so 15999
        // becomes 15. Only the "0" and "tick" branches use these values.
        int videoTime = adItem.getVideoTime() / 1000;
        //开始播放时间.
        int beginTime = adItem.getBeginTime() / 1000;
        //播放结束时间
        int endTime = adItem.getCurrentPostion() / 1000;
        //是否直接播放第一帧
        int playFirstFrame = adItem.getPlayFirstFrame();
        //是否播放到最后一帧
        int playLastFrame = adItem.getPlayLastFrame();
        //类型
        int type = adItem.getType();
        //请求广告时的广告请求类型.
        String requestAdType = adItem.getRequestAdType();

        NewsEntity entity = adItem.getNewsEntity();

        // The reported flag is set before sending, so a second creativeView for the same ad sends
        // nothing even if the first request failed. The same once-only rule holds for start, the
        // quartiles, complete, impression and error "33". A missing map key gives null, which
        // sendTrackingUrls treats as nothing to send.
        if ("creativeView".equals(event)) {
            if (!adItem.isCreativeViewReported()) {
                adItem.setIsCreativeViewReported(true);

                List<String> list = adItem.getTrackingMap().get("2");
                sendTrackingUrls(list);
            }

        } else if ("start".equals(event)) {
            if (!adItem.isStartReported()) {
                adItem.setIsStartReported(true);

                List<String> list = adItem.getTrackingMap().get("3");
                List<String> list1 = new ArrayList<String>();

                if (list != null && !list.isEmpty()) {
                    String regex = "\\$\\{PROGRESS\\}";

                    for (String tmp : list) {
                        if (!TextUtils.isEmpty(tmp)) {
                            // ${PROGRESS} receives the raw current position in milliseconds, not
                            // seconds: at 3200 ms, p=${PROGRESS} becomes p=3200. Empty entries are
                            // dropped.
                            String tmpUrl = tmp.replaceAll(regex, adItem.getCurrentPostion() + "");
                            list1.add(tmpUrl);
                        }
                    }
                }
                sendTrackingUrls(list1);
            }

        } else if ("firstQuartile".equals(event)) {
            if (!adItem.isFirstQuartileReported()) {
                adItem.setIsFirstQuartileReported(true);
                List<String> list = adItem.getTrackingMap().get("4");
                sendTrackingUrls(list);
            }

        } else if ("midpoint".equals(event)) {
            if (!adItem.isMidPointReported()) {
                adItem.setIsMidPointReported(true);

                List<String> list = adItem.getTrackingMap().get("5");
                sendTrackingUrls(list);
            }

        } else if ("thirdQuartile".equals(event)) {
            if (!adItem.isThirdQuartileReported()) {
                adItem.setIsThirdQuartileReported(true);

                List<String> list = adItem.getTrackingMap().get("6");
                sendTrackingUrls(list);
            }

        } else if ("complete".equals(event)) {
            if (!adItem.isCompleteReported()) {
                adItem.setIsCompleteReported(true);

                List<String> list = adItem.getTrackingMap().get("7");

                List<String> list1 = new ArrayList<String>();

                if (list != null && !list.isEmpty()) {
                    String regex = "\\$\\{PROGRESS\\}";

                    for (String tmp : list) {
                        if (!TextUtils.isEmpty(tmp)) {
                            String tmpUrl = tmp.replaceAll(regex, adItem.getCurrentPostion() + "");
                            list1.add(tmpUrl);
                        }
                    }
                }
                sendTrackingUrls(list1);
            }

        } else if ("impression".equals(event)) {
            if (!adItem.isImpressionReported()) {
                adItem.setIsImpressionReported(true);

                List<String> list = adItem.getTrackingMap().get("1");
                sendTrackingUrls(list);
                // Besides sending the URLs, the impression is dispatched with the entity's local
                // position, which requires getNewsEntity() to be non-null.
                AdEventDispatcher.dispatchViewEvent(adItem.getNewsEntity().getLocalAdPosition(), view, adItem.getNewsEntity());
            }

        } else if ("click".equals(event)) {
            // The first click is always sent. Later clicks are sent too unless isfilterclickrep is
            // 1, in which case only the first click is reported.
            boolean isReport = false;

            if (adItem.isClickReported()) {
                //已经汇报过一次点击，没有重复点击控制, 需要继续汇报
                if (adItem.getIsfilterclickrep() != 1) {
                    isReport = true;
                }
            } else {
                //没有上报过
                isReport = true;
            }

            if (isReport) {
                adItem.setIsClickReported(true);

                List<String> list = adItem.getTrackingMap().get("17");

                if (list != null && !list.isEmpty()) {
                    List<String> list1 = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        String tmp = list.get(i);
                        if (!TextUtils.isEmpty(tmp)) {

                            int downX = adItem.getDownX();
                            int downY = adItem.getDownY();
                            int upX = adItem.getUpX();
                            int upY = adItem.getUpY();

                            //没有抬起坐标时，手指弹起点=按下点
                            if (upX == 0) {
                                upX = downX;
                            }
                            if (upY == 0) {
                                upY = downY;
                            }

                            // Placeholders are replaced literally, not as regexes, and each up
                            // coordinate falls back on its own. For example, down (120, 340) with
                            // up (0, 500) gives __UP_X__ 120 and __UP_Y__ 500.
                            tmp = tmp.replace("__DOWN_X__", String.valueOf(downX))
                                    .replace("__DOWN_Y__", String.valueOf(downY))
                                    .replace("__UP_X__", String.valueOf(upX))
                                    .replace("__UP_Y__", String.valueOf(upY));
                            list1.add(tmp);
                        }
                    }

                    sendTrackingUrls(list1);
                }
            }

        } else if ("33".equals(event)) {
            if (!adItem.isErrorReported()) {
                adItem.setIsErrorReported(true);

                //播放出错，上报.
                List<String> list = adItem.getTrackingMap().get("33");

                if (list != null && !list.isEmpty()) {
                    List<String> result = new ArrayList<String>();

                    // [CODE] becomes -1300 when the ad has no video URL and -1303 otherwise; the
                    // initial "0" is always overwritten.
                    String code = "0";
                    if (TextUtils.isEmpty(adItem.getVideoUrl())) {
                        code = String.valueOf(-1300);
                    } else {
                        code = String.valueOf(-1303);
                    }

                    for (int i = 0; i < list.size(); i++) {
                        String tmp = list.get(i);
                        if (!TextUtils.isEmpty(tmp)) {
                            tmp = tmp.replace("[CODE]", code);
                            result.add(tmp);
                        }
                    }
                    sendTrackingUrls(result);
                }
            }

        } else if ("replay".equals(event)) {
            //重播不上报
        } else if ("close".equals(event)) {
            // Close is not once-only: each call sends list "12", and also sends list "29" while
            // complete has not been reported.
            List<String> list = adItem.getTrackingMap().get("12");
            sendTrackingUrls(list);

            //如果没有播放完毕，则发送29跟踪
            if (!adItem.isCompleteReported()) {
                List<String> list29 = adItem.getTrackingMap().get("29");
                sendTrackingUrls(list29);
            }

        } else if ("detail_show".equals(event)) {
            List<String> list = adItem.getTrackingMap().get("20");
            sendTrackingUrls(list);

        } else if ("detail_click".equals(event)) {
            List<String> list = adItem.getTrackingMap().get("21");

            List<String> list1 = new ArrayList<>();

            if (list != null && !list.isEmpty()) {

                for (String s : list) {
                    // Unlike the click branch, these ${...} placeholders use regex replacement and
                    // the raw up coordinates with no fallback to the down point, and entries are
                    // not checked for emptiness.
                    s = s.replaceAll("\\$\\{DOWNX\\}", adItem.getDownX() + "");
                    s = s.replaceAll("\\$\\{DOWNY\\}", adItem.getDownY() + "");
                    s = s.replaceAll("\\$\\{UPX\\}", adItem.getUpX() + "");
                    s = s.replaceAll("\\$\\{UPY\\}", adItem.getUpY() + "");

                    list1.add(s);
                }
            }

            sendTrackingUrls(list1);

        } else if ("detail_close".equals(event)) {
            List<String> list = adItem.getTrackingMap().get("22");
            sendTrackingUrls(list);

        } else if ("download_start".equals(event)) {
            // __CLICK_ID__ takes the click id that DstlinkCallback stored, when the address came
            // from that request. The download and install branches also notify AdEventDispatcher
            // with the entity after sending.
            List<String> list = adItem.getTrackingMap().get("24");

            if (list != null && !list.isEmpty()) {
                List<String> tmp = new ArrayList<String>();
                for (int i = 0; i < list.size(); i++) {
                    String item = list.get(i);
                    if (!TextUtils.isEmpty(item)) {
                        item = item.replace("__CLICK_ID__", adItem.getClickid());
                        tmp.add(item);
                    }
                }
                sendTrackingUrls(tmp);
            }
            AdEventDispatcher.dispatchDownloadStart(entity);
        } else if ("download_complete".equals(event)) {
            List<String> list = adItem.getTrackingMap().get("25");

            if (list != null && !list.isEmpty()) {
                List<String> tmp = new ArrayList<String>();
                for (int i = 0; i < list.size(); i++) {
                    String item = list.get(i);
                    if (!TextUtils.isEmpty(item)) {
                        item = item.replace("__CLICK_ID__", adItem.getClickid());
                        tmp.add(item);
                    }
                }
                sendTrackingUrls(tmp);
            }
            AdEventDispatcher.dispatchDownloadFinish(entity);
        } else if ("install_start".equals(event)) {
            List<String> list = adItem.getTrackingMap().get("26");
            sendTrackingUrls(list);
            AdEventDispatcher.dispatchInstallStart(entity);
        } else if ("install_complete".equals(event)) {
            List<String> list = adItem.getTrackingMap().get("27");

            if (list != null && !list.isEmpty()) {
                List<String> tmp = new ArrayList<String>();
                for (int i = 0; i < list.size(); i++) {
                    String item = list.get(i);
                    if (!TextUtils.isEmpty(item)) {
                        item = item.replace("__CLICK_ID__", adItem.getClickid());
                        tmp.add(item);
                    }
                }
                sendTrackingUrls(tmp);
            }
            AdEventDispatcher.dispatchInstallFinish(entity);
        } else if ("29".equals(event)) {
            // List "29" is sent only while complete has not been reported, and it is never marked
            // as sent, so repeated calls send it again.
            if (!adItem.isCompleteReported()) {
                List<String> list = adItem.getTrackingMap().get("29");
                sendTrackingUrls(list);
            }
        } else if ("32".equals(event)) {
            // Only dispatches the event and sends no URLs. Needs a non-null news entity.
            AdEventDispatcher.dispatchEvent(adItem.getNewsEntity().getLocalAdPosition(), adItem.getNewsEntity());
        } else if ("34".equals(event)) {

        } else if ("0".equals(event)) {
            List<String> list = adItem.getTrackingMap().get(event);
            if (list != null && !list.isEmpty()) {
                List<String> tmp = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    String item = list.get(i);
                    if (!TextUtils.isEmpty(item)) {
                        // This fills the playback macros: times in whole seconds from above, the
                        // first-frame, last-frame and type values as read from the ad, and fixed
                        // values 1, 1 and 0 for scene, behavior and status. For example, a 15000
                        // ms video gives __VIDEO_TIME__ 15.
                        item = item.replace("__VIDEO_TIME__", videoTime + "")
                                .replace("__BEGIN_TIME__", beginTime + "")
                                .replace("__END_TIME__", endTime + "")
                                .replace("__PLAY_FIRST_FRAME__", playFirstFrame + "")
                                .replace("__PLAY_LAST_FRAME__", playLastFrame + "")
                                .replace("__TYPE__", type + "")
                                .replace("__SCENE__", 1 + "")
                                .replace("__BEHAVIOR__", 1 + "")
                                .replace("__STATUS__", 0 + "");
                        tmp.add(item);
                    }
                }
                sendTrackingUrls(tmp);
            }
        } else if ("tick".equals(event)) {
            // Progress points come from the news entity, not the tracking map; without an entity
            // or a point list, nothing is sent.
            if (entity == null) {
                return;
            }

            List<VideoPointTrackInfo> trackInfoList = entity.getVideoProgressTracking();
            if (trackInfoList == null) {
                return;
            }

            // The position is rounded down to whole seconds before comparing, so only points at
            // exact multiples of 1000 ms can match. For example, a position of 5430 ms gives 5000
            // and matches a point at 5000.
            int endTimeMs = endTime * 1000;

            for (VideoPointTrackInfo info : trackInfoList) {
                // Only the first point with that time is considered. Once marked reported it is
                // never sent again, and a point with no URLs is still marked.
                if (info.getMillisec() == endTimeMs) {
                    //找到了
                    if (!info.isReported()) {
                        //没有上报，可以上报.
                        info.setIsReported(true);
                        String[] urls = info.getUrl();
                        if (urls == null || urls.length == 0) {
                            return;
                        }
                        List<String> tmpList = Arrays.asList(urls);
                        sendTrackingUrls(tmpList);
                    }
                    break;
                }
            }
        }

    }

    /**
     * 组织数据后发送跟踪链接
     */
    private static void sendTrackingUrls(List<String> list) {
        // Null or empty lists send nothing. In every URL each literal $TS is replaced with the
        // current time in milliseconds, read separately for each URL.
        if (list == null || list.isEmpty()) {
            return;
        }


        List<String> list1 = new ArrayList<>();

        for (String tmp : list) {
            String url = tmp.replaceAll("\\$TS", System.currentTimeMillis() + "");
            list1.add(url);
        }

        sendTrackingRequests(list1);
    }


    /**
     * 发送跟踪链接
     */
    private static void sendTrackingRequests(List<String> list) {
        // Each URL becomes its own asynchronous request, with the channel id passed as the second
        // argument. Both callbacks are empty, so responses and failures are ignored.
        AdService service = ServiceLocator.get(AdServiceProvider.class).getAdService();

        String ua = SdkUtils.getChannelId();

        for (String url : list) {

            Call<ResponseBody> call = service.fetchRawWithAgent(url, ua);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }
    }

    private static void startDownload(Context context, VastAd adItem) {
        String downloadUrl = adItem.getDownloadurl();

        String url = downloadUrl;

        // Macros are filled with the container size and touch points, and an up coordinate of 0
        // falls back to the down coordinate. An empty download URL is passed through unchanged.
        if (!TextUtils.isEmpty(downloadUrl)) {
            url = NativeAdBinder.replaceAdMacros(downloadUrl, adItem.getContainerWidth(),
                    adItem.getContainerHeight(), adItem.getDownX(), adItem.getDownY(),
                    adItem.getUpX() == 0 ? adItem.getDownX() : adItem.getUpX(),
                    adItem.getUpY() == 0 ? adItem.getDownY() : adItem.getUpY());
        }

        // The unreplaced download URL goes first and the macro-filled one second, so both forms
        // reach DownloadManager.
        DownloadManager.enqueue(SdkUtils.getContext(), adItem.getDownloadurl(), url,
                adItem, "-1", "-1");
    }

    private static void resolveDstlink(VastAd adItem) {
        String url = adItem.getUrl();
        String requestUrl = url;

        if (!TextUtils.isEmpty(url)) {
            requestUrl = NativeAdBinder.replaceAdMacros(url, adItem.getContainerWidth(),
                    adItem.getContainerHeight(), adItem.getDownX(), adItem.getDownY(),
                    adItem.getUpX() == 0 ? adItem.getDownX() : adItem.getUpX(),
                    adItem.getUpY() == 0 ? adItem.getDownY() : adItem.getUpY());
        }

        // The flag is set before the request so handleClick does not start another one, and
        // DstlinkCallback clears it on both response and failure.
        adItem.setRequestingDstlink(true);

        NativeAdBinder.requestAd(requestUrl, new DstlinkCallback(adItem));
    }

    /**
     * Holds the ad through a weak reference so a pending request does not keep it reachable; if
     * the ad has been collected, the result is dropped.
     */
    private static class DstlinkCallback implements Callback<AdSourceInfo> {

        /**
         * Creation time in milliseconds, which onFailure uses to measure how long the request
         * took.
         */
        private long startTime;
        private WeakReference<VastAd> adRef = new WeakReference<>(null);

        public DstlinkCallback(VastAd adItem) {
            this.adRef = new WeakReference<>(adItem);
            startTime = System.currentTimeMillis();
        }

        @Override
        public void onResponse(Call<AdSourceInfo> call, Response<AdSourceInfo> response) {
            VastAd adItem = adRef.get();
            if (adItem == null) {
                return;
            }

            adItem.setRequestingDstlink(false);

            AdSourceInfo adSourceInfo = null;
            if (response != null) {
                adSourceInfo = response.body();
            }

            boolean isSuccess = false;

            // Success needs a body with position 0, a detail and a non-empty dstlink. Anything
            // else, including a null body, shows the fa string resource as a toast.
            if (adSourceInfo != null && adSourceInfo.getPosition() == 0 && adSourceInfo.getDetail() != null && !TextUtils.isEmpty(adSourceInfo.getDetail().getDstlink())) {
                isSuccess = true;
            }

            if (isSuccess) {
                String dstlink = adSourceInfo.getDetail().getDstlink();
                String clickId = adSourceInfo.getDetail().getClickId();

                // The dstlink and click id are stored on the ad, so later clicks skip the request
                // and the download and install tracking can fill __CLICK_ID__.
                adItem.setDstlink(dstlink);
                adItem.setClickid(clickId);

                DownloadManager.enqueue(SdkUtils.getContext(), adItem.getUrl(), dstlink,
                        adItem, "-1", "-1");
            } else {
                SdkUtils.showToastRes(R.string.fa);
            }

        }


        @Override
        public void onFailure(Call<AdSourceInfo> call, Throwable t) {
            VastAd adItem = adRef.get();
            if (adItem == null) {
                return;
            }

            adItem.setRequestingDstlink(false);

            //请求耗时超过阈值才提示超时
            int timeout = 190;

            long endTime = System.currentTimeMillis();
            // Elapsed milliseconds are divided by 10, rounded and compared with 190. For example,
            // 2500 ms gives 250, so fb is shown only if the ad is visible to the user, while 1000
            // ms gives 100 and shows fa.
            int seconds = Math.round((endTime - startTime) * 1.0F / 10);

            if (timeout < seconds) {
                if (adItem.isVisibleToUser()) {
                    SdkUtils.showToastRes(R.string.fb);
                }
            } else {
                SdkUtils.showToastRes(R.string.fa);
            }

        }

    }

    /**
     * 打开url；
     */
    private static void openUrl(Context context, VastAd adItem) {
        String url = adItem.getUrl();
        String trueUrl = url;


        if (!TextUtils.isEmpty(url)) {
            trueUrl = NativeAdBinder.replaceAdMacros(url, adItem.getContainerWidth(),
                    adItem.getContainerHeight(), adItem.getDownX(), adItem.getDownY(),
                    adItem.getUpX() == 0 ? adItem.getDownX() : adItem.getUpX(),
                    adItem.getUpY() == 0 ? adItem.getDownY() : adItem.getUpY());
        }

        // The ad is tagged with the shared source from AdEventReporter before the landing page
        // opens with the macro-filled URL.
        adItem.setLocalFromUrl(AdEventReporter.getSource());

        SdkUtils.openLandingPage(context, trueUrl, adItem);
    }

}
