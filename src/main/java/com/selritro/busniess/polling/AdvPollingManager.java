/*
 * Polls the ad endpoint as a singleton built on PollingManagerBase, which handles timing and
 * retries. createRequest sends device details to ApiUrls.advPollingUrl, and each non-empty
 * response body goes to an AdvConfigHandler. The handler gets this manager as its PollingCallback,
 * so an adv_polling_interval value in a response comes back into onTick. That value can reschedule
 * this same timer and is cached under the adv_polling_interval preference key.
 */
package com.selritro.busniess.polling;

import com.base.business.app.info.AppConfig;
import com.base.business.http.ApiService;
import com.base.business.http.ServiceFactory;
import com.base.business.ApiUrls;
import retrofit2.Response;
import com.selritro.busniess.polling.adv.AdvConfigHandler;

/**
 * 广告配置轮询
 */
public class AdvPollingManager extends PollingManagerBase {

    private static AdvPollingManager instance;
    //广告轮询配置处理器
    private AdvConfigHandler advHandler;

    public static AdvPollingManager getInstance() {
        if (instance == null) {
            synchronized (AdvPollingManager.class) {
                if (instance == null) {
                    instance = new AdvPollingManager();
                }
            }
        }
        return instance;
    }

    private AdvPollingManager() {
        // Runs after the base constructor has already read the cached interval, so advHandler is
        // still null while getCacheKey and onInitialized run there.
        advHandler = new AdvConfigHandler(this);
    }

    @Override
    protected rx.Observable<Response<String>> createRequest() {
        return ServiceFactory.createSignedService(ApiService.class).
                submitDeviceInfo(
                        ApiUrls.advPollingUrl,
                        AppConfig.getAppTypeId(),
                        AppConfig.getDeviceId(),
                        AppConfig.getAppVersion(),
                        AppConfig.getImei(),
                        AppConfig.getOsVersion(),
                        AppConfig.getChannelId(),
                        AppConfig.getOsType(),
                        "0",
                        AppConfig.getDeviceBrand(),
                        AppConfig.getDeviceModel(),
                        AppConfig.getNetworkType());
    }

    @Override
    protected void onResult(String result) {
        advHandler.parse(result);
    }

    @Override
    protected String getCacheKey() {
        return "adv_polling_interval";
    }

    @Override
    protected void onPostResponse(String result) {

    }
}
