/*
 * Builds the parameters for the report sent when an ad request starts. RewardVideoReporter repeats
 * its batch string in the later finish report, so the two events share it.
 */
package android.support.shadow.adtrack;

import java.util.HashMap;

public class LaunchRequestReportEvent extends BaseReportEvent {
    public LaunchRequestReportEvent(String url,
                                    String homePageUrl,
                                    String pageCode,
                                    int slotAdCount,
                                    String indexKey,
                                    String extraData,
                                    int refreshInterval) {
        this.url = url;

        this.params = new HashMap<>();

        putParam("adbatchid", homePageUrl);
        putParam("pagetype", pageCode);
        putParam("adcount", String.valueOf(slotAdCount));
        putParam("platform", indexKey);
        putParam("batch", extraData);
        putParam("except", "null");
        // The refresh interval is sent under the priority key as decimal text.
        putParam("priority", String.valueOf(refreshInterval));
        putParam("gametype", "null");
        putParam("isretreatad", "null");
    }

    @Override
    public String getEventName() {
        return "sdk_launch_request";
    }
}
