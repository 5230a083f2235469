package android.support.shadow.report;

import android.support.shadow.ServiceLocator;
import android.support.shadow.interfaces.AdService;
import android.support.shadow.interfaces.AdServiceProvider;
import com.base.lib.common.network.dispatcher.IRequest.Priority;
import android.support.shadow.interfaces.PriorityTask;
import android.support.shadow.interfaces.ReportParams;
import android.text.TextUtils;

import retrofit2.Call;

import okhttp3.ResponseBody;

/**
 * Sends one show report per URL in the report data, at normal priority under the tag "DSP_REPORT".
 */
public class DspReportTask implements PriorityTask {
    private ReportData data;
    private static final Priority priority = Priority.NORMAL;

    public DspReportTask(ReportData data) {
        this.data = data;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public void run() {
        String[] reportUrls = data.getReportUrls();
        // A null or empty URL list sends nothing, and the service and params are only looked up
        // when there is something to send.
        if (reportUrls == null || reportUrls.length == 0) {
            return;
        }
        AdService service = ServiceLocator.get(AdServiceProvider.class).getAdService();
        ReportParams params = ServiceLocator.get(ReportParams.class);
        for (String url: reportUrls) {
            // Empty entries are skipped without stopping the loop, so {"", "u"} sends only "u".
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            reportAd(url, service, data, params);
        }
    }

    private void reportAd(String url, AdService service, ReportData data, ReportParams params) {
        // The arguments are positional and must follow reportDspShow's parameter order; the
        // literal "null" and "0" values fill fixed slots.
        Call<ResponseBody> request =
                service.reportDspShow(
                        url,
                        params.getDeviceId(),
                        params.getChannel(),
                        data.getAdPosition(),
                        data.getAdId(),
                        data.getRequestId(),
                        params.getAppVersion(),
                        params.getOsType(),
                        params.getOsVersion(),
                        params.getDeviceBrand(),
                        params.getOperator(),
                        params.getDeviceModel(),
                        params.getInstallTime(),
                        params.getNetworkType(),
                        data.getPageType(),
                        data.getAdSource(),
                        data.getReportFlag(),
                        data.getClickUrl(),
                        data.getTitle(),
                        data.getImageUrl(),
                        data.getDownloadUrl(),
                        data.getPackageName(),
                        params.getAndroidId(),
                        params.getMacAddress(),
                        params.getOaid(),
                        params.getAppTypeId(),
                        params.getScreenSize(),
                        data.getDeepLink(),
                        data.getLandingPage(),
                        data.getClickId(),
                        "null",
                        "null",
                        "null",
                        "null",
                        "0",
                        params.getSoftType(),
                        data.getExtra(),
                        "null");
        // Every Throwable is swallowed, so a failing URL neither throws out of run() nor stops the
        // later URLs from being sent.
        try {
            request.execute();
        } catch (Throwable e) {
            // ignore
        }
    }

    @Override
    public String getTag() {
        return "DSP_REPORT";
    }
}
