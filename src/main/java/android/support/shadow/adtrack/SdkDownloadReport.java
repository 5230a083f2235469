/*
 * Builds a download-status report event named "sdk_download_report". Its constructor fills the
 * params map with sdkType, the status code under "followpath", the JSON extra payload, the batch
 * and the two ids.
 */
package android.support.shadow.adtrack;

import java.util.HashMap;

/**
 * 包名: android.support.shadow.adtrack
 */
public class SdkDownloadReport extends BaseReportEvent {
    public SdkDownloadReport(String url, int sdkType, int followPath, String additional, String batch, String posId,
            String adId) {
        this.url = url;
        this.params = new HashMap<>();
        putParam("sdktype", String.valueOf(sdkType));
        putParam("followpath", String.valueOf(followPath));
        putParam("additional", additional);
        putParam("batch", batch);
        // Only posId is normalized, so a null or blank value becomes "null"; every other param is
        // stored as given.
        putParam("adid", AdUtils.toSafeText(posId));
        putParam("ad_id", adId);
    }

    @Override
    public String getEventName() {
        return "sdk_download_report";
    }
}
