/*
 * Converts download and install callbacks from two ad SDK listener interfaces into numbered status
 * reports: 1001 for download started, 1002 and 1003 for download finished, and 1004 for installed.
 * There are two paths. The direct download callbacks report immediately. onADStatusChanged instead
 * polls the target's app status and reacts to transitions against the last status it saw. Both
 * paths end in reportStatus, which queues a report task on the shared task queue. Boolean flags
 * make each code one-shot per listener instance.
 */
package android.support.shadow.adtrack;

import android.support.shadow.ServiceLocator;
import android.support.shadow.interfaces.TaskQueueProvider;
import android.support.shadow.utils.AdLogger;

import com.android.adsdk.config.SdkUtils;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

/**
 * 包名: android.support.shadow.adtrack
 */
public class AdDownloadListener<T> implements TTAppDownloadListener, NativeADEventListener {
    private String packageName;
    private T target;
    /**
     * installedReported and activeReported are shared by the callback path and the status-polling
     * path, so 1004 and 1001 go out at most once per listener, whichever path fires first.
     */
    private boolean installedReported;
    private boolean finishedReported;
    private boolean activeReported;
    /**
     * Guards only the 1003 sent from the status-polling path; onDownloadFinished does not set it.
     */
    private boolean finishStatusReported;
    /**
     * Passed through unchanged into every SdkDownloadReport this listener builds.
     */
    private String batch, posId;
    private String adId;

    public AdDownloadListener(T target, String packageName, String batch, String posId, String adId) {
        this.target = target;
        this.packageName = packageName;
        this.batch = batch;
        this.posId = posId;
        this.adId = adId;
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Only the first progress callback reports; every later progress tick is ignored.
        if (!activeReported) {
            activeReported = true;
            reportStatus(1001);
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        // 1002 and 1003 are sent back to back under the single finishedReported guard.
        if (!finishedReported) {
            finishedReported = true;
            reportStatus(1002);
            reportStatus(1003);
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        if (!installedReported) {
            installedReported = true;
            reportStatus(1004);
        }
    }

    /**
     * Starts at 0 and records the previous polled status so transitions can be detected; every
     * handled branch overwrites it with the current status.
     */
    private int lastAppStatus;
    @Override
    public void onADStatusChanged() {
        // For any target that is not NativeUnifiedADData, status changes are ignored entirely.
        if (target instanceof NativeUnifiedADData) {
            NativeUnifiedADData data = (NativeUnifiedADData) target;
            int status = data.getAppStatus();
            if (status == 0) {
                lastAppStatus = status;
            } else if (status == 1) {
                // 已安装
                if (lastAppStatus == 8) {
                    lastAppStatus = status;
                    if (!installedReported) {
                        installedReported = true;
                        reportStatus(1004);
                    }
                } else {
                    lastAppStatus = status;
                }
            } else if (status == 2) {
                lastAppStatus = status;
            } else if (status == 4) {
                // 下载中
                if (lastAppStatus != 4) {
                    lastAppStatus = status;
                    if (!activeReported) {
                        activeReported = true;
                        reportStatus(1001);
                    }
                } else {
                    lastAppStatus = status;
                }

            } else if (status == 8) {
                //  下载完成
                if (lastAppStatus == 4) {
                    if (!finishedReported) {
                        finishedReported = true;
                        reportStatus(1002);
                    }
                }

                if (!finishStatusReported) {
                    finishStatusReported = true;
                    reportStatus(1003);
                }
                lastAppStatus = status;
            } else if (status == 16) {
                lastAppStatus = status;
            }
        }
    }

    @Override
    public void onADExposed() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADError(AdError adError) {

    }

    /**
     * Sends sdkType 1 with the status code as followPath, plus a JSON object holding packageName
     * as the extra payload. Any exception is printed and swallowed, and the caller's flag stays
     * set even when nothing was queued.
     */
    private void reportStatus(int api) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("packageName", packageName);
            String url = SdkUtils.getReportUrl();
            String additional = jsonObject.toString();
            SdkDownloadReport report = new SdkDownloadReport(url, 1, api, additional, batch, posId, adId);
            AdLogger.log("SdkCommonDownloadListener", "packageName=" + packageName + "\n   status="
                    + api + "\n   additional=" + additional+ "\n   batch=" + batch+ "\n   posId=" + posId+ "\n   adId="
                    + adId);

            ReportTask task = new ReportTask(report);
            ServiceLocator.get(TaskQueueProvider.class).getQueue().enqueue(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
