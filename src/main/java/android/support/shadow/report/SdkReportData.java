package android.support.shadow.report;

import android.text.TextUtils;

/**
 * sdk报告的数据实体
 */

public class SdkReportData {

    // 请求参数
    private String url;
    private String platform;
    private String pageType;
    private String adBatchId;
    private int adCount;
    private int adReturn;
    private long requestTime;

    public SdkReportData(String url, String platform, String pageType, String batchId,int adCount,int adReturn, long requestTime) {
        this.url = url;
        this.platform = platform;
        this.pageType = pageType;
        this.adBatchId = batchId;
        this.adCount = adCount;
        this.adReturn = adReturn;
        this.requestTime = requestTime;
    }

    /**
     * The URL falls back to an empty string, unlike the text getters below, which fall back to the
     * literal "null". The int and long fields are returned unchanged, so zero stays zero.
     */
    public String getUrl() {
        return TextUtils.isEmpty(url) ? "" : url;
    }

    public String getPlatform() {
        return TextUtils.isEmpty(platform) ? "null" : platform;
    }

    public String getPageType() {
        return TextUtils.isEmpty(pageType) ? "null" : pageType;
    }

    public String getAdBatchId() {
        return TextUtils.isEmpty(adBatchId) ? "null" :adBatchId;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getAdReturn() {
        return adReturn;
    }

    public long getRequestTime() {
        return requestTime;
    }
}
