/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTAppDownloadListener (not served by any
 * registry): the download states of an app ad. The stand-in's ads are landing-page ads, so it
 * never downloads and calls none of these.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
