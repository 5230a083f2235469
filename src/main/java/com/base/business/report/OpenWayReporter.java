package com.base.business.report;

import com.base.business.ApiUrls;
import com.base.business.app.info.AppConfig;
import com.base.business.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports an opening of the app to the open log, with the way it was opened ("0": by the user,
 * from the launcher or back to the foreground).
 */
public class OpenWayReporter {

    public static void reportOpen(String openWay) {
        Map<String, String> params = new HashMap<>();
        params.put("openway", openWay);
        params.put("lt", AppConfig.getAccountInfo());
        HttpClient.postPhp(ApiUrls.openLogUrl, params, null);
    }
}
