/*
 * Static helpers shared by the ad code. They classify NewsEntity ads by source and flags, bind
 * logo and label images, copy touch and page data onto an entity, map source ids to channel names
 * and open deep links. Several small stores sit on AppPrefs: a generated fallback device id, a
 * once-a-day tag-info fetch, day-scoped values saved as "millis#value", and daily counters saved
 * as "millis,count". handleAdClick shows the click path: network check, touch points written onto
 * the entity, then dispatch to AdEventDispatcher.
 */
package android.support.shadow.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.adsdk.config.SdkUtils;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.http.ServiceFactory;
import com.base.lib.common.utils.StringUtils;
import com.base.lib.common.utils.TimeUtils;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.shuibaobao.R;

import android.support.shadow.bean.TouchInfo;
import android.support.shadow.event.AdEventDispatcher;
import android.support.shadow.interfaces.AdService;
import android.support.shadow.model.AdSlotInfo;

import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import org.json.JSONObject;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class AdUtils {

    /**
     * WeakHashMap keys let an entry drop out once its key object is no longer referenced
     * elsewhere.
     */
    public static Map<Object, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();

    /**
     * 获取广告来源类型
     */
    public static int getLocalAdType(NewsEntity entity) {
        // A third-party entity gives 3, ahead of the isdsp flag. Otherwise "1" gives 1, and
        // anything else, including null, gives 2. isDirectAd and isThirdPartyAd test codes 1 and 3
        // through getLocalAdType.
        if (entity.getLocalThirdPartyAdEntity() != null) {
            return 3;
        }
        return "1".equals(entity.getIsdsp()) ? 1 : 2;
    }

    /**
     * 是否API 广告
     */
    public static boolean isDirectAd(NewsEntity entity) {
        return entity != null && entity.getLocalAdType() == 1;
    }

    /**
     * 是否第三方 广告
     */
    public static boolean isThirdPartyAd(NewsEntity entity) {
        return entity != null && entity.getLocalAdType() == 3;
    }

    public static boolean isLocalAd(NewsEntity entity) {
        // Any nonzero local type counts as local.
        return entity != null && entity.getLocalAdType() != 0;
    }


    /**
     * 是否支持下载广告
     */
    public static boolean isDownloadAd(NewsEntity entity) {
        // Accepts "1" or "2", whereas isDownloadableAd requires exactly "1".
        return entity != null
                && ("1".equals(entity.getIsdownload())
                || "2".equals(entity.getIsdownload()));
    }

    public static void bindLogo(ImageView logoView, NewsEntity entity) {
        bindLogo(logoView, entity, 22);
    }

    public static void bindLogo(ImageView logoView, NewsEntity entity, int logoW) {
        if (logoView == null || entity == null) return;

        // 必须有地址才显示
        if (entity.getLogoimg() == null || TextUtils.isEmpty(entity.getLogoimg().getSrc())) {
            // INVISIBLE rather than GONE, so the logo's space in the layout is kept.
            logoView.setVisibility(View.INVISIBLE);
            return;
        }

        //2. 检验长宽的限定
        int imgwidth = entity.getLogoimg().getImgwidth();
        int imgheight = entity.getLogoimg().getImgheight();
        // A width of zero or less returns before any change, leaving visibility untouched and
        // avoiding a division by zero in the height below.
        if (imgwidth <= 0) return;

        //3. 开始各种替换
        logoView.setVisibility(View.VISIBLE);

        // 宽度为 logoW dp, 高度按比例
        ViewGroup.LayoutParams params = logoView.getLayoutParams();
        params.width = dpToPx(logoW);
        // The height keeps the image's aspect ratio. Example: logoW 22 at density 2 gives a width
        // of 44 px; a 60x30 logo then gets a height of 30/60*44 = 22 px.
        params.height = (int) (1.0f * imgheight / imgwidth * params.width);

        logoView.setLayoutParams(params);

        logoView.setScaleType(ImageView.ScaleType.FIT_XY);

        String src = entity.getLogoimg().getSrc();
        // Three fixed keys map to bundled drawables. Any other src is handed to
        // SdkUtils.loadImageNoSize.
        if ("R.drawable.gdt".equals(src)) {
            logoView.setImageResource(R.drawable.fi);
        } else if ("jinri".equals(src)) {
            logoView.setImageResource(R.drawable.fk);
        } else if ("baidu".equals(src)) {
            logoView.setImageResource(R.drawable.fg);
        } else {
            SdkUtils.loadImageNoSize(logoView.getContext(), logoView, entity.getLogoimg().getSrc());
        }
    }


    public static void applyTouchPoints(NewsEntity entity, TouchInfo info) {
        if (entity == null || info == null) return;

        entity.setLocalDownX(info.getDownX());
        entity.setLocalDownY(info.getDownY());

        int upX = info.getUpX();
        int upY = info.getUpY();

        // An up coordinate of zero or less falls back to the down coordinate. Example: down (120,
        // 300) with up (0, 310) is stored as up (120, 310).
        if (upX <= 0) {
            entity.setLocalUpX(info.getDownX());
        } else {
            entity.setLocalUpX(upX);
        }

        if (upY <= 0) {
            entity.setLocalUpY(info.getDownY());
        } else {
            entity.setLocalUpY(upY);
        }
    }

    /**
     * Unknown ids, including null, are returned unchanged. Both "0" and "4" map to "dsp2".
     */
    public static String parseChannel(String sourceId) {
        if ("0".equals(sourceId)) {
            return "dsp2";
        } else if ("1".equals(sourceId)) {
            return "union";
        } else if ("A".equals(sourceId)) {
            return "gdtsdk";
        } else if ("B".equals(sourceId)) {
            return "baidusdk";
        } else if ("C".equals(sourceId)) {
            return "360sdk";
        } else if ("F".equals(sourceId)) {
            return "zhaocai";
        } else if ("I".equals(sourceId)) {
            return "baidusdkopen";
        } else if ("H".equals(sourceId)) {
            return "gdtsdkopen";
        } else if ("E".equals(sourceId)) {
            return "jinrisdk";
        } else if ("2".equals(sourceId)) {
            return "hudong";
        } else if ("3".equals(sourceId)) {
            return "empty";
        } else if ("J".equals(sourceId)) {
            return "jinricheatsplash";
        } else if ("K".equals(sourceId)) {
            return "jinriverticalvideo";
        } else if ("O".equals(sourceId)) {
            return "xiaomisdk";
        } else if ("P".equals(sourceId)) {
            return "YINGNA_JS";
        } else if ("Q".equals(sourceId)) {
            return "BAIDU_JS";
        } else if ("R".equals(sourceId)) {
            return "BAIDU_JSSDK";
        } else if ("4".equals(sourceId)) {
            return "dsp2";
        } else if ("T".equals(sourceId)) {
            return "wanzhuansdk";
        } else if ("V".equals(sourceId)) {
            return "baidusdkdraw";
        } else if ("W".equals(sourceId)) {
            return "ttbaidujs-sdk";
        } else if ("Y".equals(sourceId)) {
            return "YINGNA_JS2";
        } else {
            return sourceId;
        }
    }

    /**
     * 是否显示广告标签
     *
     * @param entity
     * @return
     */
    public static boolean isShowAdLabel(NewsEntity entity) {
        return entity != null && "1".equals(entity.getIsshowadvlabel());
    }


    /**
     * 是否有大图
     */
    public static boolean hasLbImg(NewsEntity entity) {
        return entity != null && entity.getLbimg() != null && !entity.getLbimg().isEmpty();
    }


    /**
     * 是否有小图
     */
    public static boolean hasMiniImg(NewsEntity entity) {
        return entity != null && entity.getMiniimg() != null && !entity.getMiniimg().isEmpty();
    }


    /**
     * 获取 IMEI
     *
     * @return id_type 0是机身码，1是自定义
     */
    public static String[] getDeviceIdPair() {
        // Slot 0 holds the id type, "0" or "1", and slot 1 holds the id itself.
        String[] result = new String[2];

        //  1. 先获取imei

        String imei = SdkUtils.getImei();

        // Only a 14 or 15 character id from getImei is used as is (type "0"); anything else falls
        // back to the stored custom id (type "1").
        if (TextUtils.isEmpty(imei)
                || (imei.length() != 14 && imei.length() != 15)) {
            result[0] = "1";
            result[1] = getOrCreateCustomImei();
        } else {
            result[0] = "0";
            result[1] = imei;
        }

        return result;
    }


    private static String getOrCreateCustomImei() {
        // Created once and saved under key_adv_custom_imei, so later calls and restarts reuse the
        // same id until the prefs are cleared.
        String val = AppPrefs.getString("key_adv_custom_imei", (String) null);
        if (!TextUtils.isEmpty(val)) {
            return val;
        }

        // "86" plus 13 random digits makes 15 characters, a length getDeviceIdPair accepts.
        StringBuilder sb = new StringBuilder("86");
        Random random = new Random();
        for (int i = 0; i < 13; i++) {
            sb.append(random.nextInt(10));
        }
        val = sb.toString();
        AppPrefs.putString("key_adv_custom_imei", val);
        return val;
    }


    /**
     * 隐藏视图
     */
    public static void hideView(View view) {
        // Acts only on a VISIBLE view; an INVISIBLE view stays INVISIBLE.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 设置页面属性信息
     */
    public static void applyPageInfo(NewsEntity entity, AdSlotInfo slotInfo) {
        // No null checks here, so both arguments must be non-null. index and reqCount are stored
        // as strings through concatenation.
        entity.setLocalFromUrl(slotInfo.url);
        entity.setLocalPageType(slotInfo.pgType);

        entity.setLocalPageNum(slotInfo.index + "");
        entity.setLocalNewsType(slotInfo.newsType);
        entity.setLocalAdPosition(slotInfo.priority);
        entity.setLocalAdIdx(slotInfo.reqCount + "");
    }


    public static String[] arrangeTitleAndDesc(String str1, String str2) {
        String[] temp = new String[2];
        // If one string is empty, both slots get the other one. If both are empty, both slots get
        // str2, which may be null or "".
        if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) {
            if (!TextUtils.isEmpty(str1)) {
                temp[0] = str1;
                temp[1] = str1;
            } else {
                temp[0] = str2;
                temp[1] = str2;
            }

            return temp;
        }

        // Slot 0 gets the shorter string and slot 1 the longer; equal lengths keep the given
        // order. Example: ("Big sale today", "Go") gives ["Go", "Big sale today"].
        if (str1.length() > str2.length()) {
            temp[0] = str2;
            temp[1] = str1;
        } else {
            temp[0] = str1;
            temp[1] = str2;
        }
        return temp;
    }


    public static boolean isSourceTypeTwo(NewsEntity newsEntity) {
        if (newsEntity == null) return false;
        return 2 == newsEntity.getLocalAdSource();
    }

    public static boolean isDouYinAd(DouYinVideoEntity douYinVideoEntity) {
        return douYinVideoEntity != null
                && douYinVideoEntity.getExtra() != null
                && douYinVideoEntity.getExtra() instanceof NewsEntity
                && isSourceTypeTwo((NewsEntity) douYinVideoEntity.getExtra());
    }

    public static boolean isSourceNineAd(NewsEntity newsEntity) {
        if (newsEntity == null) return false;
        // Source 9 counts only when at least one of the three AdTypeHelper image checks also
        // passes.
        return 9 == newsEntity.getLocalAdSource() &&
                (AdTypeHelper.hasLbImages(newsEntity) || AdTypeHelper.hasMiniImages(newsEntity)
                        || AdTypeHelper.hasThreeOrMoreMiniImages(newsEntity));
    }


    public static int dpToPx(int dp) {
        double px = dp * SdkUtils.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 22 dp at density 2.75
        // is 60.5, plus 0.5 gives 61.
        return (int) (px + 0.5d);
    }

    /**
     * 封装View.setVisibility() 方法，设置空检查
     *
     * @param view
     * @param visibility
     */
    public static void setVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }

        view.setVisibility(visibility);
    }


    /**
     * 发送ad tag info
     */
    public static void fetchAdTagInfo() {
        final String currentDate = SdkUtils.getCurrentDate();
        String lastCheckTime = AppPrefs.getString("ad_tag_info_get_time", "");
        // Allows at most one successful fetch per day. The date is saved only in saveTagInfo after
        // a non-empty reply, so an error or an empty reply leaves it unchanged and the next call
        // tries again.
        if (currentDate.equals(lastCheckTime)) {
            return;
        }

        String url = SdkUtils.getHbaseLinkUrl();
        String app = SdkUtils.getAppId();
        String platform = "android";
        String ua = SdkUtils.getUserAgent();
        String imei = SdkUtils.getImei();


        AdService adService = ServiceFactory.createSignedService(AdService.class);
        // The request runs on the io scheduler and the reply is handled on the main thread. Errors
        // are ignored.
        adService.postDeviceInfo(url, app, platform, ua, imei)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The cast requires the service to emit a String.
                        saveTagInfo((String) o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }


                    private void saveTagInfo(String tagInfo) {
                        if (!TextUtils.isEmpty(tagInfo)) {
                            AppPrefs.putString("ad_tag_info_get_time", currentDate);
                            AppPrefs.putString("ad_tag_info", tagInfo);
                        }
                    }
                });
    }

    /**
     * Confirming starts fetchAdTagInfo; cancelling does nothing.
     */
    public static com.base.business.app.base.ConfirmHelper.ConfirmListener defaultCallback = new com.base.business.app.base.ConfirmHelper.ConfirmListener() {
        @Override
        public void onConfirm() {
            fetchAdTagInfo();
        }

        @Override
        public void onCancel() {

        }
    };


    public static void saveCashStrategy(JSONObject data) {
        try {
            // getJSONObject throws when "adv_position" is missing. The catch below then returns
            // with nothing saved, not even the polling time.
            JSONObject adv_position = data.getJSONObject("adv_position");

            SdkUtils.putCacheLong("adv_polling_update_time", System.currentTimeMillis());
            // optString returns "" for a missing key, so an absent position overwrites its cached
            // value with an empty string.
            saveStrategyValue("rewardvideolucky", adv_position.optString("sbb_rewardvideolucky"));
            saveStrategyValue("small_video_feed", adv_position.optString("sbb_pbvideolist"));
            saveStrategyValue("small_video_gallery", adv_position.optString("sbb_shakevideo"));
            saveStrategyValue("popluckycash", adv_position.optString("sbb_popluckycash"));
            saveStrategyValue("mine_page_big", adv_position.optString("sbb_bighome"));
            saveStrategyValue("sign_video", adv_position.optString("sbb_rewardvideosign"));
            saveStrategyValue("popsigncash", adv_position.optString("sbb_popsigncash"));
            saveStrategyValue("task_video", adv_position.optString("sbb_rewardvideotask"));
            saveStrategyValue("poptask", adv_position.optString("sbb_poptask"));
            saveStrategyValue("rewardvideoexchange", adv_position.optString("bdd_bsdhjlsp_cash"));
            saveStrategyValue("popwaterchange", adv_position.optString("sbb_popwaterchange"));
            saveStrategyValue("popwatersign", adv_position.optString("sbb_popwatersign"));
            saveStrategyValue("popwaterarrive", adv_position.optString("sbb_popwaterarrive"));
            saveStrategyValue("rewardvideochange", adv_position.optString("sbb_hsdhvideo"));
            saveStrategyValue("pophabit", adv_position.optString("sbb_pophabit"));
            saveStrategyValue("rewardvideohabit", adv_position.optString("sbb_rewardvideohabit"));
            saveStrategyValue("rewardvideowea", adv_position.optString("sbb_rewardvideowea"));
            saveStrategyValue("popweather", adv_position.optString("sbb_popweather"));
            saveStrategyValue("rewardvideomed", adv_position.optString("sbb_rewardvideomed"));
            saveStrategyValue("rewardvideosle", adv_position.optString("sbb_rewardvideosle"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveStrategyValue(String key, String value) {
        // Each key gets a "cash_strategy_" prefix, for example "cash_strategy_poptask".
        SdkUtils.putCacheString("cash_strategy_" + key, value);
    }

    public static void handleAdClick(NewsEntity entity, View targetView, TouchInfo info, boolean noJump) {
        // The click is dropped entirely when there is no network connection.
        if (!SdkUtils.isNetworkConnected() || entity == null) {
            return;
        }

        // The touch points are written first so the dispatcher finds them on the entity.
        applyTouchPoints(entity, info);

        AdEventDispatcher.dispatchEventWithPoint(entity.getLocalAdPosition(), targetView, info, entity, noJump);
    }

    public static boolean isDouYinNewsAd(DouYinVideoEntity videoEntity) {
        return videoEntity != null
                && videoEntity.getExtra() != null
                && videoEntity.getExtra() instanceof NewsEntity
                && isLocalAd((NewsEntity) videoEntity.getExtra());
    }


    /**
     * 打开应用深度连接
     *
     * @param deepLink
     * @return
     */
    public static boolean openDeepLink(String deepLink) {
        // Empty links and http/https links return false; only other schemes are tried.
        if (TextUtils.isEmpty(deepLink) || isHttpUrl(deepLink)) return false;

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(deepLink));
        // The handler check comes first so no activity is started for an intent nothing can
        // handle. FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity
        // context.
        if (!canHandleIntent(SdkUtils.getContext(), intent)) {
            return false;
        }

        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SdkUtils.getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isNotHttpUrl(String url) {
        return !isHttpUrl(url);
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) return false;

        // The check is case-sensitive, so "HTTP:" is not treated as http.
        return url.startsWith("http:") || url.startsWith("https:");
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        try {
            // Any exception from the package manager query is treated as "cannot handle".
            return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        } catch (Exception e) {
            //ignore
        }

        return false;
    }


    public static String nullSafe(String value) {
        // Null or empty becomes the literal text "null".
        return TextUtils.isEmpty(value) ? "null" : value;
    }


    /**
     * 保存带日期的数据, 以天为单位
     *
     * @param key
     * @param value
     */
    public static void saveCacheTime(String key, String value) {
        // An empty value is rejected, so this method never stores one.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
            return;
        }

        // Stored as "millis#value"; loadCacheTime returns the value only on the same day.
        AppPrefs.putString(key, System.currentTimeMillis() + "#" + value);
    }

    /**
     * 获取带日期的数据, 只保存在当前天
     *
     * @return
     */
    public static String loadCacheTime(String key) {
        if (StringUtils.isEmpty(key)) {
            return "";
        }

        String value = AppPrefs.getString(key, "");

        if (!StringUtils.isEmpty(value)) {
            // Only the text between the first and second '#' is returned. Example: "123#a#b"
            // yields "a".
            String[] parts = value.split("#");
            if (parts == null
                    || parts.length < 2) {
                return "";
            }

            if (TimeUtils.isSameDay(StringUtils.parseLong(parts[0]))) {
                return parts[1];
            } else {
                // Because saveCacheTime rejects "", this call leaves the old entry stored. The
                // date check runs again on every later load and keeps returning "".
                saveCacheTime(key, "");
            }
        }

        return "";
    }


    /**
     * 绑定广告标签
     *
     * @param entity
     */
    public static void bindAdLabel(ImageView labelView, NewsEntity entity) {
        bindAdLabel(labelView, entity, false);
    }

    public static void bindAdLabel(ImageView labelView, NewsEntity entity, boolean noJump) {
        // A direct ad whose label flag is not "1" always has its label hidden.
        if (isDirectAd(entity) && !"1".equals(entity.getIsshowadvlabel())) {
            AdUtils.hideView(labelView);
            return;
        }

        if (labelView != null) {
            // With noJump, getAdLabelIcon also gives direct ads an icon; the default method gives
            // one only to third-party sources 3 and 9.
            int labelIconId = noJump ? getAdLabelIcon(entity) : getAdLabelIconDefault(entity);
            // -1 from either icon method hides the view.
            if (labelIconId > 0) {
                AdUtils.setVisibility(labelView, View.VISIBLE);
                labelView.setImageResource(labelIconId);
            } else {
                AdUtils.hideView(labelView);
            }
        }
    }

    public static int getAdLabelIcon(NewsEntity entity) {
        int adSource = entity.getLocalAdSource();
        // Any ad that is not third-party gets ff. A third-party ad gets an icon only for source 3
        // or 9, and -1 otherwise.
        if (!isThirdPartyAd(entity)) {  // API
            return R.drawable.ff;
        } else {    // 第三方
            int iconId = -1;
            if (adSource == 3) {    // 百度的
                iconId = R.drawable.fh;
            } else if (adSource == 9) { // 头条的
                iconId = R.drawable.fl;
            }
            return iconId;
        }
    }

    public static int getAdLabelIconDefault(NewsEntity entity) {
        // Only third-party ads with source 3 or 9 get an icon here; every other case returns -1.
        int adSource = entity.getLocalAdSource();
        int iconId = -1;
        if (isThirdPartyAd(entity)) {  // 第三方
            if (adSource == 3) {    // 百度的
                iconId = R.drawable.fg;
            } else if (adSource == 9) { // 头条的
                iconId = R.drawable.fk;
            }
        }
        return iconId;
    }


    /**
     * 检测是否符合下载的必备条件
     */
    public static boolean isDownloadableAd(NewsEntity entity) {
        // Requires a direct ad, download flag exactly "1", a non-empty url and a non-null
        // adsObject.
        return isDirectAd(entity)
                && "1".equals(entity.getIsdownload())
                && !TextUtils.isEmpty(entity.getUrl())
                && entity.adsObject != null;
    }


    /**
     * Today's count of a daily counter kept by incrementDailyCount; 0 when none was counted today.
     */
    public static int getCount(String key) {
        // Reads the "millis,count" value written by incrementDailyCount.
        String value = TextUtils.isEmpty(key) ? "" : AppPrefs.getString(key, "");
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        String[] parts = value.split(",");
        // A count saved on an earlier day reads as 0.
        return TimeUtils.isSameDay(StringUtils.parseLong(parts[0])) ? StringUtils.parseInt(parts[1]) : 0;
    }

    /**
     * 日计数器管理, 每天累计
     *
     * @param key
     * @return 当前数
     */
    public static int incrementDailyCount(String key) {
        if (TextUtils.isEmpty(key)) {
            // An empty key returns 1 without storing anything.
            return 1;
        }

        String value = AppPrefs.getString(key, "");
        int count = 1;
        if (!TextUtils.isEmpty(value)) {
            String[] parts = value.split(",");
            long savedTime = Long.valueOf(parts[0]);
            int nextCount = StringUtils.parseInt(parts[1]) + 1;
            // The count restarts at 1 on a new day. Example: a stored "t,4" with t from today
            // saves and returns 5; with t from an earlier day it saves and returns 1.
            if (TimeUtils.isSameDay(savedTime)) {
                count = nextCount;
            }
        }
        // The timestamp is rewritten on each call, so the stored day is the day of the last
        // increment.
        AppPrefs.putString(key, System.currentTimeMillis() + "," + count);
        return count;
    }

}
