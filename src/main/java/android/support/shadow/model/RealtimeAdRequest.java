/*
 * Fetches realtime-mode ads for one slot through a blocking Retrofit call and passes the parsed
 * news entries to a callback. It follows the same steps as CacheAdRequest: copy slot values in the
 * constructor, refresh a once-built device JSON under a class lock, post a flat parameter map,
 * then run the body through NewsProcessor and save callback_params. It differs in the request
 * type, which comes from the config, in idx being "1", in adcount being sent only when positive,
 * in tag info being read from AppPrefs and in posting to SdkUtils.getInstantUrl(). It keeps its
 * own stored callback_params and its own static JSON.
 */
package android.support.shadow.model;

import android.support.shadow.ServiceLocator;
import android.support.shadow.bean.InformationEntity;
import android.support.shadow.interfaces.AdServiceProvider;
import android.support.shadow.interfaces.NewsListCallback;
import android.support.shadow.request.SimpleAdRequestTask;
import android.support.shadow.utils.AdUtils;
import android.text.TextUtils;

import com.base.business.common.storage.prefs.AppPrefs;
import com.android.adsdk.config.SdkUtils;
import com.base.lib.common.util.NumberUtils;
import com.base.lib.common.network.dispatcher.IRequest;
import retrofit2.Response;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时广告请求
 *
 */
public class RealtimeAdRequest extends SimpleAdRequestTask {
    /**
     * Separate from CacheAdRequest's copy, so the two request kinds never overwrite each other's
     * slot values. All access is under this class's lock.
     */
    private static JSONObject baseParams;
    private AdSlotConfig config;
    private NewsListCallback callback;

    private String pgType;
    private String slotId;
    private int slotType;
    private String apiVersion;
    private String url;
    private String reqType; // 请求类型
    private String newsType;
    private String slotIndex;
    private String index;
    private String advps;
    private String totalNum;
    private String refreshNum;
    private String brushIdx;
    private String firstBrush; // 是否是首刷
    private String paramJson;
    private final String reqNum;
    private String adCount;

    /**
     * config and config.slotInfo must be non-null, or this throws a NullPointerException.
     */
    public RealtimeAdRequest(AdSlotConfig config, NewsListCallback callback) {
        super(IRequest.Priority.IMMEDIATE);
        this.config = config;
        this.callback = callback;
        pgType = this.config.slotInfo.pgType;
        slotId = this.config.slotInfo.slotId;
        slotType = this.config.slotInfo.slotType;
        apiVersion = "";
        url = this.config.slotInfo.url;
        // A null or empty requestType falls back to "0", the value CacheAdRequest always sends.
        reqType = TextUtils.isEmpty(config.requestType)?"0":config.requestType;
        newsType = this.config.slotInfo.newsType;
        slotIndex = this.config.slotInfo.index + "";
        // idx is sent as "1" here, where the cached request sends "null".
        index = "1";
        advps = "null";
        totalNum = "null";
        refreshNum = "null";
        brushIdx = "null";
        firstBrush = "0";
        // Fixed as the text "null", like the other placeholders above.
        reqNum = "null";
        adCount = config.adCount+"";
    }

    /**
     * Keeps the device JSON built on the first call and overwrites the slot and app keys on each
     * call. It serializes to paramJson before releasing the lock, so another request's values
     * cannot get in between.
     */
    private void fillBaseParams(String slotId, int slotType, String url, String apiVer) {
        synchronized (RealtimeAdRequest.class) {
            if (baseParams == null) {
                baseParams = createBaseParams();
            }
            try {
                baseParams.put("slotid", slotId);
                baseParams.put("slottype", slotType);
                baseParams.put("", url);
                baseParams.put("apiver", apiVer);
                String provice = SdkUtils.getAppChannel();
                String city = SdkUtils.getBuildVersion();

                baseParams.put("province", TextUtils.isEmpty(provice) ? "null" : provice);
                baseParams.put("city", TextUtils.isEmpty(city) ? "null" : city);
                baseParams.put("ttaccid", deviceInfo.ttAccId);
                baseParams.put("basestation", SdkUtils.getAdAppId());
            } catch (JSONException e) {
                // A JSON error is only logged. paramJson still holds whatever had been put before
                // the failure.
                e.printStackTrace();
            }

            paramJson = baseParams.toString();
        }
    }

