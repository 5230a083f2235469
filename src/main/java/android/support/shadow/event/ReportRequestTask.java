/*
 * Runs one report request: after the base ProfitRequest run it calls fetchRawWithAgent with the
 * URL and channel id, executing synchronously on the calling thread and skipping empty URLs.
 */
package android.support.shadow.event;

import android.support.shadow.request.ProfitRequest;
import android.text.TextUtils;

import com.android.adsdk.config.SdkUtils;

import okhttp3.ResponseBody;

public class ReportRequestTask extends ProfitRequest {

    private String url;

    public ReportRequestTask(String reportUrl) {
        super();
        url = reportUrl;
    }

    @Override
    public void run() {
        super.run();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // adService comes from ProfitRequest; the response body is never read.
        retrofit2.Call<ResponseBody> call = adService.fetchRawWithAgent(url, SdkUtils.getChannelId());

        try {
            call.execute();
        } catch (Exception e) {
            // failed reports are dropped
        }
    }
}
