package android.support.shadow.report;

/**
 * One DSP monitoring report: the ad's page and slot values and the URLs to send it to. The
 * getters follow DspReportTask's form fields in order; each returns the constructor argument in
 * the same place.
 */
public class ReportData {
    private final String fromUrl;
    private final String url;
    private final String advId;
    private final String accurateUrl;
    private final String pageType;
    private final String pageNum;
    private final String adIdx;
    private final String sdkVersion;
    private final String dspVersion;
    private final String advPosition;
    private final String busiType;
    private final String isDownload;
    private final String isFirst;
    private final String slotIdVal;
    private final String[] reportUrls;
    private final String gameType;

    public ReportData(String fromUrl, String url, String advId, String accurateUrl, String pageType,
                      String pageNum, String adIdx, String sdkVersion, String dspVersion,
                      String advPosition, String busiType, String isDownload, String isFirst,
                      String slotIdVal, String[] reportUrls, String gameType) {
        this.fromUrl = fromUrl;
        this.url = url;
        this.advId = advId;
        this.accurateUrl = accurateUrl;
        this.pageType = pageType;
        this.pageNum = pageNum;
        this.adIdx = adIdx;
        this.sdkVersion = sdkVersion;
        this.dspVersion = dspVersion;
        this.advPosition = advPosition;
        this.busiType = busiType;
        this.isDownload = isDownload;
        this.isFirst = isFirst;
        this.slotIdVal = slotIdVal;
        this.reportUrls = reportUrls;
        this.gameType = gameType;
    }

    public String[] getReportUrls() {
        return reportUrls;
    }

    public String getAdPosition() {
        return fromUrl;
    }

    public String getAdId() {
        return url;
    }

    public String getRequestId() {
        return advId;
    }

    public String getPageType() {
        return accurateUrl;
    }

    public String getAdSource() {
        return pageType;
    }

    public String getReportFlag() {
        return pageNum;
    }

    public String getClickUrl() {
        return adIdx;
    }

    public String getTitle() {
        return sdkVersion;
    }

    public String getImageUrl() {
        return dspVersion;
    }

    public String getDownloadUrl() {
        return advPosition;
    }

    public String getPackageName() {
        return busiType;
    }

    public String getDeepLink() {
        return isDownload;
    }

    public String getLandingPage() {
        return isFirst;
    }

    public String getClickId() {
        return slotIdVal;
    }

    public String getExtra() {
        return gameType;
    }
}
