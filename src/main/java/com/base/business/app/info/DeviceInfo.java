package com.base.business.app.info;

import java.util.Map;

/**
 * Device and app parameters for the ad reports' forms.
 */
public class DeviceInfo {

    /**
     * The app's common request parameters, in a new map the caller may change.
     */
    public static Map<String, String> getParams() {
        return AppConfig.getParams();
    }
}
