/*
 * Polls the configuration endpoint as a singleton, sending details that depend on login state.
 * Each non-empty response is parsed by PollingConfigParser, which stores its many settings as a
 * side effect. The returned polling_interval is passed to onTick to reschedule the timer, and that
 * interval is cached under queue_request_interval.
 */
package com.selritro.busniess.polling;

import com.base.business.ApiUrls;
import com.base.business.app.info.AppConfig;
import com.base.business.http.ApiService;
import com.base.business.http.ServiceFactory;
import retrofit2.Response;
import com.selritro.busniess.polling.bean.PollingConfigInfo;
import com.selritro.busniess.polling.parser.PollingConfigParser;

/**
 * 轮询配置管理器
 * 轮询的间隔时间根据服务器返回的结果调整
 */
public class QueuePollingManager extends PollingManagerBase {
    private static QueuePollingManager instance;

    public static QueuePollingManager getInstance() {
        if (instance == null) {
            synchronized (QueuePollingManager.class) {
                if (instance == null) {
                    instance = new QueuePollingManager();
                }
            }
        }
        return instance;
    }

    private QueuePollingManager() {
    }

    @Override
    protected rx.Observable<Response<String>> createRequest() {
        // Read once so the account id and the login flag reflect the same state. When logged out,
        // the literal string "null" is sent as the account id and the flag is "0".
        boolean loggedIn = AppConfig.isLoggedIn();
        return ServiceFactory.createSignedService(ApiService.class).
                submitLoginInfo(
                        ApiUrls.pollingConfigUrl,
                        AppConfig.getChannelId(),
                        AppConfig.getAppTypeId(),
                        loggedIn ? AppConfig.getAccId() : "null",
                        AppConfig.getDeviceId(),
                        AppConfig.getImei(),
                        AppConfig.getAppVersion(),
                        AppConfig.getOsVersion(),
                        AppConfig.getOsType(),
                        loggedIn ? "1" : "0",
                        AppConfig.getDeviceBrand(),
                        AppConfig.getDeviceModel(),
                        AppConfig.getNetworkType());
    }

    @Override
    protected void onResult(String result) {
        PollingConfigInfo info = parseConfig(result);
        applyConfig(info);
    }

    /**
     * 解析轮询配置信息
     */
    private PollingConfigInfo parseConfig(String result) {
        PollingConfigParser parser = new PollingConfigParser();
        return parser.parse(result);
    }

    /**
     * 应用轮询配置信息
     */
    private void applyConfig(PollingConfigInfo info) {
        if (info == null) {
            return;
        }
        // A response without polling_interval leaves the value at 0, which onTick ignores because
        // it is below 300.
        onTick(info.getPolling_interval());
    }

    @Override
    protected String getCacheKey() {
        return "queue_request_interval";
    }
}
