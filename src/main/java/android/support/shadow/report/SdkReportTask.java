package android.support.shadow.report;

import android.support.shadow.ServiceLocator;
import android.support.shadow.interfaces.AdService;
import android.support.shadow.interfaces.AdServiceProvider;
import com.base.lib.common.network.dispatcher.IRequest.Priority;
import android.support.shadow.interfaces.PriorityTask;

import com.android.adsdk.config.SdkUtils;
import com.base.business.app.info.DeviceInfo;
import retrofit2.Call;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * SDK 广告上报任务
 */

public class SdkReportTask implements PriorityTask {

    private SdkReportData data;
    private static final Priority priority = Priority.NORMAL;

    public SdkReportTask(SdkReportData data) {
        this.data = data;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public void run() {
        AdService service = ServiceLocator.get(AdServiceProvider.class).getAdService();
        Map<String, String> params = DeviceInfo.getParams();
        // These three values are never null because their getters fall back to "null". Counts and
        // time are sent as decimal strings, so an ad count of 3 becomes "3".
        params.put("adbatchid", data.getAdBatchId());
        params.put("pagetype", data.getPageType());
        params.put("platform", data.getPlatform());
        params.put("adcount", "" + data.getAdCount());
        params.put("adreturn", "" + data.getAdReturn());
        params.put("requesttime", "" + data.getRequestTime());
        Call<ResponseBody> request = service.postFormData(data.getUrl(), params);
        // Unlike the DSP and union tasks, a failure here is logged rather than dropped silently,
        // and it never escapes run().
        try {
            request.execute();
        } catch (Throwable e) {
            SdkUtils.logError("SdkReportTask", "sdk ad report error", e);
        }
    }

    @Override
    public String getTag() {
        return "SDK_REPORT";
    }
}
