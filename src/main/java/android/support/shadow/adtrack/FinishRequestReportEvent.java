/*
 * Builds the parameters for the report sent when an ad request ends, whether it succeeded or
 * failed. Numeric arguments become decimal strings, and the error message passes through
 * AdUtils.toSafeText. RewardVideoReporter reuses the batch string from the matching launch report.
 */
package android.support.shadow.adtrack;

import java.util.HashMap;

public class FinishRequestReportEvent extends BaseReportEvent {
    public FinishRequestReportEvent(String url,
                                    String homePageUrl,
                                    String pageCode,
                                    int slotAdCount,
                                    String indexKey,
                                    int result,
                                    long requestTime,
                                    String extraData,
                                    long startTime,
                                    int errorCode,
                                    String errorMessage) {
        this.url = url;

        this.params = new HashMap<>();

        putParam("adbatchid", homePageUrl);
        putParam("pagetype", pageCode);
        putParam("adcount", String.valueOf(slotAdCount));
        putParam("platform", indexKey);
        // RewardVideoReporter passes 1 for a successful load and 0 for an error.
        putParam("adreturn", String.valueOf(result));
        // Elapsed milliseconds computed by the caller. The starttime key below carries the
        // absolute start time that the elapsed value was measured from.
        putParam("requesttime", String.valueOf(requestTime));
        putParam("batch", extraData);
        putParam("starttime", String.valueOf(startTime));
        putParam("except", "null");
        // On success RewardVideoReporter passes -1 here and the message "null".
        putParam("errorcode", String.valueOf(errorCode));
        putParam("errormessage", AdUtils.toSafeText(errorMessage));
        putParam("gametype", "null");
        putParam("isretreatad", "null");
    }

    @Override
    public String getEventName() {
        return "sdk_finish_request";
    }
}
