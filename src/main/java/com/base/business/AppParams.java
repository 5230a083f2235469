/*
 * Keeps the channel id, app version, device token and user agent as process-wide static strings.
 * Each getter returns null until its setter has run, so code reading these values depends on
 * start-up code setting them first.
 */
package com.base.business;

public class AppParams {

    private static String channelId;
    private static String appVersion;
    private static String deviceToken;
    private static String userAgent;

    public static String getChannelId() {
        return channelId;
    }

    public static void setChannelId(String channelId) {
        AppParams.channelId = channelId;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static void setAppVersion(String appVersion) {
        AppParams.appVersion = appVersion;
    }

    public static String getDeviceToken() {
        return deviceToken;
    }

    public static void setDeviceToken(String deviceToken) {
        AppParams.deviceToken = deviceToken;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static void setUserAgent(String userAgent) {
        AppParams.userAgent = userAgent;
    }
}
