/*
 * Holds the tracking data of one ad-driven app download and converts it between three forms: a
 * JSONObject, a NewsEntity and this flat bean. fromNewsEntity captures it from a feed entity plus
 * its DownloadInfo. toJson and fromJson store and restore it under the same fixed keys, so a bean
 * can be saved and read back; URL arrays that are null or empty are not written and come back as
 * null. toNewsEntity rebuilds an entity marked as an ad from a stored bean.
 */
package android.support.shadow.download.bean;

import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdReportInfo {
    /**
     * Creation time in epoch milliseconds, stamped by fromNewsEntity and carried through JSON
     * under "time".
     */
    public long time;

    /**
     * Original download address, taken from DownloadInfo.rawurl rather than from the entity, and
     * stored under the JSON key "rawurl".
     */
    public String downloadUrl;

    public String reportUrl;

    /**
     * The URL arrays from here on are written to JSON only when non-empty, and they are read back
     * as null when the key is absent or the array is empty.
     */
    public String[] showUrls;

    public String[] clickUrls;

    /**
     * 开始下载上报,
     */
    public String[] startUrls;

    /**
     * 下载完成, 安装前
     */
    public String[] finishUrls;

    /**
     * 开始安装
     */
    public String[] installUrls;

    /**
     * 安装完成上报
     */
    public String[] installedUrls;

    /**
     * 下载完成并开启
     */
    public String[] activeUrls;

    /**
     * 下载中上报url
     */
    private String[] downloadUrls;

    /**
     * 广告的adId
     */
    public String advId;

    /**
     * Page type, copied to and from the entity's local page type and stored under the JSON key
     * "pageType".
     */
    public String pageType;

    public String newsType;

    /**
     * 广告的来源路径
     */
    public String fromUrl;

    /**
     * 广告投放时候的idx
     */
    public String adIndex;

    /**
     * 是否是客户端上报
     */
    public int clientReport;

    /**
     * 广告投放时候的页数
     */
    public String pageNum;

    /**
     * Position copied as-is between the entity and the JSON key "localAdPosition"; it reads as 0
     * when the key is missing.
     */
    public int localAdPosition;

    /**
     * Download flag text, stored under the JSON key "download" rather than "downloadFlag".
     */
    public String downloadFlag;

    /**
     * 广告来源
     */
    public String source;

    /**
     * 是否已经弹出红包浮层
     */
    public boolean redPacketShow;

    /**
     * 广告的key
     */
    public String slotId;

    /**
     * 本地包名
     */
    public String packageName;

    /**
     * 点击Id
     */
    public String clickId;

    /**
     * 本地定义的类型
     */
    private int localAdType;

    /**
     * Builds a bean from JSON in the shape toJson writes. Missing keys give the org.json opt
     * defaults: "" for strings, 0 for numbers, false for redPacketShow and null for URL arrays. A
     * null jo throws inside the try, and the method then returns null instead of a partly filled
     * bean.
     */
    public static AdReportInfo fromJson(JSONObject jo) {
        try {
            AdReportInfo adReportInfo = new AdReportInfo();
            adReportInfo.time = jo.optLong("time");

            adReportInfo.downloadUrl = jo.optString("rawurl");
            adReportInfo.reportUrl = jo.optString("report");
            // parseStringArray returns either null or an array with at least one element, so each
            // URL field set here is one or the other.
            adReportInfo.showUrls = parseStringArray(jo.optJSONArray("show"));
            adReportInfo.clickUrls = parseStringArray(jo.optJSONArray("click"));
            adReportInfo.startUrls = parseStringArray(jo.optJSONArray("start"));
            adReportInfo.finishUrls = parseStringArray(jo.optJSONArray("finish"));
            adReportInfo.installUrls = parseStringArray(jo.optJSONArray("install"));
            adReportInfo.installedUrls = parseStringArray(jo.optJSONArray("installed"));
            adReportInfo.activeUrls = parseStringArray(jo.optJSONArray("active"));
            // Stored under "downloadrep"; this private field is reachable from outside only
            // through these static converters.
            adReportInfo.downloadUrls = parseStringArray(jo.optJSONArray("downloadrep"));

            adReportInfo.advId = jo.optString("advId");
            adReportInfo.pageType = jo.optString("pageType");
            adReportInfo.newsType = jo.optString("newsType");
            adReportInfo.fromUrl = jo.optString("fromUrl");
            // The JSON key "idx" maps to adIndex.
            adReportInfo.adIndex = jo.optString("idx");
            adReportInfo.clientReport = jo.optInt("clientReport");
            adReportInfo.pageNum = jo.optString("pageNum");
            adReportInfo.localAdPosition = jo.optInt("localAdPosition");
            adReportInfo.downloadFlag = jo.optString("download");
            adReportInfo.source = jo.optString("source");
            adReportInfo.redPacketShow = jo.optBoolean("redPacketShow");
            adReportInfo.slotId = jo.optString("slotId");

            adReportInfo.packageName = jo.optString("pkgname");
            adReportInfo.clickId = jo.optString("clickid");
            adReportInfo.localAdType = jo.optInt("localAdType");
            return adReportInfo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies a JSONArray into a String array. It returns null for a null or empty array, and also
     * when reading any element throws, so one bad element drops the whole array rather than
     * leaving it partly filled.
     */
    public static String[] parseStringArray(JSONArray ja) {
        try {
            if (null == ja || ja.length() == 0) {
                return null;
            }

            final int count = ja.length();
            String[] tmps = new String[count];
            for (int i = 0; i < count; i++) {
                tmps[i] = ja.getString(i);
            }

            return tmps;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the bean under the keys fromJson reads. A URL array is added only when toJsonArray
     * gives a non-null result, so a null or empty array leaves its key out. A null adReportInfo
     * throws inside the try, and null is returned.
     */
    public static JSONObject toJson(AdReportInfo adReportInfo) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("time", adReportInfo.time);
            jo.put("rawurl", adReportInfo.downloadUrl);

            jo.put("report", adReportInfo.reportUrl);

            // ja is reused for each array in turn, and the null check keeps absent arrays out of
            // the object.
            JSONArray ja = toJsonArray(adReportInfo.showUrls);
            if (null != ja) {
                jo.put("show", ja);
            }

            ja = toJsonArray(adReportInfo.clickUrls);
            if (null != ja) {
                jo.put("click", ja);
            }

            ja = toJsonArray(adReportInfo.startUrls);
            if (null != ja) {
                jo.put("start", ja);
            }

            ja = toJsonArray(adReportInfo.finishUrls);
            if (null != ja) {
                jo.put("finish", ja);
            }

            ja = toJsonArray(adReportInfo.installUrls);
            if (null != ja) {
                jo.put("install", ja);
            }

            ja = toJsonArray(adReportInfo.installedUrls);
            if (null != ja) {
                jo.put("installed", ja);
            }

            ja = toJsonArray(adReportInfo.activeUrls);
            if (null != ja) {
                jo.put("active", ja);
            }

            ja = toJsonArray(adReportInfo.downloadUrls);
            if (null != ja) {
                jo.put("downloadrep", ja);
            }

            jo.put("advId", adReportInfo.advId);
            jo.put("pageType", adReportInfo.pageType);
            jo.put("newsType", adReportInfo.newsType);
            jo.put("fromUrl", adReportInfo.fromUrl);
            jo.put("idx", adReportInfo.adIndex);
            jo.put("clientReport", adReportInfo.clientReport);
            jo.put("pageNum", adReportInfo.pageNum);
            jo.put("localAdPosition", adReportInfo.localAdPosition);
            jo.put("download", adReportInfo.downloadFlag);
            jo.put("source", adReportInfo.source);
            jo.put("redPacketShow", adReportInfo.redPacketShow);
            jo.put("slotId", adReportInfo.slotId);

            jo.put("pkgname", adReportInfo.packageName);
            jo.put("clickid", adReportInfo.clickId);
            jo.put("localAdType",adReportInfo.localAdType);

            return jo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null or zero-length input gives null rather than an empty JSONArray, which is what lets
     * toJson leave the key out. Elements are added in order, and a null element is passed to
     * JSONArray.put unchanged.
     */
    public static JSONArray toJsonArray(String[] tmps) {
        if (null == tmps || tmps.length == 0) {
            return null;
        }

        try {
            JSONArray ja = new JSONArray();
            for (String tmp : tmps) {
                ja.put(tmp);
            }

            return ja;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rebuilds a feed entity from a stored bean. Unlike the other converters it has no try block,
     * so a null adReportInfo throws NullPointerException to the caller.
     */
    public static NewsEntity toNewsEntity(AdReportInfo adReportInfo) {
        NewsEntity newsEntity = new NewsEntity();
        newsEntity.setDownloadurl(adReportInfo.downloadUrl);
        newsEntity.setReporturl(adReportInfo.reportUrl);
        newsEntity.setShowrep(adReportInfo.showUrls);
        newsEntity.setClickrep(adReportInfo.clickUrls);
        newsEntity.setStartdownloadrep(adReportInfo.startUrls);
        newsEntity.setFinishdownloadrep(adReportInfo.finishUrls);
        newsEntity.setStartinstallrep(adReportInfo.installUrls);
        newsEntity.setFinishinstallrep(adReportInfo.installedUrls);
        newsEntity.setActiverep(adReportInfo.activeUrls);
        newsEntity.setDownloadrep(adReportInfo.downloadUrls);

        newsEntity.setAdv_id(adReportInfo.advId);
        newsEntity.setLocalNewsType(adReportInfo.newsType);
        newsEntity.setLocalPageType(adReportInfo.pageType);
        newsEntity.setLocalFromUrl(adReportInfo.fromUrl);
        // Concatenating with "" turns a null adIndex into the text "null", and pageNum below works
        // the same way. Values read by fromJson are never null, because optString gives "" for
        // missing keys.
        newsEntity.setLocalAdIdx("" + adReportInfo.adIndex);
        newsEntity.setIsclientreport(adReportInfo.clientReport);
        newsEntity.setLocalPageNum("" + adReportInfo.pageNum);
        newsEntity.setLocalAdPosition(adReportInfo.localAdPosition);
        newsEntity.setIsdownload(adReportInfo.downloadFlag);
        newsEntity.setSource(adReportInfo.source);
        newsEntity.setIsRandomRedPacketShow(adReportInfo.redPacketShow);
        newsEntity.setSlotidval(adReportInfo.slotId);

        newsEntity.setPackagename(adReportInfo.packageName);
        newsEntity.setClickid(adReportInfo.clickId);
        newsEntity.setLocalAdType(adReportInfo.localAdType);
        // Marks the entity as an ad with the string "1"; no field of the bean holds this flag.
        newsEntity.setIsadv("1");

        return newsEntity;
    }

    /**
     * Captures the report data when a download completes. The download address, package name and
     * click id come from downloadInfo, because DownloadTask fills pkgname from the saved archive
     * and clickid from the redirect reply. Every other field comes from the entity, and time is
     * stamped with the current clock.
     */
    public static AdReportInfo fromNewsEntity(NewsEntity newsEntity, DownloadInfo downloadInfo) {
        AdReportInfo adReportInfo = new AdReportInfo();
        adReportInfo.time = System.currentTimeMillis();

        adReportInfo.downloadUrl = downloadInfo.rawurl;
        adReportInfo.reportUrl = newsEntity.getReporturl();
        adReportInfo.showUrls = newsEntity.getShowrep();
        adReportInfo.clickUrls = newsEntity.getClickrep();
        adReportInfo.startUrls = newsEntity.getStartdownloadrep();
        adReportInfo.finishUrls = newsEntity.getFinishdownloadrep();
        adReportInfo.installUrls = newsEntity.getStartinstallrep();
        adReportInfo.installedUrls = newsEntity.getFinishinstallrep();
        adReportInfo.activeUrls = newsEntity.getActiverep();

        adReportInfo.advId = newsEntity.getAdv_id();
        adReportInfo.newsType = newsEntity.getLocalNewsType();
        adReportInfo.pageType = newsEntity.getLocalPageType();
        adReportInfo.fromUrl = newsEntity.getLocalFromUrl();
        adReportInfo.adIndex = newsEntity.getLocalAdIdx();
        adReportInfo.clientReport = newsEntity.getIsclientreport();
        adReportInfo.pageNum = newsEntity.getLocalPageNum();
        adReportInfo.localAdPosition = newsEntity.getLocalAdPosition();
        adReportInfo.downloadFlag = newsEntity.getIsdownload();
        adReportInfo.source = newsEntity.getSource();
        adReportInfo.redPacketShow = newsEntity.isRandomRedPacketShow();
        adReportInfo.slotId = newsEntity.getSlotidval();

        adReportInfo.packageName = downloadInfo.pkgname;
        adReportInfo.clickId = downloadInfo.clickid;
        adReportInfo.localAdType = newsEntity.getLocalAdType();
        adReportInfo.downloadUrls = newsEntity.getDownloadrep();

        return adReportInfo;
    }
}
