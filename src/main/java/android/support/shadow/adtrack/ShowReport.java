/*
 * Builds an impression report event named "sdk_show_report" by flattening ad metadata into string
 * params. AdEventReporter.reportAdEvent creates it for type 2. Free-text and URL fields go through
 * toSafeText, so a null or blank value is sent as "null" and other values are trimmed. Ids and
 * batch values are stored raw.
 */
package android.support.shadow.adtrack;

import java.util.HashMap;

/**
 * 包名: android.support.shadow.adtrack
 */
public class ShowReport extends BaseReportEvent {
    public ShowReport(String url, String adBatchId, String pageType, String platform, String adUrl, String adTitle, String batch, boolean isFromQueue,
                      String adId, int imageMode, String description, String imageUrl, String iconUrl, String videoUrl, String endCardUrl, String appName,
                      String packageName, String downloadUrl, int styleType) {
        this.url = url;
        this.params = new HashMap<>();
        putParam("adbatchid", adBatchId);
        putParam("pagetype", pageType);
        putParam("platform", platform);

        // These keys are always sent as the literal text "null", whatever the inputs.
        putParam("pagenum", "null");
        putParam("idx", "null");
        // "adid" repeats adBatchId; the adId argument goes under "ad_id" below.
        putParam("adid", adBatchId);

        putParam("adurl", AdUtils.toSafeText(adUrl));
        putParam("adtitle", AdUtils.toSafeText(adTitle));
        putParam("path", "null");
        putParam("batch", batch);
        // The boolean is sent as "1" or "0", and the ints below are sent via String.valueOf.
        putParam("isfromqueue", isFromQueue ? "1" : "0");

        putParam("ad_id", adId);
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

        putParam("except", "null");
        putParam("gametype", "null");
        putParam("isretreatad", "null");
    }

    @Override
    public String getEventName() {
        return "sdk_show_report";
    }
}
