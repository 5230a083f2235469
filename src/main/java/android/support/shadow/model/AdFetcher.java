/*
 * Builds one ad request as JSON, sends it as the paramjson header of a blocking retrofit call to
 * the union url, and reports the outcome to a NewsStreamListener. requestAds drives the flow.
 * First, fillSlotParams calls initBaseParams, which builds the static baseParams once per process
 * and copies the keys named in paramKeys into this instance's params. fillSlotParams then adds
 * slot, location and count fields. The next token from each successful response is cached and sent
 * back as callback_params on the following request.
 */
package android.support.shadow.model;

import android.support.shadow.ServiceLocator;
import android.support.shadow.bean.NewsListResult;
import android.support.shadow.interfaces.AdServiceProvider;
import android.support.shadow.interfaces.NewsStreamListener;
import android.support.shadow.utils.AdUtils;
import android.text.TextUtils;

import com.android.adsdk.config.SdkUtils;
import retrofit2.Call;
import retrofit2.Response;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AdFetcher {
    private final AdSlotConfig slotConfig;
    private NewsStreamListener listener;
    /**
     * Created on the first fillSlotParams call and reused afterwards, so each later requestAds
     * overwrites the earlier values in this same object rather than starting again from the base
     * set.
     */
    private JSONObject params;
    /**
     * Shared by every instance and built only once, under the class lock, by initBaseParams;
     * instances copy from it and never write to it afterwards.
     */
    private static JSONObject baseParams;
    // Keys copied from the shared base parameters into each request
    private static String[] paramKeys = new String[]{"slotheight",
            "slotwidth", "deviceid",
            "devicetype", "vendor",
            "model", "devicewidth",
            "deviceheight", "imei",
            "os", "osver",
            "mac", "network",
            "operatortype", "softtype",
            "softname", "qid",
            "typeid", "appver",
            "useragent", "apiver",
            "is", "dip",
            "orientation", "issupdeeplink",
            "density", "installtime",
            "req_num", "srcurl"};

    public AdFetcher(AdSlotConfig slotConfig, NewsStreamListener listener) {
        this.slotConfig = slotConfig;
        this.listener = listener;
    }

    /**
     * Runs the network call with execute, so the calling thread blocks until a response or failure
     * arrives. Each path ends in onNewsLoaded or onRefresh; an exception thrown by onNewsLoaded
     * itself is caught and leads to onRefresh as well.
     */
    public void requestAds() {
        fillSlotParams(slotConfig.slotInfo.slotId, slotConfig.slotInfo.slotType,
                0);
        // The token cached from the previous response goes out as callback_params; if this step
        // throws, params still ends up non-null so the toString below has an object to serialize.
        try {
            String timeToken = AdUtils.loadCacheTime("key_adv_alliance_time");
            String time_token = AdUtils.nullSafe(timeToken);
            params.put("callback_params", time_token);
        } catch (Exception e) {
            if (params == null) {
                params = new JSONObject();
            }
        }
        String jsonString = params.toString();
        HashMap<String, String> headerMap = new HashMap<String, String>(
                1);
        headerMap.put("paramjson", jsonString);
        String url = SdkUtils.getUnionUrl();
        Call<NewsListResult> call = ServiceLocator.get
                (AdServiceProvider.class).getAdService()
                .getNews(url, headerMap);
        try {
            Response<NewsListResult> result = call.execute();
            NewsListResult bean = result.body();
            if (result.isSuccessful() && bean != null) {
                // The bean is processed before the listener hears of it, and the next token is
                // saved even when the list turns out empty, so the following request still sends
                // the newest token.
                NewsProcessor.getInstance(SdkUtils.getContext())
                        .processBean(bean, true);
                List<NewsEntity> newses = bean.getNewsList();
                AdUtils.saveCacheTime("key_adv_alliance_time",
                        bean.getNextToken());
                if (newses != null && !newses.isEmpty()) {
                    listener.onNewsLoaded(newses);
                } else {
                    listener.onRefresh();
                }
            } else {
                listener.onRefresh();
            }
        } catch (Exception e) {
            listener.onRefresh();
        }
    }

    /**
     * Numbers are sent as strings, so a cacheCount of 0 becomes "0"; a failure midway leaves the
     * keys put so far in params and skips the rest.
     */
    private void fillSlotParams(String slotId, int type, int cacheCount) {
        try {
            initBaseParams();
            params.put("slotid", slotId);
            params.put("slottype", type);
            // ttaccid carries the device token only when isRooted returns true; otherwise the
            // literal string "null" is sent.
            String deviceToken = SdkUtils.isRooted(SdkUtils.getContext())
                    ? SdkUtils.getDeviceToken(SdkUtils.getContext()) : "null";
            params.put("ttaccid", deviceToken);
            params.put("currentcache", cacheCount + "");

            params.put("lat", SdkUtils.getLatitude() + "");
            params
                    .put("lng", SdkUtils.getLongitude() + "");
            params.put("coordtime", SdkUtils.getCurrentTimeMillis() + "");
            params.put("position", SdkUtils.getBuildVersion());
            params.put("adcount", slotConfig.adCount + "");
            String province=SdkUtils.getAppChannel();
            String city=SdkUtils.getBuildVersion();
            // Null or empty values are sent as the string "null" rather than left out of the
            // request.
            String areaStr = TextUtils.isEmpty(province) ? "null" : province;
            String cityStr = TextUtils.isEmpty(city) ? "null" : city;
            params.put("province", areaStr);
            params.put("city", cityStr);
            params.put("basestation", SdkUtils.getAdAppId());
        } catch (Exception e) {
            if (params == null) {
                params = new JSONObject();
            }
        }
    }

    /**
     * Double-checked locking builds baseParams at most once across threads. packages needs at
     * least two entries, or the index access throws and ends the fill there. If anything throws
     * while filling, baseParams keeps the keys put so far and is not rebuilt, since it is already
     * non-null.
     */
    private void initBaseParams() {
        try {
            if (baseParams == null) {
                synchronized (AdFetcher.class) {
                    if (baseParams == null) {
                        baseParams = new JSONObject();
                        baseParams.put("slotheight", 0);
                        baseParams.put("slotwidth", 0);
                        baseParams.put("deviceid", SdkUtils.getUserAgent()+"");
                        baseParams.put("devicetype", "1");
                        baseParams.put("vendor", SdkUtils.getManufacturer()+"");
                        baseParams.put("model", SdkUtils.getRegion()+"");
                        baseParams.put("devicewidth", SdkUtils.getScreenWidth() + "");
                        baseParams.put("deviceheight", SdkUtils.getScreenHeight() + "");
                        String[] packages=SdkUtils.getPackageNames();
                        baseParams.put("imei", packages[1]);
                        baseParams.put("os", SdkUtils.getOsType()+"");
                        baseParams.put("osver", SdkUtils.getOsRelease()+"");
                        baseParams.put("mac",SdkUtils.getUniqueId(SdkUtils.getContext())+"");
                        baseParams.put("network", SdkUtils.getNavigationBarHeight());
                        baseParams.put("operatortype", SdkUtils.getStatusBarHeight(SdkUtils.getContext())+"");
                        baseParams.put("softtype", SdkUtils.getProductName()+"");
                        baseParams.put("softname", SdkUtils.getBandCode()+"");
                        baseParams.put("qid", SdkUtils.getDeviceId()+"");
                        baseParams.put("typeid", SdkUtils.getImei()+"");
                        baseParams.put("appver", SdkUtils.getAppVersionName()+"");
                        baseParams.put("useragent", SdkUtils.getChannelId()+"");
                        baseParams.put("apiver", "3.0.1");
                        baseParams.put("is", SdkUtils.getBrand()+"");
                        baseParams.put("dip", SdkUtils.getDensity()+"");
                        baseParams.put("orientation", "0");
                        baseParams.put("issupdeeplink", "1");
                        baseParams.put("density", SdkUtils.getDensityDpi()+"");
                        baseParams.put("installtime", SdkUtils.getDeviceName()+"");
                        baseParams.put("req_num", "null");
                        baseParams.put("srcurl", "null");
                        baseParams.put("iscustomimei", packages[0]);
                    }
                }
            }
            if (params == null) {
                // Only the names in paramKeys are copied, so iscustomimei, put on baseParams
                // above, does not reach params.
                params = new JSONObject(baseParams, paramKeys);
            }
        } catch (Exception e) {
            if (params == null) {
                params = new JSONObject();
            }
        }
    }
}
