package android.support.shadow.report;

import android.support.shadow.bean.TouchInfo;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * Fields for one union ad report. Most text getters return the literal "null" when the value is
 * null or empty, so callers always get a non-empty string.
 */
public class UnionReportData {
    private String posId;
    private String appId;
    private String sdkVersion;
    private String reqId;
    private String pageType;
    private String reportFlag;
    private String[] clickUrls;
    private String title;
    private String imageUrl;
    private String downloadUrl;
    private String packageName;
    private String deepLink;
    private String adSource;
    private String landingPage;
    private String clickId;
    private String exposeUrl;
    private TouchInfo adSize;
    private String extra;


    public UnionReportData(String posId, String appId, String sdkVersion, String reqId,
                           String pageType, String reportFlag, String title, String imageUrl, String downloadUrl,
                           String packageName, String deepLink, String adSource, String landingPage,
                           String clickId, String exposeUrl, String[] clickUrls , TouchInfo adSize,String extra) {
        this.posId = posId;
        this.appId = appId;
        this.sdkVersion = sdkVersion;
        this.reqId = reqId;
        this.pageType = pageType;
        this.reportFlag = reportFlag;
        this.title = title;
        this.imageUrl = imageUrl;
        this.downloadUrl = downloadUrl;
        this.packageName = packageName;
        this.deepLink = deepLink;
        this.adSource = adSource;
        this.landingPage = landingPage;
        this.clickId = clickId;
        this.exposeUrl = exposeUrl;
        this.clickUrls = clickUrls;
        this.adSize = adSize;
        this.extra = extra;
    }

    public String getPosId() {
        return TextUtils.isEmpty(posId) ? "null" : posId;
    }

    public String getAppId() {
        return TextUtils.isEmpty(appId) ? "null" : appId;
    }

    public String getSdkVersion() {
        return TextUtils.isEmpty(sdkVersion) ? "null" : sdkVersion;
    }

    public String getReqId() {
        return TextUtils.isEmpty(reqId) ? "null" : reqId;
    }

    public String getPageType() {
        return TextUtils.isEmpty(pageType) ? "null" : pageType;
    }

    public String getReportFlag() {
        return TextUtils.isEmpty(reportFlag) ? "null" : reportFlag;
    }

    /**
     * Joins the click URLs with tabs. {"a", "b"} prints as "[a, b]", the commas become tabs and
     * the brackets are cut, giving "a\t b" with the space kept. Commas inside a URL also turn into
     * tabs, and a null element appears as "null".
     */
    public String getClickUrlsJoined() {
        if (clickUrls == null || clickUrls.length == 0) {
            return "null";
        }
        String origin = Arrays.toString(clickUrls).replace(",", "\t");
        return origin.substring(1, origin.length() - 1);
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "null": title;
    }

    public String getImageUrl() {
        return TextUtils.isEmpty(imageUrl) ? "null" : imageUrl;
    }

    public String getDownloadUrl() {
        return TextUtils.isEmpty(downloadUrl) ? "null" : downloadUrl;
    }

    public String getPackageName() {
        return TextUtils.isEmpty(packageName) ? "null" : packageName;
    }

    public String getDeepLink() {
        return TextUtils.isEmpty(deepLink) ? "null" : deepLink;
    }

    public String getAdSource() {
        return TextUtils.isEmpty(adSource) ? "null" : adSource;
    }

    public String getLandingPage() {
        return TextUtils.isEmpty(landingPage) ? "null" : landingPage;
    }

    public String getClickId() {
        return TextUtils.isEmpty(clickId)? "null" : clickId;
    }

    /**
     * Returned raw, without the "null" fallback, so callers can test it for emptiness.
     */
    public String getExposeUrl() {
        return exposeUrl;
    }

    /**
     * Returns the stored array itself, so changes made through it are also seen by
     * getClickUrlsJoined.
     */
    public String[] getClickUrls() {
        return clickUrls;
    }

    public TouchInfo getAdSize(){
        return adSize;
    }

    public String getExtra() {
        return TextUtils.isEmpty(extra) ? "null" : extra;
    }
}
