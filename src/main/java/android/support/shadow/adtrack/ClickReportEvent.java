/*
 * Builds the form parameters for an ad click report. The constructor copies each argument into a
 * named key through putParam and passes free-text and URL fields through AdUtils.toSafeText first.
 * getEventName supplies the name that ReportTask uses as its tag before posting the map to url.
 */
package android.support.shadow.adtrack;

import java.util.HashMap;

public class ClickReportEvent extends BaseReportEvent {

    public ClickReportEvent(String url,
                            String homePageUrl,
                            String pageCode,
                            String indexKey,
                            String adId,
                            String landingPageUrl,
                            int retryCount,
                            String extraData,
                            boolean preloaded,
                            String adBatchId,
                            int imageMode,
                            String description,
                            String imageUrl,
                            String iconUrl,
                            String videoUrl,
                            String endCardUrl,
                            String appName,
                            String packageName,
                            String downloadUrl,
                            int styleType) {
        this.url = url;

        // A fresh map for each event. It must be created before the putParam calls below, because
        // they write into it.
        this.params = new HashMap<>();

        putParam("adbatchid", homePageUrl);
        putParam("pagetype", pageCode);
        putParam("platform", indexKey);
        // Fixed placeholder keys: these are always sent, with the literal text "null" as the
        // value.
        putParam("pagenum", "null");
        putParam("idx", "null");
        putParam("adid", homePageUrl);
        putParam("adurl", AdUtils.toSafeText(adId));
        putParam("adtitle", AdUtils.toSafeText(landingPageUrl));
        putParam("path", "null");
        // The int becomes its decimal text, so a count of 3 is sent as "3".
        putParam("clickcount", String.valueOf(retryCount));
        putParam("batch", extraData);
        // The boolean is encoded as "1" when true and "0" when false.
        putParam("isfromqueue", preloaded ? "1" : "0");
        putParam("ad_id", adBatchId);
        putParam("image_mode", String.valueOf(imageMode));
        putParam("description", AdUtils.toSafeText(description));
        putParam("imageurl", AdUtils.toSafeText(imageUrl));
        putParam("iconurl", AdUtils.toSafeText(iconUrl));
        putParam("videourl", AdUtils.toSafeText(videoUrl));
        putParam("endcardurl", AdUtils.toSafeText(endCardUrl));
        putParam("app_name", AdUtils.toSafeText(appName));
        putParam("package_name", AdUtils.toSafeText(packageName));
        putParam("download_url", AdUtils.toSafeText(downloadUrl));
        putParam("style_type", String.valueOf(styleType));
        // Like pagenum, idx and path above, these keys are always present with the value "null".
        putParam("except", "null");
        putParam("gametype", "null");
        putParam("isretreatad", "null");

    }

    @Override
    public String getEventName() {
        // ReportTask.getTag returns this name for the queued task.
        return "sdk_click_report";
    }
}