    @Override
    protected void doWork() {
        // Turns the text form of config.adCount back into a number so the check below can compare
        // it. For example, "0" gives 0.
        int adInt=NumberUtils.toInt(adCount);
        // This must run before the map is built, because paramjson reads the field that
        // fillBaseParams sets.
        fillBaseParams(slotId, slotType, AdUtils.nullSafe(url), apiVersion);
        Map<String, String> params = new HashMap<>();
        params.put("pgtype", AdUtils.nullSafe(pgType));
        params.put("newstype", AdUtils.nullSafe(newsType));
        params.put("url", AdUtils.nullSafe(url));
        params.put("", AdUtils.nullSafe(slotIndex));
        params.put("reqtype", AdUtils.nullSafe(reqType));
        params.put("idx", AdUtils.nullSafe(index));
        // With a count of 0 or below, the adcount key is left out entirely rather than sent as
        // "0".
        if(adInt>0)params.put("adcount", AdUtils.nullSafe(adCount));
        params.put("advps", AdUtils.nullSafe(advps));
        params.put("param", refreshDeviceInfo());
        params.put("position", AdUtils.nullSafe(deviceInfo.position));
        params.put("installtime", AdUtils.nullSafe(deviceInfo.installTime));
        params.put("issupdeeplink", "1");
        params.put("total_num", AdUtils.nullSafe(totalNum));
        params.put("refresh_num", AdUtils.nullSafe(refreshNum));
        params.put("brushidx", AdUtils.nullSafe(brushIdx));
        params.put("paramjson", AdUtils.nullSafe(paramJson));
        params.put("isfirstbrush", AdUtils.nullSafe(firstBrush));
        // Read from AppPrefs, while the cached request reads the same key through
        // SdkUtils.getCacheString.
        params.put("hbasejson", AdUtils.nullSafe(AppPrefs.getString("ad_tag_info", "")));
        params.put("req_num", AdUtils.nullSafe(reqNum));

        // Sends back the callback_params from the last successful realtime request. It uses a key
        // separate from the cached request's.
        params.put("callback_params", AdUtils.nullSafe(AdUtils.loadCacheTime("key_adv_realtime_time")));
        String requestUrl = SdkUtils.getInstantUrl();
        retrofit2.Call<InformationEntity> call = ServiceLocator.get(AdServiceProvider.class)
                .getAdService()
                .requestInfo(requestUrl, params);
        Response<InformationEntity> response = null;
        try {
            // execute blocks, so doWork must not run on the Android main thread. Any Throwable
            // leaves response null.
            response = call.execute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        InformationEntity info = null;
        List<NewsEntity> newsEntityList = null;
        // A non-2xx status or an empty body leaves the list null.
        if (response != null && response.isSuccessful()) {
            info = response.body();
            if (info != null) {
                // Entities are processed in place before the list is read, so the callback gets
                // rearranged titles and download objects.
                NewsProcessor.getInstance(SdkUtils.getContext()).processInfo(info);
                newsEntityList = info.getData();

                //记录缓存时间
                AdUtils.saveCacheTime("key_adv_realtime_time",info.getCallback_params());
            }
        }
        // Runs on every path, including failures, so callbacks must accept a null list.
        if (callback != null) {
            callback.onNewsLoaded(newsEntityList);
        }
    }

    /**
     * Joins the same ten tab-separated values in the same order as CacheAdRequest. A null field
     * becomes the text "null".
     */
    private String refreshDeviceInfo() {
        String softtype = deviceInfo.softType;   // 软件类型
        String softName = deviceInfo.softName;      // 软件名称
        String imei = deviceInfo.imei;            // 设备唯一
        String imsi = deviceInfo.imsi;            // 国际移动用户识别码
        String typeId = deviceInfo.typeId;       //分区id
        String appVer = deviceInfo.appVersion;     // 软件版本 code
        String osver = "Android "+ deviceInfo.osVersion;                    // 安卓系统版本
        StringBuilder builder = new StringBuilder();
        builder.append(softtype).append("\t")
                .append(softName).append("\t")
                .append(imei).append("\t")
                .append(imsi).append("\t")
                .append(typeId).append("\t")
                .append(appVer).append("\t")
                .append(osver).append("\t")
                .append(deviceInfo.ttAccId).append("\t")
                .append(SdkUtils.getAppName()).append("\t")
                .append(deviceInfo.deviceId);
        return builder.toString();
    }


    /**
     * Collects device fields that do not change between requests. Slot size is sent as 0 and
     * currentcache as "-1". It is called only under the class lock, and only while baseParams is
     * null, so later changes to deviceInfo here are not picked up.
     */
    private JSONObject createBaseParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("slotheight", 0);
            params.put("slotwidth", 0);
            params.put("deviceid", deviceInfo.deviceId);
            params.put("devicetype", deviceInfo.deviceType);
            params.put("vendor", deviceInfo.vendor);
            params.put("model", deviceInfo.model);
            params.put("devicewidth", deviceInfo.deviceWidth);
            params.put("deviceheight", deviceInfo.deviceHeight);
            params.put("imei", deviceInfo.imei);
            params.put("", deviceInfo.extraA);
            params.put("osver", deviceInfo.osVersion);
            params.put("mac", deviceInfo.mac);
            params.put("network", deviceInfo.network);
            params.put("operatortype", deviceInfo.operatorType);
            params.put("softtype", deviceInfo.softType);
            params.put("softname", deviceInfo.softName);
            params.put("position", deviceInfo.position);
            params.put("", deviceInfo.imsi);
            params.put("typeid", deviceInfo.typeId);
            params.put("appver", deviceInfo.appVersion);
            params.put("currentcache", "-1");
            params.put("lat", deviceInfo.latitude);
            params.put("lng", deviceInfo.longitude);
            params.put("coordtime", deviceInfo.coordTime);
            params.put("useragent", deviceInfo.userAgent);
            params.put("", deviceInfo.extraE == null ? "null" : deviceInfo.extraE);
            params.put("", deviceInfo.extraF);
            params.put("density", deviceInfo.density);
            params.put("orientation", deviceInfo.orientation);
            params.put("installtime", deviceInfo.installTime);
            params.put("issupdeeplink", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
