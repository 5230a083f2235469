package android.support.shadow.report;

import android.support.shadow.ServiceLocator;
import android.support.shadow.bean.TouchInfo;
import android.support.shadow.interfaces.AdService;
import android.support.shadow.interfaces.AdServiceProvider;
import com.base.lib.common.network.dispatcher.IRequest.Priority;
import android.support.shadow.interfaces.PriorityTask;
import android.support.shadow.interfaces.ReportParams;
import android.text.TextUtils;

import retrofit2.Call;

import okhttp3.ResponseBody;

/**
 * Sends the union impression and, when flagged, the click URLs, at normal priority under
 * "UNION_REPORT".
 */
public class UnionReportTask implements PriorityTask {
    private UnionReportData data;
    private static final Priority priority = Priority.NORMAL;

    public UnionReportTask(UnionReportData data) {
        this.data = data;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public void run() {
        AdService service = ServiceLocator.get(AdServiceProvider.class).getAdService();
        ReportParams params = ServiceLocator.get(ReportParams.class);

        // This must run first. Macros are replaced inside the data's own click URL array, so both
        // the joined URLs in the impression and the click requests carry the substituted values.
        replaceMacros(data.getClickUrls(),data.getAdSize());
        // The impression is sent only when an expose URL is present.
        if (!TextUtils.isEmpty(data.getExposeUrl())) {
            reportImpression(service, params, data);
        }
        ignore(data.getPosId());
        // Clicks are sent only when the report flag is exactly "1". An empty flag reads as "null"
        // and sends none.
        if ("1".equals(data.getReportFlag())) {
            reportClicks(service, data, params);
        }
    }

    private void replaceMacros(String[] urls,TouchInfo adSize){
        // Without click URLs or size data, the URLs are left as they are.
        if(urls != null && urls.length > 0 && adSize != null){
            final int count = urls.length;
            for (int i=0;i<count;i++){
                final String clickUrl = urls[i];
                final String newUrl = replaceMacro(clickUrl,adSize.getWidth(),
                        adSize.getHeight(),
                        adSize.getDownX(),adSize.getDownY(),adSize.getUpX(),adSize.getUpY());
                urls[i] = newUrl;
            }
        }
    }

    // 有触摸数据时替换为实际值，否则替换为默认值
    private String replaceMacro(String macro,int reqW, int reqH,final int downX,final int downY,final int upX,final int upY){
        if(TextUtils.isEmpty(macro))return macro;
        // Any positive total counts as touch data. Width 720, height 1280 and zero touch points
        // sum to 2000, so the real values are used. Only when the sum is zero or less do sizes
        // become "0" and touch points "-999".
        final int sum = reqW + reqH + downX + downY + upX + upY;
        if(sum > 0){
            return macro.replace("__REQ_WIDTH__", String.valueOf(reqW))
                    .replace("__REQ_HEIGHT__", String.valueOf(reqH))
                    .replace("__WIDTH__", String.valueOf(reqW))
                    .replace("__HEIGHT__", String.valueOf(reqH))
                    .replace("__DOWN_X__", String.valueOf(downX))
                    .replace("__DOWN_Y__", String.valueOf(downY))
                    .replace("__UP_X__", String.valueOf(upX))
                    .replace("__UP_Y__", String.valueOf(upY));
        }else {
            return macro.replace("__REQ_WIDTH__", "0")
                    .replace("__REQ_HEIGHT__", "0")
                    .replace("__WIDTH__", "0")
                    .replace("__HEIGHT__", "0")
                    .replace("__DOWN_X__", "-999")
                    .replace("__DOWN_Y__", "-999")
                    .replace("__UP_X__", "-999")
                    .replace("__UP_Y__", "-999");
        }
    }

    private void reportImpression(AdService service, ReportParams params, UnionReportData data) {
        // The arguments are positional and must follow reportAdShow's parameter order.
        Call<ResponseBody> request =
                service.reportAdShow(
                        data.getExposeUrl(),
                        params.getUserAgent(),
                        params.getDeviceId(),
                        params.getChannel(),
                        params.getAppTypeId(),
                        data.getPosId(),
                        params.getAppVersion(),
                        params.getOsType(),
                        params.getOsVersion(),

                        params.getDeviceBrand(),
                        params.getDeviceModel(),
                        params.getNetworkType(),
                        params.getOperator(),

                        data.getAppId(),
                        data.getSdkVersion(),
                        data.getReqId(),
                        data.getPageType(),
                        params.getAccountId(),

                        data.getReportFlag(),
                        data.getClickUrlsJoined(),
                        data.getTitle(),
                        data.getImageUrl(),
                        params.getLatitude(),

                        params.getLongitude(),
                        params.getCity(),
                        params.getUserAgent(),
                        data.getDownloadUrl(),
                        data.getPackageName(),
                        params.getAndroidId(),
                        params.getMacAddress(),
                        params.getOaid(),
                        params.getScreenSize(),

                        data.getDeepLink(),
                        data.getAdSource(),
                        data.getLandingPage(),
                        data.getClickId(),
                        "null",
                        "null",
                        "null",
                        "null",
                        "0",
                        params.getSoftType(),
                        data.getExtra(),
                        "null"
                );
        // Failures are swallowed so that the click reports still go out.
        try {
            request.execute();
        } catch (Throwable e) {
            // ignore
        }
    }

    private void reportClicks(AdService service, UnionReportData data, ReportParams params) {
        String[] clicks = data.getClickUrls();

        if (clicks == null || clicks.length == 0) {
            return;
        }

        // Each click URL is requested on its own, and a failing one does not stop the rest.
        for (String url : clicks) {
            Call<ResponseBody> request = service.fetchAdWithAgent(url, params.getUserAgent());
            try {
                request.execute();
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    private void ignore(String posId) {
    }

    @Override
    public String getTag() {
        return "UNION_REPORT";
    }
}
