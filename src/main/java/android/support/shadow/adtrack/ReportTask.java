/*
 * Sends one ReportEvent as a form POST. run merges device parameters with the event's own and
 * executes the call synchronously on whatever thread runs the task. RewardVideoReporter enqueues
 * these tasks on the shared task queue instead of calling run directly.
 */
package android.support.shadow.adtrack;

import android.support.shadow.ServiceLocator;
import android.support.shadow.interfaces.AdService;
import android.support.shadow.interfaces.AdServiceProvider;
import com.base.lib.common.network.dispatcher.IRequest.Priority;
import android.support.shadow.interfaces.PriorityTask;
import android.support.shadow.utils.AdLogger;
import android.text.TextUtils;

import com.base.business.app.info.DeviceInfo;

import java.util.Map;

import okhttp3.ResponseBody;

public class ReportTask implements PriorityTask {
    private static final Priority defaultPriority = Priority.NORMAL;
    private ReportEvent event;

    public ReportTask(ReportEvent event) {
        this.event = event;
    }

    @Override
    public String getTag() {
        return event.getEventName();
    }

    @Override
    public Priority getPriority() {
        return defaultPriority;
    }

    @Override
    public void run() {
        final String url = event.getUrl();
        // An event whose URL fails AdUtils.isHttpUrl is dropped and no request is made.
        if (!AdUtils.isHttpUrl(url)) {
            return;
        }

        AdService adService = ServiceLocator.get(AdServiceProvider.class).getAdService();

        // Blank device values are replaced with "null" through each entry, which changes the map
        // returned by getParams. This matches how putParam treats event values.
        Map<String, String> params = DeviceInfo.getParams();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (TextUtils.isEmpty(e.getValue())) {
                e.setValue("null");
            }
        }
        // Event parameters are added last, so when a key appears in both maps the event's value
        // wins.
        params.putAll(event.getParams());

        AdLogger.log("reportLog", "report url=" + url + " params=" + params);

        retrofit2.Call<ResponseBody> task = adService.postFormData(url, params);

        try {
            // execute blocks until the response arrives. Any failure is only printed and logged,
            // and the response body is never read.
            task.execute();
        } catch (Throwable e) {
            e.printStackTrace();
            AdLogger.log("CommonReportTask", "report error " + e.getMessage());
        }
    }
}
